/*
 * The pay page hands in its methods, shows them and listens for the chosen one; getActivityDescUrl
 * reads the current choice. Folding only limits getItemCount, so positions and the selected index
 * mean the same item folded or not. setData clears the choice without telling the listener.
 */
package com.gartevia.sdk.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.gartevia.core.common.utils.CFResourceUtil
import com.gartevia.sdk.pojo.request.GamePaysRes

/**
 * The pay methods, folded to the first FOLD_COUNT until openFold; one is selected at a time and
 * each selection is reported to the listener.
 */
class PayMethodFoldAdapter(private val list: ArrayList<GamePaysRes>) :
    RecyclerView.Adapter<PayMethodFoldAdapter.Holder>() {

    interface OnSelectChangeListener {
        fun onSelectChange(gamePayRes: GamePaysRes)
    }

    class Holder(view: View, val name: AppCompatTextView) : RecyclerView.ViewHolder(view)

    private var listener: OnSelectChangeListener? = null
    /**
     * -1 means nothing selected; getActivityDescUrl then gets null through getOrNull.
     */
    private var selected = -1
    private var folded = true

    fun setOnSelectChangeListener(listener: OnSelectChangeListener) {
        this.listener = listener
    }

    fun setData(data: ArrayList<GamePaysRes>) {
        // When handed its own list, clearing first would empty both, so the copy is skipped.
        if (data !== list) {
            list.clear()
            list.addAll(data)
        }
        selected = -1
        notifyDataSetChanged()
    }

    fun select(position: Int) {
        // Out-of-range positions, including NO_POSITION (-1) from a detached holder, are ignored.
        if (position !in list.indices) return
        selected = position
        notifyDataSetChanged()
        listener?.onSelectChange(list[position])
    }

    /** True while folding hides some methods. */
    fun hasGone(): Boolean = folded && list.size > FOLD_COUNT

    fun openFold() {
        folded = false
        notifyDataSetChanged()
    }

    /** The selected method's activity description page, if it has one. */
    fun getActivityDescUrl(): String? = list.getOrNull(selected)?.activityDescUrl

    /**
     * With five methods and folding on, three rows show; after openFold all five do.
     */
    override fun getItemCount(): Int = if (hasGone()) FOLD_COUNT else list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val view = LayoutInflater.from(context)
            .inflate(CFResourceUtil.getLayoutId(context, "item_cf_pay_method"), parent, false)
        return Holder(view, view.findViewById(CFResourceUtil.getId(context, "cfPayMethodItemName")))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        // Every row is rebound on each selection, so the old mark disappears.
        holder.name.text = if (position == selected) "● ${item.name}" else item.name
        // adapterPosition is read at click time rather than captured now, since rows may move
        // after binding.
        holder.itemView.setOnClickListener { select(holder.adapterPosition) }
    }

    companion object {
        const val FOLD_COUNT = 3
    }
}
