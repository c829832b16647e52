/*
 * Serves as the game's single entry point into the SDK. It checks the setup, passes the game's
 * callback on to the login, payment and user-center screens, adds or removes a floating button
 * over the game window, opens the customer-service chat and runs an in-app APK update. Most state
 * lives in static PelriTecConfig flags (isInit, isLogin, isShowFloat) that gate later calls. So
 * init must succeed before login, and login must report code 2 before logout or showFloat do
 * anything. The update path goes from the download, through a main-looper Handler, to a version
 * check, an install-permission check and the install intent, and falls back to a browser link when
 * that intent fails.
 */
package com.pelritec.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.interfaces.IPelriTecPermissionsCallBack;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecGameSetting;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.utils.PelriTecMPermissions;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecThreadUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.utils.event.CXEventCenter;
import com.pelritec.sdk.login.ApkDownloader;
import com.pelritec.sdk.login.PelriTecTokenRouter;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.view.activity.PelriTecPaymentMethodActivity;
import com.pelritec.sdk.view.activity.PelriTecUserCenterActivity;
import com.pelritec.sdk.weight.PelriTecProgressDialog;
import com.pelritec.sdk.weight.PelriTecToast;
import com.pelritec.sdk.weight.FloatView;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.model.Information;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk入口
 */
public class PelriTecGameSDK extends PelriTecGameCommon {

    // 实现单例
    private PelriTecGameSDK() {
    }

    /**
     * Holder-class initialisation builds the one instance on the first getInstance call, and the
     * JVM's class-init locking means concurrent first calls still get the same object.
     */
    private static class PelriTecGameSDKHolder {
        private static final PelriTecGameSDK instance = new PelriTecGameSDK();
    }

    /**
     * Returns the one shared SDK object; every entry point below reads and writes its state
     * through this object and PelriTecConfig.
     */
    public static PelriTecGameSDK getInstance() {
        return PelriTecGameSDKHolder.instance;
    }

    /**
     * Holds the last non-empty URL a download was started with; installApk passes it to the
     * browser fallback, so it stays null until some download has begun.
     */
    private String downloadUrl;
    /**
     * Set together with floatView by addFloatView; hideFloat returns at once while either of them
     * is still null.
     */
    private WindowManager windowManager = null;
    private FloatView floatView = null;
    /**
     * Static and shared, so each addFloatView call overwrites the same params object rather than
     * building a new one.
     */
    public static WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

    /***
     * sdk初始化
     *
     * @param activity 游戏上下文
     * @param setting  SDK配置类
     * @param callBack 回调函数
     */
    public void init(final Activity activity, final PelriTecGameSetting setting, IPelriTecCallBack callBack) {
        // Any failure, whether the empty-parameter check below or an exception from core init,
        // lands in the catch, which clears isInit and reports code -1 with the exception message
        // appended.
        try {
            // Stored before validation so that the error path can still report to the game.
            this.callBack = callBack;
            // appid, game and secretId are all required; a null or empty value in any one of them
            // aborts init.
            if (PelriTecUtils.isNullOrEmpty(setting.getAppid()) ||
                    PelriTecUtils.isNullOrEmpty(setting.getGame()) ||
                    PelriTecUtils.isNullOrEmpty(setting.getSecretId())) {
                throw new Exception("参数异常");
            }
            // Published globally before core init, because later methods here such as showFloat,
            // openZcChat and addFloatView read the setting from PelriTecConfig.
            PelriTecConfig.pelriTecGameSetting = setting;
            PelriTecCore.getInstance().init(activity.getApplicationContext());
            // isInit gates login and becomes true only after core init has returned without
            // throwing.
            PelriTecConfig.isInit = true;
            if (this.callBack != null) {
                // Code 1 tells the game that init succeeded.
                this.callBack.callBack(1, activity.getString(PelriTecResourceUtil.getString(activity, "cx_code_init_succ")));
            }
        } catch (Exception e) {
            PelriTecConfig.isInit = false;
            if (this.callBack != null) {
                this.callBack.callBack(-1, activity.getString(PelriTecResourceUtil.getString(activity, "cx_code_init_err")) + ":" + e.getMessage());
            }
        }
    }

