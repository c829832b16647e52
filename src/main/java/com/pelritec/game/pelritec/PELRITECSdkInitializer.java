/*
 * Starts the PelriTec SDK and turns its status callbacks into the game framework's results.
 * initSdk fills a PelriTecGameSetting from the global values in SGVar and passes the shared
 * callBack to PelriTecGameSDK.init. That callback routes init results to SGGameProxy.initCallBack,
 * login and logout to PELRITECUserManager.userListener, and payment results to
 * PELRITECCharger.payCallBack. The user listener must therefore be set, and a payment started,
 * before the matching codes arrive.
 */
package com.pelritec.game.pelritec;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pelritec.game.SGGameProxy;
import com.pelritec.game.model.SGConst;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.model.PelriTecGameSetting;
import com.pelritec.sdk.model.PelriTecUser;
import com.pelritec.sdk.utils.PelriTecPopupWindowHelper;

public final class PELRITECSdkInitializer {
    private static volatile PELRITECSdkInitializer instance;
    /**
     * The activity from the latest initSdk call; the login-success case uses it to host the popup.
     */
    private Activity activity;

    private PELRITECSdkInitializer() {}

    public static PELRITECSdkInitializer getInstance() {
        if (instance == null) {
            synchronized (PELRITECSdkInitializer.class) {
                if (instance == null) {
                    instance = new PELRITECSdkInitializer();
                }
            }
        }
        return instance;
    }

    public final void initSdk(Activity activity) {
        this.activity = activity;

        // 调用初始化方法
        try {
            PelriTecGameSetting gameSetting = new PelriTecGameSetting();
            gameSetting.setGame(SGVar.sgGameConfig.getGame());//req  渠道分配的游戏ID
            gameSetting.setSecretId(SGVar.secretId);//req	密钥ID 分配的参数
            gameSetting.setSecretKey(SGVar.secretKey);//req	密钥KEY 分配的参数
            // Every value other than SGConst.ORIENTATION_PORTRAIT maps to landscape.
            if (SGVar.sgGameConfig.getOrientation() == SGConst.ORIENTATION_PORTRAIT) {
                gameSetting.setOrientation(Configuration.ORIENTATION_PORTRAIT);
            } else {
                gameSetting.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
            }
            //平台
            gameSetting.setPlatform(SGVar.platform);
            //广告渠道id
            gameSetting.setAd_channel_id(SGVar.ad_channel_id);
            //广告二级渠道id
            gameSetting.setAd_channel_child_id(SGVar.ad_channel_child_id);
            //appid
            gameSetting.setAppid(SGVar.appid);
            // The callBack field is already set here, because field initializers run in the
            // constructor before initSdk can be called.
            PelriTecGameSDK.getInstance().init(activity, gameSetting, callBack);
        } catch (Exception e) {
            // A thrown setup error is reported the same way as status -1, through initCallBack
            // with CODE_UNKNOWN_ERR.
            SGGameProxy.instance().initCallBack(SGResult.withCode(SGConst.CODE_UNKNOWN_ERR));
        }
    }

    private final IPelriTecCallBack callBack = new IPelriTecCallBack() {
        @Override
        public final void callBack(int statusCode, Object object) {
            // Status codes not listed below, such as 0 or -2, are ignored.
            switch (statusCode) {
                case -4: {
                    // A non-null object is cast to String, so the message must arrive as text; a
                    // null object gives the default message.
                    SGResult result = SGResult.withCodeMsg(
                            SGConst.CODE_UNKNOWN_ERR, object != null ? (String) object : "未知错误");
                    // payCallBack is the static set by the latest PELRITECCharger payment call.
                    PELRITECCharger.payCallBack.onPay(result);  // 支付失败
                    break;
                }

                case -3: {//注销
                    // Unlike the other failure cases, the message comes from toString, so any
                    // object type is accepted.
                    String msg = object.toString();
                    SGResult result = SGResult.withCodeMsg(SGConst.CODE_UNKNOWN_ERR, msg);
                    PELRITECUserManager.userListener.onLogout(result);
                    break;
                }

                case -1: //初始化失败
                    // This result variable is declared at switch scope, so the later cases reuse
                    // it and assign it before each use.
                    SGResult result = SGResult.withCodeMsg(SGConst.CODE_UNKNOWN_ERR, object != null ? (String) object : "未知错误");
                    SGGameProxy.instance().initCallBack(result);
                    break;

                case 1: //初始化成功回调
                    result = SGResult.withCode(SGConst.CODE_SUCC);
                    SGGameProxy.instance().initCallBack(result);
                    break;

                case 2: { //登陆成功
                    // The object must be a PelriTecUser. Only its token is passed to the game, and
                    // the popup appears after the listener is told.
                    PelriTecUser userInfo = (PelriTecUser) object;
                    // The bundle holds only the token, and SGGameProxy turns it into the login
                    // string sent as the result message.
                    Bundle eventBundle = new Bundle();
                    eventBundle.putString("token", userInfo.getToken());
                    String userInfoStr = SGGameProxy.instance().getLoginSuccString(eventBundle);
                    result = SGResult.withCodeMsg(SGConst.CODE_SUCC, userInfoStr);
                    PELRITECUserManager.userListener.onLogin(result);

                    PelriTecPopupWindowHelper pelriTecPopupWindowHelper = new PelriTecPopupWindowHelper(activity);
                    pelriTecPopupWindowHelper.initView(userInfo);
                    pelriTecPopupWindowHelper.showFromTop();
                    break;
                }

                case 3: //退出sdk
                    result = SGResult.withCode(SGConst.CODE_SUCC);
                    // Status 3 reports a logout with the success code, while -3 reports a logout
                    // with the error code and the SDK's message.
                    PELRITECUserManager.userListener.onLogout(result);
                    break;

                case 4: //支付成功
                    // Reporting is optional: the report interface is called only when SGGameProxy
                    // has one.
                    if (SGGameProxy.instance().getReportMethodInf() != null) {
                        SGGameProxy.instance().getReportMethodInf().onPaySuccess(PELRITECCharger.mSGPayParam);
                    }
                    result = SGResult.withCode(SGConst.CODE_SUCC);
                    PELRITECCharger.payCallBack.onPay(result);
                    break;

                case 5: //支付失败
                    if (SGGameProxy.instance().getReportMethodInf() != null) {
                        SGGameProxy.instance().getReportMethodInf().onPaySuccess(PELRITECCharger.mSGPayParam);
                    }
                    // Gives the pay callback an error result with the SDK's message or the default
                    // text, as -4 does.
                    result = SGResult.withCodeMsg(SGConst.CODE_UNKNOWN_ERR, object != null ? (String) object : "未知错误");
                    PELRITECCharger.payCallBack.onPay(result);
                    break;
            }
        }
    };
}
