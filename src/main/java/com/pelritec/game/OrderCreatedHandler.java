/*
 * Uses the keys that CreateOrderCallback puts in its bundle to either start payment or show the
 * server's message. A failed result goes straight to payCallback. With no msg, the order id,
 * deliver URL and prepare_order are set on payParam before a charger is called, so the charger
 * receives them. With a msg, a dialog shows it and the payment is reported as failed with
 * CODE_UNKNOWN_ERR.
 */
package com.pelritec.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelritec.game.pelritec.PELRITECCharger;
import com.pelritec.game.interf.SGCommonResult;
import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.model.SGPayParam;
import com.pelritec.game.model.SGConst;
import com.pelritec.game.model.SGResult;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.activity.PelriTecUserCenterActivity;
import com.pelritec.sdk.weight.PelriTecDialog;

final class OrderCreatedHandler extends SGCommonResult {
	final SGGameProxy owner;
	final SGPayParam payParam;
	final boolean useCharger;
	final Context context;
	final SGPayCallBackInf payCallback;

	OrderCreatedHandler(SGGameProxy owner, SGPayParam payParam, boolean useCharger, Context context, SGPayCallBackInf payCallback) {
		super();
		this.owner = owner;
		this.payParam = payParam;
		this.useCharger = useCharger;
		this.context = context;
		this.payCallback = payCallback;
	}

	@Override
	public final void onComplete(SGResult result, Bundle bundle) {
		if (result.isOK()) {
			String deliver = bundle.getString("deliver_url");
			String orderId = bundle.getString("order_id");
			String msg = bundle.getString("msg");
			// A missing prepare_order becomes "", while a missing deliver_url or order_id stays
			// null.
			String prepare_order = bundle.getString("prepare_order", "");
			// Any non-empty msg blocks payment, and the msg itself becomes both the dialog title
			// and the failure message.
			if (PelriTecUtils.isNullOrEmpty(msg)) {
				this.payParam.setDeliver_url(deliver);
				this.payParam.setOrderId(orderId);
				this.payParam.setPrepare_order(prepare_order);
				// useCharger selects PELRITECCharger; otherwise the owner's charger takes a fixed
				// payment.
				if (useCharger) {
					PELRITECCharger.getInstance().pay(context, this.payParam);
				} else {
					this.owner.charger.payFixed(this.context, this.payParam);
				}
			} else {
				// Identify 0 also opens the user center with FLAG_AUTH_NAME after the dialog.
				if (PelriTecConfig.pelriTecUser.getIdentify() == 0) {
					PelriTecDialog msgDialog = PelriTecDialog.getInstance(this.context).setTitle(msg)
							.setCanTouchOutside(true)
							.setSubmitBtnText("确定")
							.setSubmitClickListener(new PelriTecDialog.OnSubmitClickListener() {
								@Override
								public void onSubmit(PelriTecDialog dialog) {
									dialog.dismiss();
									// Failure is reported when the submit button is pressed, or when
									// the dialog is cancelled (a touch outside it, or back).
									payCallback.onPay(SGResult.withCodeMsg(SGConst.CODE_UNKNOWN_ERR, msg));
									// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when
									// context is not an Activity.
									Intent intent = new Intent(context, PelriTecUserCenterActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra(PelriTecUserCenterActivity.ACTION, PelriTecUserCenterActivity.FLAG_AUTH_NAME);
									context.startActivity(intent);
								}
							});
					// payCallback is captured from the enclosing handler, so every path reports to
					// the same callback.
					msgDialog.setOnCancelListener(d -> payCallback.onPay(SGResult.withCodeMsg(SGConst.CODE_UNKNOWN_ERR, msg)));
					msgDialog.show();
				} else {
					PelriTecDialog msgDialog = PelriTecDialog.getInstance(this.context).setTitle(msg)
							.setCanTouchOutside(true)
							.setSubmitBtnText("确定")
							.setSubmitClickListener(new PelriTecDialog.OnSubmitClickListener() {
								@Override
								public void onSubmit(PelriTecDialog dialog) {
									dialog.dismiss();
									payCallback.onPay(SGResult.withCodeMsg(SGConst.CODE_UNKNOWN_ERR, msg));
								}
							});
					msgDialog.setOnCancelListener(d -> payCallback.onPay(SGResult.withCodeMsg(SGConst.CODE_UNKNOWN_ERR, msg)));
					msgDialog.show();
				}
			}
		} else {
			// The failed result is passed on unchanged, e.g. CODE_STORE_FAIL together with the
			// server's message.
			this.payCallback.onPay(result);
		}
	}
}