    /***
     * 游戏登录
     *
     * @param activity 游戏上下文
     */
    public void login(final Activity activity) {
        // Without a successful init, login only shows a toast and never opens the login screen.
        if (!PelriTecConfig.isInit) {
            PelriTecToast.showMessage(activity, activity.getString(PelriTecResourceUtil.getString(activity, "cx_code_no_init")));
            return;
        }
        // The login screen reports through a static field, so each login call replaces the
        // previous listener. Code 2 sets isLogin before the game's callback runs, so the game may
        // call showFloat or logout from inside that callback.
        PelriTecMainActivity.callBack = (code, data) -> {
            if (code == 2) {
                PelriTecConfig.isLogin = true;
            }
            if (callBack != null) {
                callBack.callBack(code, data);
            }
        };
        // No NEW_TASK flag is added, so this relies on the caller being a live Activity, as the
        // parameter type requires.
        activity.startActivity(new Intent(activity, PelriTecMainActivity.class));
    }

    /***
     * 登出
     *
     * @param activity 游戏上下文
     */
    public void logout(final Activity activity) {
        // A null user center means the progress dialog attaches to the game activity and no screen
        // is finished on success.
        this.logout(activity, null);
    }

    public void logout(final Activity activity, final PelriTecUserCenterActivity userCenterActivity) {
        // When not logged in, logout only shows a toast and sends no logout request.
        if (!PelriTecConfig.isLogin) {
            //没有登录
            PelriTecToast.showMessage(activity, activity.getString(PelriTecResourceUtil.getString(activity, "cx_code_no_login")));
            return;
        }
        // 创建退出对话框
        final PelriTecProgressDialog dialog;
        // When a user center is passed, the dialog is built on that activity, so it belongs to the
        // screen the logout came from.
        if (userCenterActivity == null) {
            dialog = PelriTecProgressDialog.createDialog(activity);
        } else {
            dialog = PelriTecProgressDialog.createDialog(userCenterActivity);
        }
        // Not cancelable, so it stays up while the request runs; both the success and the error
        // path dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        // 退出帐号
        PelriTecCore.getInstance().logout(activity, new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson json, Bundle values) {
                // On success the steps run in this order: close the UI, clear the stored login,
                // reset the user object, clear isLogin, drop the chat user's session, call the
                // game with 3, then broadcast logoutSuc. isLogin is already false when the game's
                // callback runs.
                dialog.dismiss();
                // 退出成功，关闭用户中心
                if (userCenterActivity != null) {
                    userCenterActivity.finish();
                }
                // 用户信息初始化
                PelriTecTokenRouter.clearLogin(activity);
                // 注销用户数据
                PelriTecConfig.pelriTecUser.logout();
                PelriTecConfig.isLogin = false;
                ZCSobotApi.outCurrentUserZCLibInfo(activity);
                // 退出结果回调
                if (callBack != null) {
                    callBack.callBack(3, null);
                }
                // 广播登出成功事件
                CXEventCenter.dispatchEvent("logoutSuc", 0, 0, null);
            }

            @Override
            public void onError(Context context, int errorCode, String message) {
                // On failure isLogin and the stored user data are left untouched, and the game
                // gets -3 with the server's message.
                dialog.dismiss();
                // 退出失败，返回错误信息
                if (callBack != null) {
                    callBack.callBack(-3, message);
                }
            }
        });
    }

    /**
     * 显示内置浮标
     *
     * @param activity 游戏上下文
     */
    public void showFloat(final Activity activity) {
        // The float needs both isLogin and a non-empty uid; the uid check below covers a login
        // flag that is set while the user data is empty.
        if (!PelriTecConfig.isLogin) {
            //没有登录，不显示
            PelriTecToast.showMessage(activity, activity.getString(PelriTecResourceUtil.getString(activity, "cx_code_no_login")));
            return;
        }
        //浮标已显示，不再显示
        if (PelriTecConfig.isShowFloat) {
            // isShowFloat being true stops a second view from being added on repeated calls.
            return;
        }
        // 悬浮窗
        if (!PelriTecUtils.isNullOrEmpty(PelriTecConfig.pelriTecUser.getUid())) {
            this.addFloatView(activity);
        } else {
            // Logged in but without a uid: no float is added and a toast asks the player to finish
            // login verification.
            PelriTecToast.showMessage(activity, "请先完成登录校验");
        }
    }

    /**
     * 隐藏内置浮标
     *
     * @param activity 游戏上下文
     */
    public void hideFloat(final Activity activity) {
        // Null fields mean addFloatView has never run on this instance, so there is nothing to
        // remove.
        if (floatView == null || windowManager == null) {
            return;
        }
        //浮标未显示，不再隐藏
        if (!PelriTecConfig.isShowFloat) {
            return;
        }
        try {
            // Removal is posted to the main thread, where window views are changed.
            // unregisterEvents runs before removeViewImmediate so the view stops handling its
            // events before it leaves the window.
            PelriTecThreadUtils.getInstance().excuteInMainThread(new Runnable() {
                @Override
                public void run() {
                    floatView.unregisterEvents();
                    windowManager.removeViewImmediate(floatView);
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        PelriTecConfig.isShowFloat = false;
    }

    /**
     * 支付
     *
     * @param activity 游戏上下文
     * @param info     支付实体类
     */
    public void pay(final Context activity, PelriTecPayInfo info) {
        // 接入游戏发来的支付参数
        if (info == null || PelriTecUtils.isNullOrEmpty(info.getDeliver_url())) {
            // 支付参数不能为空
            PelriTecToast.showMessage(activity, activity.getString(PelriTecResourceUtil.getString(activity, "cx_code_param_err")));
        } else {
            //支付
            PelriTecPaymentMethodActivity.callBack = callBack;
            // The game callback from init is handed over through a static field on the payment
            // screen, and info travels as a Parcelable under the key "info". A null info or an
            // empty deliver_url shows only a parameter-error toast and starts nothing.
            Intent intent = new Intent(activity, PelriTecPaymentMethodActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("info", info);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * 切换平台
     */
    public void switchClient() {
        // Asks the server whether the player should move to another client; nothing else happens
        // unless the reply's status is true.
        PelriTecCore.getInstance().getTurnop(new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson json, Bundle values) {
                JSONObject jsonObject = json.getJsonObject();
                try {
                    // getBoolean and getString throw JSONException when a key is missing. That
                    // skips the rest of the block after the earlier setters have already run,
                    // which can leave switchClient partly updated and the screen unopened.
                    PelriTecConfig.switchClient.setStatus(jsonObject.getBoolean("status"));
                    if (PelriTecConfig.switchClient.isStatus()) {
                        PelriTecConfig.switchClient.setBind(jsonObject.getBoolean("is_bind"));
                        PelriTecConfig.switchClient.setMandatory(jsonObject.getBoolean("mandatory"));
                        PelriTecConfig.switchClient.setPageUrl(jsonObject.getString("page_url"));
                        Bundle bundle = new Bundle();
                        bundle.putString("switchClient", "true");
                        // Starts from PelriTecConfig.s_Activity rather than a parameter, so that
                        // static must hold a live activity before switchClient is called; the main
                        // screen receives "true" under the extra key switchClient.
                        Intent intent = new Intent(PelriTecConfig.s_Activity, PelriTecMainActivity.class);
                        intent.putExtras(bundle);
                        PelriTecConfig.s_Activity.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 打开智齿客服
     * @param activity 游戏上下文
     */
    public void openZcChat(Activity activity) {
        // The chat is opened in one of two ways. With a uid, the SDK first fetches VIP data and
        // opens the chat from inside that callback. Without a uid, it opens at once with an empty
        // parameter map.
        Information information = new Information();
        information.setApp_key(activity.getString(PelriTecResourceUtil.getString(activity, "cx_zhichi_appkey")));
        if (!PelriTecUtils.isNullOrEmpty(PelriTecConfig.pelriTecUser.getUid())) {
            // Each entry is a labelled field attached to the chat session; the initial capacity of
            // 16 only sizes the map.
            final Map<String, String> map = new HashMap<>(16);
            map.put("渠道", PelriTecConfig.pelriTecGameSetting.getPlatform());
            // Only the md5 hash of the device id goes into the map, not the raw id.
            map.put("设备号", PelriTecUtils.md5(PelriTecDeviceUtils.getOpenUDID(activity)));
            map.put("IP地址", PelriTecDeviceUtils.getIPAddress(true));
            if (!PelriTecUtils.isNullOrEmpty(PelriTecConfig.pelriTecUser.getUid())) {
                map.put("UID", PelriTecConfig.pelriTecUser.getUid());
                map.put("玩家账号", PelriTecConfig.pelriTecUser.getUser_id().trim());
            }
            // Server, role name, role id and level are added only once a non-empty, non-null role
            // id is known.
            if (!"".equals(PelriTecConfig.pelriTecRoleParam.getRole_id()) && PelriTecConfig.pelriTecRoleParam.getRole_id() != null) {
                map.put("区服", PelriTecConfig.pelriTecRoleParam.getServer_id());
                map.put("角色名", PelriTecConfig.pelriTecRoleParam.getRole_name());
                map.put("角色ID", PelriTecConfig.pelriTecRoleParam.getRole_id());
                map.put("等级", Integer.toString(PelriTecConfig.pelriTecRoleParam.getLevel()));
            }
            // The map and the information object are captured and completed inside this callback,
            // so the chat opens only after the VIP request finishes. On error nothing opens.
            PelriTecCore.getInstance().getVipInfo(new PelriTecDelegateCallBack.CommonResult() {
                @Override
                public void onComplete(PelriTecDataJson json, Bundle values) {
                    JSONObject jsonObject = json.getJsonObject();
                    // optInt and optString fall back to 0 or an empty string, so missing fields
                    // never throw here.
                    int amount = jsonObject.optInt("amount",0);
                    int vip = jsonObject.optInt("vip",0);
                    String phone = jsonObject.optString("phone", "");
                    String accountId = jsonObject.optString("account_id", "");
                    // Integer division drops the remainder: an amount of 1999 becomes "19元".
                    map.put("账号充值",amount/100 + "元");
                    map.put("VIP等级","VIP"+ vip);
                    // An empty phone is shown as the not-bound text instead of a blank field.
                    map.put("绑定手机",phone.equals("") ? "未绑定手机" : phone);
                    information.setPartnerid(accountId);
                    // Any non-zero vip sets isVip to "1". Levels 1 to 16 each set a fixed level id
                    // string, and any other non-zero level leaves the level id unset while isVip
                    // stays "1".
                    if (vip != 0){
                        information.setIsVip("1");
                        switch (vip){
                            case 1:
                                information.setVip_level("10030b5065154fe78c5b7f5dc141124c");
                                break;
                            case 2:
                                information.setVip_level("591093021641029");
                                break;
                            case 3:
                                information.setVip_level("591151634552761");
                                break;
                            case 4:
                                information.setVip_level("591151634554723");
                                break;
                            case 5:
                                information.setVip_level("591151634556261");
                                break;
                            case 6:
                                information.setVip_level("591250014900604");
                                break;
                            case 7:
                                information.setVip_level("591250014902625");
                                break;
                            case 8:
                                information.setVip_level("655115348326820");
                                break;
                            case 9:
                                information.setVip_level("655115348327430");
                                break;
                            case 10:
                                information.setVip_level("655115348328986");
                                break;
                            case 11:
                                information.setVip_level("655115348330013");
                                break;
                            case 12:
                                information.setVip_level("655115348331464");
                                break;
                            case 13:
                                information.setVip_level("655115348332355");
                                break;
                            case 14:
                                information.setVip_level("655115348333235");
                                break;
                            case 15:
                                information.setVip_level("655115348334373");
                                break;
                            case 16:
                                information.setVip_level("655117055154558");
                                break;
                        }
                    }else {
                        information.setIsVip("0");
                    }
                    // These display options match the no-uid branch below; changing one without
                    // the other makes the two chat entries behave differently.
                    information.setShowSatisfaction(true);
                    information.setShowLeftBackPop(true);
                    information.setTranReceptionistFlag(1);
                    information.setArtificialIntelligence(true);// 设置是否显示智能客服   true 显示 false 不显示
                    information.setArtificialIntelligenceNum(10);
                    information.setHideMenuSatisfaction(true);
                    information.setParams(map);
                    ZCSobotApi.setEvaluationCompletedExit(activity, true);
                    // Passing the uid ties the connection check and the unread count to this
                    // player's chat identity.
                    ZCSobotApi.checkIMConnected(activity.getApplicationContext(),PelriTecConfig.pelriTecUser.getUid());
                    ZCSobotApi.getUnReadMessage(activity,PelriTecConfig.pelriTecUser.getUid());
                    ZCSobotApi.openZCChat(activity,information);
                }

                @Override
                public void onError(Context context, int errorCode, String message) {
                    // Hands off to the base CommonResult handler; the chat screen is not opened on
                    // this path.
                    super.onError(context, errorCode, message);
                }
            });
        } else {
            // Anonymous path: no VIP lookup and no user fields, and null is passed as the uid to
            // the connection and unread calls.
            information.setShowSatisfaction(true);
            information.setShowLeftBackPop(true);
            information.setTranReceptionistFlag(1);
            information.setArtificialIntelligence(true);// 设置是否显示智能客服   true 显示 false 不显示
            information.setArtificialIntelligenceNum(10);
            information.setHideMenuSatisfaction(true);
            Map<String, String> map = new HashMap<>(16);
            information.setParams(map);
            ZCSobotApi.setEvaluationCompletedExit(activity, true);
            ZCSobotApi.checkIMConnected(activity.getApplicationContext(),null);
            ZCSobotApi.getUnReadMessage(activity,null);
            ZCSobotApi.openZCChat(activity,information);
        }
    }

    private void addFloatView(Activity activity) {
        // Builds a new FloatView on every call; the field then refers only to the latest view,
        // which is the one hideFloat removes.
        floatView = new FloatView(activity);
        // A tap opens the user center with FLAG_ACTIVITY_NEW_TASK set on the intent.
        floatView.setOnClickListener(view -> {
            Intent intent = new Intent(activity, PelriTecUserCenterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        });
        // Uses the activity's own window manager, so the float is added to that activity's window.
        windowManager = activity.getWindowManager();
        final Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        // Display size in pixels; only the height is used to place the view.
        display.getSize(point);
        int height = point.y;
        // TYPE_APPLICATION_PANEL attaches the view above the app's window. NOT_FOCUSABLE and
        // NOT_TOUCH_MODAL let key input and touches outside the view reach the game.
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.gravity = Gravity.START | Gravity.TOP;
        windowParams.x = 0;
        // The view is pinned to the left edge. y is height/17 (1700 px gives 100), or half the
        // height in landscape (1080 px gives 540).
        windowParams.y = (height / 17);
        if (PelriTecConfig.pelriTecGameSetting.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            windowParams.y = (height / 2);
        }
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (windowManager != null) {
            try {
                // A BadTokenException, such as when the activity's window is gone, is logged and
                // isShowFloat stays false, so a later showFloat can try again.
                windowManager.addView(floatView, windowParams);
                PelriTecConfig.isShowFloat = true;
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * A non-empty URL gives type 1, where declining a non-Wi-Fi download exits the app. An empty
     * URL gives type 0, which on Wi-Fi ends in a toast and off Wi-Fi asks first, with "No" leaving
     * the game running.
     */
    public void realDowloadApk(final Activity activity, final String downloadUrl) {
        if (!PelriTecUtils.isNullOrEmpty(downloadUrl)) {
            //下载链接有值，强制更新
            downloadApk(activity, downloadUrl, 1);
        } else {
            //下载链接无值，非强制更新
            downloadApk(activity, downloadUrl, 0);
        }
    }

    private void downloadApk(final Activity activity, final String downloadUrl, final int downloadType) {
        // Only the active network's type is checked. Wi-Fi downloads at once, and anything else,
        // including no active network at all, asks the player first.
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            // 当前wifi环境
            // 一，弹出进度框
            final ProgressDialog dialog = new ProgressDialog(activity);
            // 设置进度条为水平进度条
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setTitle("正在下载");
            dialog.setMessage("下载中，请稍后...");
            dialog.setMax(100);
            dialog.setProgress(0);
            // 设置是否可以通过点击Back键取消
            dialog.setCancelable(false);

            dialog.show();

            // The Handler on the main looper moves downloader callbacks onto the UI thread, where
            // handleDownloadMessage updates the dialog and shows toasts.
            final Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    handleDownloadMessage(PelriTecGameSDK.this, activity, dialog, msg);
                }
            };
            if (!PelriTecUtils.isNullOrEmpty(downloadUrl)) {
                // Kept so that installApk can offer this URL in the browser fallback.
                this.downloadUrl = downloadUrl;
                ApkDownloader.getInstance().download(downloadUrl, new ApkDownloader.DownloadCallback() {
                    private final int downloadType = 1;

                    @Override
                    public void onDownloadSuccess(File apkFile) {
                        // Guarded by isShowing, so a dialog that is already closed is not
                        // dismissed again.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        //发送下载成功消息给Handler
                        Message success = handler.obtainMessage();
                        // Message codes shared with handleDownloadMessage: what 1 is success with
                        // the File in obj, 0 is progress with an Integer, and -1 is failure with
                        // the Exception; arg1 carries the download type.
                        success.obj = apkFile;
                        success.what = 1;
                        success.arg1 = downloadType;
                        handler.sendMessage(success);
                    }

                    @Override
                    public void onDownloading(int progress) {
                        Message progressMsg = handler.obtainMessage();
                        progressMsg.what = 0;
                        progressMsg.obj = progress;
                        handler.sendMessage(progressMsg);
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        //发送下载失败的消息给Handler
                        Message failed = handler.obtainMessage();
                        failed.what = -1;
                        failed.obj = e;
                        failed.arg1 = downloadType;
                        handler.sendMessage(failed);
                    }
                });
            } else {
                // A Wi-Fi download with an empty URL closes the dialog it just showed and stops
                // with a retry toast.
                dialog.dismiss();
                PelriTecToast.showMessage(activity, "获取下载链接失败，请重试");
            }
        } else {
            //弹出提示弹框，是否继续下载
            // 创建提示对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // 设置对话框标题
            builder.setTitle("提示");
            // 设置对话框消息
            builder.setMessage("检测到当前未处于wifi环境，是否继续下载？");
            // 设置不可取消
            builder.setCancelable(false);

            // 添加取反按钮信息
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 关闭提示窗口
                    dialog.dismiss();
                    // Declining a type 1 update exits the game; declining a type 0 update only
                    // closes the prompt.
                    if (downloadType == 1) {
                        // 退出游戏
                        PelriTecGameSDK.exitApp(PelriTecGameSDK.this, activity);
                    }
                }
            });

            // 添加确定按钮信息
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 关闭提示窗口
                    dialog.dismiss();
                    // 继续下载
                    PelriTecGameSDK.startDownload(PelriTecGameSDK.this, activity, downloadUrl);
                }
            });
            // 显示提示对话框
            builder.create().show();
        }
    }

    /**
     * finishAffinity closes the activities in this task, then killProcess ends the process so the
     * game does not keep running.
     */
    private static void exitApp(PelriTecGameSDK that, final Activity activity) {
        activity.finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Reached after the player accepts a download off Wi-Fi. It repeats the Wi-Fi branch of
     * downloadApk and writes instance state through that because the method is static.
     */
    private static void startDownload(PelriTecGameSDK that, final Activity activity, final String downloadUrl) {
        // 一，弹出进度框
        final ProgressDialog dialog = new ProgressDialog(activity);
        // 设置进度条为水平进度条
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 设置对话框的title和显示的内容信息
        dialog.setTitle("正在下载");
        dialog.setMessage("下载中，请稍后...");
        dialog.setMax(100);
        dialog.setProgress(0);
        // 设置是否可以通过点击Back键取消
        dialog.setCancelable(false);

        dialog.show();

        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleDownloadMessage(that, activity, dialog, msg);
            }
        };
        if (!PelriTecUtils.isNullOrEmpty(downloadUrl)) {
            // Stored on the shared instance so installApk's browser fallback can use it.
            that.downloadUrl = downloadUrl;
            ApkDownloader.getInstance().download(downloadUrl, new ApkDownloader.DownloadCallback() {
                private final int downloadType = 1;

                @Override
                public void onDownloadSuccess(File apkFile) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    //发送下载成功消息给Handler
                    Message success = handler.obtainMessage();
                    success.obj = apkFile;
                    success.what = 1;
                    success.arg1 = downloadType;
                    handler.sendMessage(success);
                }

                @Override
                public void onDownloading(int progress) {
                    Message progressMsg = handler.obtainMessage();
                    progressMsg.what = 0;
                    progressMsg.obj = progress;
                    handler.sendMessage(progressMsg);
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    //发送下载失败的消息给Handler
                    Message failed = handler.obtainMessage();
                    failed.what = -1;
                    failed.obj = e;
                    failed.arg1 = downloadType;
                    handler.sendMessage(failed);
                }
            });
        } else {
            dialog.dismiss();
            PelriTecToast.showMessage(activity, "获取下载链接失败，请重试");
        }
    }

    // Handler 处理下载的消息
    private static void handleDownloadMessage(PelriTecGameSDK that, Activity activity, ProgressDialog dialog, Message msg) {
        // Runs on the main thread through the Handler; what chooses progress (0), finished (1) or
        // failed (-1).
        switch (msg.what) {
            case 0:
                //更新进度
                dialog.setProgress((Integer) msg.obj);
                break;
            case 1:
                //下载完成安装
                File apkFile = (File) msg.obj;
                //检查安装包版本等信息
                PackageInfo info = activity.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                boolean isUpToDate = false;
                if (info != null) {
                    String newPkgName = info.applicationInfo.packageName;
                    String newPkgVersion = info.versionName;
                    try {
                        PackageInfo localInfo = activity.getPackageManager().getPackageInfo(newPkgName, 0);
                        // compareVersion(local, new) returns -1 only when the installed version is
                        // older. Any other result, such as local 1.2 against new 1.2.0 giving 0,
                        // counts as up to date, and the APK is deleted instead of installed.
                        if (localInfo != null && (-1 != compareVersion(localInfo.versionName, newPkgVersion))) {
                            //本地版本不低于下载版本
                            isUpToDate = true;
                        } else {
                            isUpToDate = false;
                        }
                    } catch (PackageManager.NameNotFoundException | NumberFormatException | NullPointerException e) {
                        // Not installed, or a version name that is missing or not numeric: install.
                        isUpToDate = false;
                    }
                    if (isUpToDate) {
                        PelriTecToast.showMessage(activity, "已安装最新版本");
                        ApkDownloader.getInstance().deleteApk();
                    } else {
                        //授予安装所需权限
                        if (PelriTecMPermissions.getInstance().RequestPermissionState(activity, Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
                            that.installApk(activity, apkFile);
                        } else {
                            PelriTecMPermissions.getInstance().RequestPermissions(activity, Manifest.permission.REQUEST_INSTALL_PACKAGES, false,
                                    new IPelriTecPermissionsCallBack() {

                                        @Override
                                        public void PermissionsFailed(List<String> permissions, boolean status) {
                                            PelriTecToast.showMessage(activity, "授予权限失败，安装程序结束");
                                        }

                                        @Override
                                        public void PermissionsOk(List<String> permissions, boolean status) {
                                            //回调后调用安装
                                            that.installApk(activity, apkFile);
                                        }
                                    });
                        }
                    }
                }
                break;
            case -1:
                //提示下载失败
                PelriTecToast.showMessage(activity, "下载出错，请重试" + msg.obj);
                if (msg.arg1 == 1) {
                    // 退出游戏
                    PelriTecGameSDK.exitApp(that, activity);
                }
                break;
            default:
                break;
        }
    }

    private void installApk(Activity activity, File file) {
        try {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The authority is the package name plus ".pelritec_fileProvider" and must match a
            // FileProvider declared in the manifest; otherwise getUriForFile throws and the catch
            // below takes over.
            Uri data = FileProvider.getUriForFile(activity, activity.getPackageName() + ".pelritec_fileProvider", file);
            // The read grant lets the package installer open the content URI.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(data, "application/vnd.android.package-archive");
            activity.startActivity(install);
        } catch (Exception e) {
            // Any failure, including no activity that handles the install intent, leads to the
            // browser prompt with the last stored downloadUrl.
            e.printStackTrace();
            //弹出窗口检查
            this.showOpenUrlDialog(activity, downloadUrl);
        }
    }

    private void showOpenUrlDialog(final Activity activity, final String url) {
        // An AppCompatActivity gets the androidx builder, which needs an AppCompat theme, and
        // other activities get the platform builder. Both show the same non-cancelable prompt with
        // a single open button.
        if (activity instanceof AppCompatActivity) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage("出现意料之外的错误，请使用浏览器下载更新包。");
            builder.setCancelable(false);
            builder.setPositiveButton("打开", (dialog, which) -> {
                // 打开浏览器更新
                this.openBrowserForUpdate(activity, url, dialog, which);
            });
            builder.create().show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage("出现意料之外的错误，请使用浏览器下载更新包。");
            builder.setCancelable(false);
            builder.setPositiveButton("打开", (dialog, which) -> {
                // 打开浏览器更新
                this.openBrowserForUpdate(activity, url, dialog, which);
            });
            builder.create().show();
        }
    }

    private void openBrowserForUpdate(Activity activity, final String url, DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        // resolveActivity returns null when no app can handle the URL, so the toast is shown
        // instead of a start that would throw.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            PelriTecToast.showMessage(activity.getApplicationContext(), "未找到浏览器，请检查是否安装");
        }
    }

    /**
     * 版本号比较 -1 返回左边小 0 相等 1 右边小
     *
     * @param versionLeft  左
     * @param versionRight 右
     * @return 比较结果
     */
    private static int compareVersion(String versionLeft, String versionRight) {
        // Equal strings return 0 at once, before any segment is parsed.
        if (versionLeft.equals(versionRight)) {
            return 0;
        } else {
            // Splits on literal dots, and each segment goes through Integer.parseInt, so a part
            // such as "2-beta" throws NumberFormatException, which handleDownloadMessage catches
            // and treats as needing an install.
            String[] leftArr = versionLeft.split("\\.");
            String[] rightArr = versionRight.split("\\.");
            int minLength = Math.min(leftArr.length, rightArr.length);
            int result = 0;

            // Compares the shared positions left to right and returns at the first difference:
            // "1.10" against "1.9" gives 10 - 9 = 1, so the left one is newer.
            for (int i = 0; i < minLength; ++i) {
                result = Integer.parseInt(leftArr[i]) - Integer.parseInt(rightArr[i]);
                if (result != 0) {
                    if (result > 0) {
                        result = 1;
                    } else {
                        result = -1;
                    }
                    return result;
                }
            }

            if (result == 0) {
                // Extra trailing segments count only when non-zero: "1.2.0" against "1.2" gives 0,
                // "1.2.1" against "1.2" gives 1, and "1.2" against "1.2.3" gives -1.
                for (int i = minLength; i < leftArr.length; ++i) {
                    if (Integer.parseInt(leftArr[i]) > 0) {
                        return 1;
                    }
                }

                for (int i = minLength; i < rightArr.length; ++i) {
                    if (Integer.parseInt(rightArr[i]) > 0) {
                        return -1;
                    }
                }

                return 0;
            } else {
                return result;
            }
        }
    }

    /**
     * 获取智齿客服未读消息数
     *
     * @param context 上下文
     * @return 未读消息数
     */
    public int postZCUnReadMessage(Context context) {
        // Uses the uid when a player is known and null otherwise, the same way openZcChat
        // identifies the chat user.
        if (!PelriTecUtils.isNullOrEmpty(PelriTecConfig.pelriTecUser.getUid())) {
            return ZCSobotApi.getUnReadMessage(context, PelriTecConfig.pelriTecUser.getUid());
        } else {
            return ZCSobotApi.getUnReadMessage(context, null);
        }
    }

    /**
     * Activity结果回调
     * @param activity  上下文
     * @param requestCode 请求码
     * @param resultCode 结果
     * @param data 返回数据
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only forwards to PelriTecGameCommon's handling; this class adds nothing of its own to
        // activity results.
        super.onActivityResult(activity, requestCode, resultCode, data);
    }
}
