/*
 * Parameters of one payment. The values the game gives are final and set once in the constructor,
 * while orderId, deliver_url and prepare_order stay null until their setters run after the server
 * creates the order. A reader that runs earlier, such as SGReportCommon.onPaySuccess reading
 * getOrderId, gets null for these.
 */
package com.pelritec.game.model;

import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.utils.SGMoneyUtils;

/**
 * 一次支付的参数：游戏给出的商品与订单，orderId、deliver_url 和 prepare_order 由服务器下单后填入。
 */
public class SGPayParam {
	/**
	 * Kept as SGMoneyUtils so each reader converts it to the unit it needs, for example the ad
	 * report takes valueOfRMBFen().intValue().
	 */
	private final SGMoneyUtils amount;
	private final String pay_ext;
	private final String goods_id;
	private final String goods_name;
	private final int quantity;
	private final String third_order_id;
	private final String currency;
	/**
	 * The callback travels with the parameters, so the result reaches the caller that started this
	 * payment.
	 */
	private final SGPayCallBackInf payCallback;
	private String orderId;
	private String deliver_url;
	private String prepare_order;

	/**
	 * Stores the arguments as given; nothing is checked here.
	 */
	public SGPayParam(SGMoneyUtils amount, String payExt, String goodsId, String goodsName, int quantity,
			String thirdOrderId, String currency, SGPayCallBackInf payCallback) {
		this.amount = amount;
		this.pay_ext = payExt;
		this.goods_id = goodsId;
		this.goods_name = goodsName;
		this.quantity = quantity;
		this.third_order_id = thirdOrderId;
		this.currency = currency;
		this.payCallback = payCallback;
	}

	public SGMoneyUtils getAmount() {
		return amount;
	}

	public String getPay_ext() {
		return pay_ext;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getThird_order_id() {
		return third_order_id;
	}

	public String getCurrency() {
		return currency;
	}

	public SGPayCallBackInf getPayCallback() {
		return payCallback;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getDeliver_url() {
		return deliver_url;
	}

	public void setDeliver_url(String deliver_url) {
		this.deliver_url = deliver_url;
	}

	public void setPrepare_order(String prepare_order) {
		this.prepare_order = prepare_order;
	}
}
