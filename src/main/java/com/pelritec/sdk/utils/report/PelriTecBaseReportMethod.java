/*
 * Drives one channel's reporting to a report server through chained asynchronous GET requests, and
 * forwards activation, registration and payment events to ReportEngine. getReportConfig must run
 * first: it keeps the caller's Bundle as the base parameters, and on a successful config reply it
 * turns reporting on and requests activation info. upRegister(map) and upMoney do nothing until
 * then. Each server reply decides whether to mark the device activated (engine event 1), record a
 * registration (event 2), or start polling the order status, which reports a payment (event 3)
 * once the order is paid. Every request mutates the shared base Bundle, so keys added by one call
 * remain in later ones.
 */
package com.pelritec.sdk.utils.report;

import android.content.Context;
import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.engine.PelriTecHttpClient;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.utils.PelriTecThreadUtils;
import com.pelritec.sdk.login.ReportListener;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class PelriTecBaseReportMethod {
    //向服务器上报数据的基类方法

    private Context mContext = null;//上下文
    /**
     * Set through setReadAMData; while it is false, getReportConfig returns without sending
     * anything.
     */
    private boolean mReadAMData = false;//渠道信息
    private volatile boolean mOpenReport = false;//开启服务器打点
    /**
     * Once true, later register and pay replies ignore their act flag and report directly.
     */
    private volatile boolean mActReport = false;//激活上报。
    /**
     * This is the very Bundle passed to getReportConfig, not a copy; later requests put device_id,
     * uid, pay_money and order_id into it, and those keys stay there.
     */
    private Bundle mBaseBundle = null;//基本请求参数
    private ScheduledExecutorService mScheduledExecutorService = null;//定时器实例
    private ReportEngine mReportEngine = ReportEngine.getInstance();//上报请求SDK

    /**
     * Base of the report server. SGReportCommon points it at the configured server when the game's
     * location is one ("http://host:port").
     */
    protected static String reportHost = "https://api.report.example";

    /**
     * Polling runs one query per 500 ms tick, so the tenth query goes out 4.5 s after the first,
     * and the tick at 5 s stops the poll.
     */
    private static final int MAX_RETRIES = 10;
    /**
     * Static, so one counter is shared by every instance; it is reset each time orderQuery starts.
     */
    private static int retryCount = 0;

    protected PelriTecBaseReportMethod() {
    }

    protected abstract String getChannel();

    public void setReadAMData(boolean state) {
        mReadAMData = state;
    }

    //---------------基类数据获取-------------
    protected boolean readAndroidManifestState() {
        return mReadAMData;
    }

    private Bundle getBaseBundle() {
        return mBaseBundle;
    }

    private void setBaseBundle(Bundle bundle) {
        mBaseBundle = bundle;
    }

    private void setOpenReport(boolean state) {
        mOpenReport = state;
    }

    protected boolean redServerReportState() {
        return mOpenReport;
    }

    private void setActReport(boolean state) {
        mActReport = state;
    }

    private boolean isActReport() {
        return mActReport;
    }

    //-------------------基类业务方法---------------------
    protected void upRegister() {//注册上传
        // Event code 2, with an empty order id and pay type 0, records a registration.
        mReportEngine.report(2, "" ,0);
    }

    protected void upPay(HashMap<String, Object> map,int  payType){//充值上传
        // String.valueOf turns a missing "oder_id" entry into the text "null".
        String orderId = String.valueOf(map.get("oder_id"));
        mReportEngine.report(3, orderId, payType);
    }

    protected void initOtherSDK() {
        // The flag is set before reporting, so later register and pay replies take their direct
        // path.
        setActReport(true);
        mReportEngine.report(1,"",0);
    }

    protected void upRegister(final HashMap<String, Object> map) {//注册上报所有信息
        // Reporting is on only after a successful config reply, which also means the base Bundle
        // has already been set.
        if (!redServerReportState()) {//上报渠道关闭，终止
            return;
        }
        Bundle bundle = getBaseBundle();
        bundle.putString("device_id", PelriTecDeviceUtils.getOpenUDID(mContext));
        bundle.putString("uid", PelriTecConfig.pelriTecUser.getUid());
        new PelriTecHttpClient().getAsync(reportHost + "/v1/api/reportRegInfo", bundle,
                new ReportRegCallback(new ReportListener() {
            @Override
            public void onRegReported(boolean act, boolean isReg) {
                // The device is already activated, so only the registration is recorded and the
                // activation event is not repeated.
                if (isActReport() && isReg) {
                    upRegister();//注册打点
                    return;
                }
                if (act) {
                    setActReport(true);//标记已激活
                    initOtherSDK();//打点圈点广告
                    if (isReg) {
                        upRegister();//注册打点
                    }
                }
            }
        }));
    }

    protected void upMoney(final HashMap<String, Object> map) {
        if (!redServerReportState()) {
            return;
        }
        String moneys = String.valueOf(map.get("pay_money"));
        Bundle bundle = getBaseBundle();
        bundle.putString("uid", PelriTecConfig.pelriTecUser.getUid());
        bundle.putString("device_id", PelriTecDeviceUtils.getOpenUDID(mContext));
        bundle.putString("pay_money", moneys);
        // The order id comes from PelriTecCore.s_order, not from map.
        bundle.putString("order_id", PelriTecCore.s_order);
        new PelriTecHttpClient().getAsync(reportHost + "/v2/api/reportPayInfo", bundle,
                new ReportPayCallback(new ReportListener() {
            @Override
            public void onPayReported(boolean act, boolean isReg, boolean isPay, int payType) {
                // The device is already activated and the payment is confirmed, so polling of the
                // order status starts directly.
                if (isActReport() && isPay) {
                    orderQuery(map,payType,1);
                    return;
                }
                if (!act) {
                    return;
                }
                setActReport(true);//标记已激活
                initOtherSDK();//打点圈点广告
                if (isReg) {
                    upRegister();//注册打点
                }
                if (isPay) {
                    orderQuery(map,payType,1);
                }
            }
        }));

    }

    private void orderQuery(final HashMap<String, Object> map,final int payType,int type){
        //开始订单查询
        if(PelriTecCore.s_order.equals("0")){//没有订单不让查询
            return;
        }
        // The shared counter restarts, so each new order gets the full MAX_RETRIES queries.
        retryCount = 0;
        mScheduledExecutorService = PelriTecThreadUtils.getInstance().getScheduledExecutorService();
        // Ticks start at once and repeat every 500 ms; queries are asynchronous, so several can be
        // in flight before the first reply arrives.
        mScheduledExecutorService.scheduleAtFixedRate(()->{
            if(retryCount < MAX_RETRIES) {
                //订单查询接口
                PelriTecCore.getInstance().orderQuery(new PelriTecDelegateCallBack.CommonResult() {
                    @Override
                    public void onComplete(PelriTecDataJson dataJson, Bundle bundle) {
                        // A missing pay_status counts as 1, so only an explicit 2 is treated as
                        // paid.
                        int status = dataJson.getJsonObject().optInt("pay_status",1);
                        // The first success sets s_order to "0", so this check stops late replies
                        // from earlier ticks from reporting the same payment again.
                        if(2 == status && !"0".equals(PelriTecCore.s_order)){
                            upPay(map,payType);
                            PelriTecCore.s_order = "0";
                            if(mScheduledExecutorService != null) {
                                mScheduledExecutorService.shutdown();
                                mScheduledExecutorService = null;
                            }
                        }
                    }
                });
                // The counter counts queries sent, not replies received.
                ++retryCount;
            } else {
                // After MAX_RETRIES queries without a paid status, the order is dropped and
                // polling stops without reporting a payment.
                PelriTecCore.s_order = "0";
                if(mScheduledExecutorService != null) {
                    mScheduledExecutorService.shutdown();
                    mScheduledExecutorService = null;
                }
            }
        }, 0, 500, TimeUnit.MILLISECONDS);
    }


    //----------------渠道启动接口--------------
    public void getReportConfig(Bundle bundle) {
        // 判断打点渠道是否开启。
        if (!readAndroidManifestState()) {//判断渠道是否存在。
            return; // 判断渠道是否存在，如果打点渠道不开，终止此请求。
        }
        // The context comes from PelriTecConfig.s_Activity, so that must be set before this call.
        this.mContext = PelriTecConfig.s_Activity;
        mReportEngine.setChannel(getChannel());//设置渠道使用的渠道标识
        // The caller's Bundle is kept as it is and reused as the parameter set for every later
        // request.
        setBaseBundle(bundle);
        new PelriTecHttpClient().getAsync(reportHost + "/v1/api/reportConfig", bundle,
                new ReportConfigCallback(new ReportListener() {
            @Override
            public void onConfigSuccess() {// 请求渠道接口成功的回调。---开启广告。
                // Turning reporting on here is what lets upRegister(map) and upMoney proceed.
                setOpenReport(true);
                getReportActInfo();
            }
            @Override
            public void onConfigFailed() { //圈点广告初始化失败
                setOpenReport(false);
            }
        }));
    }

    private void getReportActInfo(){
        Bundle bundle = getBaseBundle();
        // device_id goes into the shared base Bundle, so it is also present in later requests.
        bundle.putString("device_id",PelriTecDeviceUtils.getOpenUDID(mContext));
        new PelriTecHttpClient().getAsync(reportHost + "/v1/api/reportActInfo", bundle,
                new ReportActCallback(new ReportListener() {
            @Override
            public void onActReported(boolean act) {//激活回调
                if (act) {//激活成功。
                    initOtherSDK();
                }
            }
        }));
    }
}
