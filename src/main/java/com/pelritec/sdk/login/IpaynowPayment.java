/*
 * Runs one payment through the Ipaynow plugin. pay stores the activity and callback, shows the
 * plugin's loading dialog and asks PelriTecCore for order parameters for the chosen channel. On
 * completion it records the order id, packs the "params" JSON into a Bundle and posts a message
 * whose what-code picks the flow. The main-thread handler dismisses the loading dialog, then
 * either hands post_str to the plugin, opens the scan-code activity with a decoded image source,
 * or opens the web activity with a URL. The plugin's result receiver maps response codes to 4 or
 * -4 for the stored callback. Each pay call overwrites the fields, so one instance serves one
 * payment at a time.
 */
package com.pelritec.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.interfaces.IPelriTecPayment;
import com.pelritec.sdk.model.PelriTecPayChannel;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.activity.PelriTecScanCodeActivity;
import com.pelritec.sdk.view.activity.PelriTecWebActivity;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ipaynow支付方式
 */
public final class IpaynowPayment implements IPelriTecPayment {

    /**
     * plugin, loading, callBack and activity are set in pay and read later by the handler and the
     * result receiver, so they hold null until pay has run.
     */
    private IpaynowPlugin plugin;
    private IpaynowLoading loading;
    private IPelriTecCallBack callBack;
    private Activity activity;

    /**
     * Bound to the main looper, so the plugin call, the dialog and the activity launches run on
     * the UI thread whatever thread delivers the core callback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            // Every message, including the empty what-0 message, dismisses the loading dialog
            // first; what 0 then falls to default and does nothing else.
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }

            Bundle bundle = (Bundle) msg.obj;
            switch (msg.what) {
                case 1:
                    // If params or post_str is missing, the exception is printed and an empty
                    // string still goes to the plugin's pay call.
                    String post_str = "";
                    try {
                        JSONObject jsonObject = new JSONObject(bundle.getString("params"));
                        post_str = jsonObject.getString("post_str");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The plugin reports its outcome through payResultReceiver.
                    plugin.setCustomLoading(plugin.getDefaultLoading())
                            .setCallResultReceiver(payResultReceiver)
                            .pay(post_str);
                    break;
                case 2:
                    String imgSrc = null;
                    try {
                        // getImageSrc returns an empty string when img_src is absent, which leads
                        // to the order-error callback below; otherwise the percent-encoded source
                        // is decoded before it is passed on.
                        imgSrc = URLDecoder.decode(getImageSrc(IpaynowPayment.this, bundle), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(imgSrc)) {
                        Intent intent = new Intent(activity, PelriTecScanCodeActivity.class);
                        Bundle scanExtras = new Bundle();
                        scanExtras.putString("code", imgSrc);
                        intent.putExtras(scanExtras);
                        // The result goes back to the launching activity under
                        // PelriTecScanCodeActivity.REQUESTCODE; this class does not read it.
                        activity.startActivityForResult(intent, PelriTecScanCodeActivity.REQUESTCODE);
                    } else {
                        if (callBack != null) {
                            callBack.callBack(-4, activity.getString(
                                    PelriTecResourceUtil.getString(activity, "cx_code_order_err")));
                        }
                    }
                    break;
                case 3:
                    Intent intent = new Intent(activity, PelriTecWebActivity.class);
                    Bundle webPayExtras = new Bundle();
                    // Unlike case 4, a missing tn here reports the order error, and the break
                    // inside the catch leaves the switch before anything is launched.
                    String tn = "";
                    try {
                        JSONObject jsonObject = new JSONObject(bundle.getString("params"));
                        tn = jsonObject.getString("tn");
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.callBack(-4, activity.getString(
                                    PelriTecResourceUtil.getString(activity, "cx_code_order_err")));
                        }
                        break;
                    }
                    webPayExtras.putString("openUrl", tn);
                    webPayExtras.putString("webTitle", "\u7f51\u9875\u652f\u4ed8");
                    webPayExtras.putString("payChannel", "nowPay");
                    intent.putExtras(webPayExtras);
                    // Both web flows launch with request code 1001.
                    activity.startActivityForResult(intent, 1001);
                    break;
                case 4:
                    Intent appPayIntent = new Intent(activity, PelriTecWebActivity.class);
                    Bundle appPayExtras = new Bundle();
                    // A missing tn or referer falls back to an empty string, and the page is
                    // opened anyway; the params JSON is parsed separately for each field.
                    String url = "";
                    try {
                        JSONObject jsonObject = new JSONObject(bundle.getString("params"));
                        url = jsonObject.getString("tn");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    appPayExtras.putString("openUrl", url);
                    appPayExtras.putString("webTitle", "App\u652f\u4ed8");
                    String referer = "";
                    try {
                        JSONObject jsonObject = new JSONObject(bundle.getString("params"));
                        referer = jsonObject.getString("referer");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    appPayExtras.putString("referer", referer);
                    appPayIntent.putExtras(appPayExtras);
                    activity.startActivityForResult(appPayIntent, 1001);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 支付结果回调
     */
    private final ReceivePayResult payResultReceiver = new ReceivePayResult() {
        @Override
        public final void onIpaynowTransResult(ResponseParams response) {
            // 处理返回参数
            int code = -4;
            // Only respCode "00" yields code 4; cancel, failure, "03" and any other value keep -4,
            // with a different log message for each.
            String respCode = response.respCode; // 商户充值结果
            String errorCode = response.errorCode; // 错误码
            String respMsg = response.respMsg; // 充值错误信息
            String logMsg = "";

            switch (respCode) {
                //支付最终结果 - 取消
                case "02":
                    logMsg = "\u4ea4\u6613\u72b6\u6001:\u53d6\u6d88";
                    code = -4;
                    break;
                //支付最终结果 - 成功
                case "00":
                    logMsg = "\u4ea4\u6613\u72b6\u6001:\u6210\u529f";
                    code = 4;
                    break;
                //支付最终结果 - 失败
                case "01":
                    code = -4;
                    logMsg = "\u4ea4\u6613\u72b6\u6001:\u5931\u8d25" + "\n\u9519\u8bef\u7801:" + errorCode + "\u539f\u56e0:" + respMsg;
                    break;
                //支付最终结果 - 未知
                case "03":
                    logMsg = "\u4ea4\u6613\u72b6\u6001:\u672a\u77e5" + "\n\u539f\u56e0:" + respMsg;
                    break;
                default:
                    logMsg = "respCode=" + respCode + "\n" + "respMsg=" + respMsg;
            }

            // The plugin is torn down before the callback fires, and only when a callback is
            // present.
            if (callBack != null) {
                if (plugin != null) {
                    plugin.onActivityDestroy();
                }
                callBack.callBack(code, logMsg);
            }
        }

        @Override
        public final void onPluginError(Throwable e) {
            if (callBack != null) {
                if (plugin != null) {
                    plugin.onActivityDestroy();
                }
                // Plugin errors are reported as -4 with the throwable's message.
                callBack.callBack(-4, e.getMessage());
            }
        }
    };

