/*
 * Creates a server order for a fixed-price purchase and then hands it to the frame's pay flow.
 * payFixed fills a GameOrderReq from the game's pay parameters and the logged-in user and sends it
 * through GameCenterEngine. On success it completes the returned order and calls gBoxPay, which
 * records the order's delivery URL and id on the saved parameters and reports the pay result to
 * the saved callback. payUnFixed creates no order and reports unknown at once when a callback is
 * present.
 */
package com.pelritec.game;

import android.app.Activity;
import android.content.Context;

import com.gartevia.core.network.BaseObserver;
import com.gartevia.frame.FrameApiProxy;
import com.gartevia.frame.inf.IFramePayCallback;
import com.gartevia.sdk.config.SdkRuntimeParams;
import com.gartevia.sdk.constant.Currency;
import com.gartevia.sdk.engine.GameCenterEngine;
import com.gartevia.sdk.pojo.CreateOrder;
import com.gartevia.sdk.pojo.request.GameOrderReq;
import com.gartevia.sdk.server.GameCenterService;
import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.model.SGPayParam;
import com.pelritec.game.model.SGResult;
import com.pelritec.sdk.engine.PelriTecCore;

import org.jetbrains.annotations.NotNull;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;

public class GARTEVIACharger  extends SGChargerCommon{
    /**
     * Both fields are overwritten on every payFixed call and read later inside gBoxPay's pay
     * callback.
     */
    private SGPayCallBackInf payCallBack;
    private SGPayParam mSGPayParam;

    @Override
    public void payFixed(@NotNull Context context, @NotNull SGPayParam payParam) {
        payCallBack = payParam.getPayCallback();
        this.mSGPayParam = payParam;
        GameOrderReq orderReq = new GameOrderReq();
        orderReq.setThirdOrderId(payParam.getThird_order_id());
        orderReq.setGoodsId(payParam.getGoods_id());
        orderReq.setGoodsName(payParam.getGoods_name());
        // The value from valueOfRMBFen is narrowed to an int for the request.
        orderReq.setAmount(payParam.getAmount().valueOfRMBFen().intValue());
        orderReq.setQuantity(payParam.getQuantity());
        orderReq.setCurrency(Currency.CNY.getCurrency());
        orderReq.setPayExt(payParam.getPay_ext());
        orderReq.setUid(SdkRuntimeParams.INSTANCE.getLoginUser().getUid());
        orderReq.setOpenId(SdkRuntimeParams.INSTANCE.getLoginUser().getGuid());
        orderReq.setSandBox(false);
        Observable<CreateOrder> creatOrderObservable = ((GameCenterService) GameCenterEngine.Companion.getInstance().getService()).createOrder(orderReq);
        // Only success is handled in this observer, so a failed order request never reaches
        // gBoxPay.
        GameCenterEngine.Companion.getInstance().request(creatOrderObservable, new BaseObserver<CreateOrder>() {
            @Override
            public void onSuccess(@NonNull CreateOrder order) {
                order.setGoodsName(orderReq.getGoodsName());
                order.setCurrency(orderReq.getCurrency());
                // Quantity is the returned amount divided by 10, with a floor of 1: an amount of
                // 600 gives 60, and 5 gives 0, which is raised to 1. The goods count is always 1.
                order.setQuantity(Math.max(order.getAmount() / 10, 1));
                order.setGoodsNum(1);
                gBoxPay(context,order);
            }
        });
    }

    private void gBoxPay(Context context,CreateOrder order){
        mSGPayParam.setDeliver_url(order.getDeliverUrl());
        mSGPayParam.setOrderId(order.getOrderId());
        // The context is cast to Activity, so payFixed must be given an Activity.
        FrameApiProxy.getInstance().accountApi().pay((Activity) context, order, new IFramePayCallback() {
            @Override
            public void onPay(boolean success, String msg) {
                if (success) {
                    // The stored order id and success report need both a report hook and a last
                    // pay result. The game's callback gets succ either way.
                    if (SGGameProxy.instance().getReportMethodInf() != null && SdkRuntimeParams.INSTANCE.getLastPayRes()!=null) {
                        PelriTecCore.s_order = SdkRuntimeParams.INSTANCE.getLastPayRes().getOrder().getOrderId();
                        SGGameProxy.instance().getReportMethodInf().onPaySuccess(mSGPayParam);
                    }
                    payCallBack.onPay(SGResult.succ);
                } else {
                    // Any failure, whatever its message, is reported as unknown.
                    payCallBack.onPay(SGResult.unknown);
                }
            }
            @Override
            public void scanPayComplete() {
            }
        });
    }


    @Override
    public void payUnFixed(@NotNull Context context, @NotNull SGPayParam payParam) {
        if(payParam.getPayCallback() != null){
            payParam.getPayCallback().onPay(SGResult.unknown);
        }
    }
}
