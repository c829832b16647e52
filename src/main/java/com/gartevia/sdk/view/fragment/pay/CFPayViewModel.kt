package com.gartevia.sdk.view.fragment.pay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The pay center's price: the amount less the discount (type 1: pay value percent; type 2: value
 * fen off) and the voucher, never below 0. Every change posts a new OrderPrice.
 */
class CFPayViewModel : ViewModel() {

    /** discount: fen taken off by the discount; price: what is left to pay, in fen. */
    class OrderPrice(val discount: Int, val voucherId: String, val voucherReduce: Int, val price: Int)

    private var amount = 0
    private var discountType = 0
    private var discountValue = 0
    private var voucherId = ""
    private var voucherReduce = 0
    private val orderPrice = MutableLiveData<OrderPrice>()

    fun setAmount(amount: Int) {
        this.amount = amount
        update()
    }

    fun setDiscount(type: Int, value: Int) {
        discountType = type
        discountValue = value
        update()
    }

    fun setVoucherInfo(id: String, reduce: Int) {
        voucherId = id
        voucherReduce = reduce
        update()
    }

    fun getOrderPrice(): LiveData<OrderPrice> = orderPrice

    /** The price to pay, in fen. */
    fun getPayPrice(): Int = orderPrice.value?.price ?: amount

    private fun update() {
        val discount = when (discountType) {
            1 -> amount * (100 - discountValue) / 100
            2 -> discountValue
            else -> 0
        }.coerceIn(0, amount)
        val price = (amount - discount - voucherReduce).coerceAtLeast(0)
        orderPrice.value = OrderPrice(discount, voucherId, voucherReduce, price)
    }
}