    @Override
    public final void pay(Activity activity, PelriTecPayInfo payInfo, Bundle bundle, IPelriTecCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;

        // The plugin is re-initialised with the current activity on every pay call.
        plugin = IpaynowPlugin.getInstance().init(this.activity);
        loading = plugin.getDefaultLoading();
        loading.setLoadingMsg("\u6b63\u5728\u751f\u6210\u8ba2\u5355");
        // The loading dialog is shown before the network request and is closed by the handler's
        // first message.
        loading.show();

        // The caller's bundle must carry a PelriTecPayChannel under "channel"; its child channel
        // and channel names choose the flow below.
        PelriTecPayChannel payChannel = bundle.getParcelable("channel");

        PelriTecCore.getInstance().getPayParams(this.activity, payInfo, payChannel,
                new PelriTecDelegateCallBack.CommonResult() {
                    @Override
                    public void onComplete(PelriTecDataJson data, Bundle valuePackage) {
                        // 关闭加载框
                        handler.sendEmptyMessage(0);

                        Message msg = Message.obtain();
                        JSONObject paramsJSON = null;
                        Bundle payData = new Bundle();
                        try {
                            paramsJSON = data.getJsonObject();
                            JSONObject jsonObject = paramsJSON.getJSONObject("order");

                            // The order id is stored in the static PelriTecCore.s_order, falling
                            // back to "0" when it is absent.
                            PelriTecCore.s_order = jsonObject.optString("order_id", "0");
                            JSONObject params = paramsJSON.getJSONObject("params");
                            // If parsing fails, the callback gets the order error and nothing
                            // is paid.
                            payData.putString("params", params.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.callBack(-4, activity.getString(
                                    PelriTecResourceUtil.getString(activity, "cx_code_order_err")));
                            return;
                        }
                        msg.obj = payData;

                        // Routing order is: a child channel containing "qrcode" gives 2 (scan
                        // code), one containing "wap" gives 3 (web page), a main channel
                        // containing "v2" gives 4 (app page), and anything else gives 1 (plugin
                        // SDK); a child channel naming both qrcode and wap takes 2.
                        if (payChannel.getPayChildChannel().contains("qrcode")) {
                            msg.what = 2;
                        } else if (payChannel.getPayChildChannel().contains("wap")) {
                            msg.what = 3;
                        } else if (payChannel.getPayChannel().contains("v2")) {
                            msg.what = 4;
                        } else {
                            msg.what = 1;
                        }
                        // This message is queued on the same looper after the empty what-0
                        // message, so the dialog is dismissed before the flow starts.
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Context ctx, int code, String msg) {
                        // Core errors also close the dialog and report -4 with the message the
                        // core supplied.
                        handler.sendEmptyMessage(0);
                        callBack.callBack(-4, msg);
                    }
                });
    }

    /**
     * 提取图片的二维码数据
     *
     * @param payment 当前支付对象
     * @param bundle  bundle对象
     */
    static String getImageSrc(IpaynowPayment payment, Bundle bundle) {
        // Returns an empty string rather than null when params is missing, empty, not valid JSON,
        // or lacks img_src.
        String params = bundle.getString("params", "");
        String imgSrc = "";
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                imgSrc = jsonObject.getString("img_src");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imgSrc;
    }
}
