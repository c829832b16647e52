/*
 * Shows the result of a payment and, on each tap of OK, decides whether to leave the screen or
 * check the order again. The order id and a success flag come from the fragment arguments. The OK
 * tap asks the presenter for the VIP level. Its callback either finishes the activity or asks the
 * presenter for the order's pay result, and that callback rewrites the success flag and the
 * screen. Once a query reports success, the next OK tap finishes.
 */
package com.gartevia.sdk.view.fragment.pay.complete

import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.gartevia.core.notify.Taraxacum
import com.gartevia.sdk.base.CFKitFragment
import com.gartevia.sdk.config.SdkRuntimeParams
import com.gartevia.sdk.weight.menu.FloatMenuManager

/**
 *  支付完成结果界面
 */
class CFPayCompleteFragment : CFKitFragment<CFPayCompletePresenter>(), CFPayCompleteContract.View {

    companion object {
        /**
         * 代表支付成功的状态
         */
        private const val PTC_CHANNEL = "ptc"
    }

    override fun createPresenter(): CFPayCompletePresenter {
        return CFPayCompletePresenter(this)
    }

    private lateinit var close:AppCompatImageView

    /**
     * 结果图片
     */
    private lateinit var completeIcon: AppCompatImageView

    private lateinit var tips: AppCompatTextView

    /**
     * 确定 按钮
     */
    private lateinit var ok: AppCompatTextView

    override fun getLayoutIdByStringId(): String {
        return "fragment_cf_pay_complete"
    }

    private var orderId = ""

    private var success = false
    override fun initView(){
        close = findViewByStringId("cfPayCompleteFgClose")
        completeIcon = findViewByStringId("cfPayCompleteFgIcon")
        tips = findViewByStringId("cfPayCompleteFgLabel")
        ok = findViewByStringId("cfPayCompleteFgOk")
    }

    override fun loadingData() {
        FloatMenuManager.updateMsgDot()
        arguments?.getString("keyParamsId")?.let { orderId = it }
        // Success is true only when the status argument equals PTC_CHANNEL exactly; a missing
        // argument leaves the flag false.
        arguments?.getString("keyParamsStatus")?.let { success = it == PTC_CHANNEL }
    }

    override fun setListener() {
        close.setOnClickListener {
            requireActivity().finish()
        }
        ok.setOnClickListener {
            mPresenter?.queryUserFyVipLevel()
        }
    }

    override fun queryUserFyVipLevel(level: Int) {
        // With no stored level the default is 5, so a reported level of 6 triggers the level-up
        // call and 5 does not.
        val vipLevel=SdkRuntimeParams.storageEngine.getInt(requireContext(), "fy_vip_level",5)
        if (level>vipLevel){
            FloatMenuManager.vipLevelUp()
        }

        if (success) {
            requireActivity().finish()
        } else {
            // With no order id there is nothing to query, so the tap does nothing more and the
            // screen stays as it is.
            if (orderId.isBlank()) {
                return
            }
            mPresenter?.queryPayResult(orderId)
        }
    }

    override fun queryPayResult(success: Boolean) {
        this.success = success
        close.visibility = View.VISIBLE
        changeShowState()
    }

    /**
     * 根据 success 切换对应状态
     */
    private fun changeShowState() {
        if (success) {
            this.ok.text = getString("cf_determine")
            this.tips.text = getString("cf_payment_complete")
            completeIcon.setImageResource(getDrawableId("cf_new_check_green_check_icon"))
            dispatchPaySuccess()
        } else {
            tips.text = getString("cf_not_pay_result")
            completeIcon.setImageResource(getDrawableId("cf_new_failed_icon"))
        }
    }

    /**
     * 派发支付成功事件
     */
    private fun dispatchPaySuccess() {
        Taraxacum.dispatchEvent("paySuccess", 0, 0, "")
    }

    override fun onResume() {
        super.onResume()
        view?.apply {
            isFocusableInTouchMode = true
            requestFocus()
            // Returning true for the back key consumes it, so the back key does not leave this
            // screen.
            setOnKeyListener { v, keyCode, keyEvent ->
                keyCode == KeyEvent.KEYCODE_BACK
            }
        }
    }
}
