/*
 * Turns a game payment request into a PelriTec SDK payment. pay and payFixed copy the same fields
 * from SGPayParam into a PelriTecPayInfo and pass it to PelriTecGameSDK.pay. Before that, they
 * save the request and its callback in static fields, which PELRITECSdkInitializer's callback
 * reads when the result arrives. payUnFixed never contacts the SDK and answers SGResult.unknown at
 * once.
 */
package com.pelritec.game.pelritec;

import android.content.Context;

import com.pelritec.game.SGChargerCommon;
import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.model.SGPayParam;
import com.pelritec.game.model.SGResult;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.model.PelriTecPayInfo;

/**
 * Copies SGPayParam into PelriTecPayInfo and starts the SDK payment.
 */
public class PELRITECCharger extends SGChargerCommon {
    /**
     * Static so the SDK callback in PELRITECSdkInitializer can report the result. Only the latest
     * payment is kept, so a second pay before the first finishes overwrites both fields.
     */
    public static SGPayParam mSGPayParam;
    public static SGPayCallBackInf payCallBack;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object;
     * unlike the activity stub, nothing here resets it.
     */
    private static volatile PELRITECCharger INSTANCE = null;
    private PELRITECCharger(){}

    public static PELRITECCharger getInstance() {
        if(INSTANCE == null){
            synchronized (PELRITECCharger.class) {
                if(INSTANCE == null){
                    INSTANCE = new PELRITECCharger();
                }
            }
        }
        return INSTANCE;
    }

    public void pay(Context context, SGPayParam param) {
        // Saved before the SDK call so the result callback can find the request and its callback
        // even if it fires while pay is still running.
        PELRITECCharger.mSGPayParam = param;
        PELRITECCharger.payCallBack = param.getPayCallback();

        PelriTecPayInfo info = new PelriTecPayInfo();
        // The SDK amount is the int value of valueOfRMBFen(); every other field is copied
        // unchanged.
        info.setAmount(param.getAmount().valueOfRMBFen().intValue());
        info.setCurrency(param.getCurrency());
        info.setGoods_id(param.getGoods_id());
        info.setGoods_name(param.getGoods_name());
        info.setOrderId(param.getOrderId());
        info.setPay_ext(param.getPay_ext());
        info.setQuantity(param.getQuantity());
        info.setThird_order_id(param.getThird_order_id());
        info.setDeliver_url(param.getDeliver_url());

        PelriTecGameSDK.getInstance().pay(context, info);
    }

    @Override
    public void payFixed(Context context, SGPayParam param) {
        // Same steps as pay, including overwriting the static request and callback.
        PELRITECCharger.mSGPayParam = param;
        PELRITECCharger.payCallBack = param.getPayCallback();

        PelriTecPayInfo info = new PelriTecPayInfo();
        info.setAmount(param.getAmount().valueOfRMBFen().intValue());
        info.setCurrency(param.getCurrency());
        info.setGoods_id(param.getGoods_id());
        info.setGoods_name(param.getGoods_name());
        info.setOrderId(param.getOrderId());
        info.setPay_ext(param.getPay_ext());
        info.setQuantity(param.getQuantity());
        info.setThird_order_id(param.getThird_order_id());
        info.setDeliver_url(param.getDeliver_url());

        PelriTecGameSDK.getInstance().pay(context, info);
    }

    @Override
    public void payUnFixed(Context context, SGPayParam param) {
        // With a null callback the request has no effect at all, since nothing is stored and the
        // SDK is not called.
        if(param.getPayCallback() != null){
            param.getPayCallback().onPay(SGResult.unknown);
        }
    }
}
