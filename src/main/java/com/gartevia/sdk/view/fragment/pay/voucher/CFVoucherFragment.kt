/*
 * Builds the list in code as a vertical LinearLayout. The "no voucher" row comes first, and the
 * user's vouchers are appended when the box's voucher/list answers. Each row's click sends its
 * CFVoucherInfo, or null, through Taraxacum before the page pops.
 */
package com.gartevia.sdk.view.fragment.pay.voucher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.gartevia.core.network.BaseObserver
import com.gartevia.core.notify.Taraxacum
import com.gartevia.sdk.engine.GBoxEngine
import com.gartevia.sdk.pojo.CFMyVoucherList
import com.gartevia.sdk.pojo.CFVoucherInfo
import com.gartevia.sdk.server.GBoxService
import java.util.Locale

/**
 * The user's vouchers (cfVoucherFragment; argument "keyParamsInfo" is the order amount in fen).
 * A tap on one, or on "不使用代金券" (null), is sent as "selectVoucherSuccess" and closes the page.
 */
class CFVoucherFragment : Fragment() {

    private lateinit var listView: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        listView = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        addRow("不使用代金券", null)
        val observable = (GBoxEngine.getInstance().service as GBoxService).getVoucherList()
        GBoxEngine.getInstance().request(observable, object : BaseObserver<CFMyVoucherList>() {
            override fun onSuccess(t: CFMyVoucherList) {
                // A reply that arrives after the view is destroyed is dropped, since view is null
                // then.
                if (view == null) return
                t.list.forEach {
                    // Amounts in fen are shown as yuan with two decimals; for example, 10000 and
                    // 1500 give "满100.00减15.00".
                    addRow(String.format(Locale.CHINA, "满%.2f减%.2f", it.requireAmount / 100.0, it.reduceAmount / 100.0), it)
                }
            }
        })
        return listView
    }

    private fun addRow(text: String, voucher: CFVoucherInfo?) {
        listView.addView(TextView(requireContext()).apply {
            this.text = text
            setPadding(24, 24, 24, 24)
            setOnClickListener {
                // The choice is dispatched before popBackStack, together with two zero values.
                Taraxacum.dispatchEvent("selectVoucherSuccess", 0, 0, voucher)
                NavHostFragment.findNavController(this@CFVoucherFragment).popBackStack()
            }
        })
    }
}
