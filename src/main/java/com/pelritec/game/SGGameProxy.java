/*
 * Serves as the game's single entry point: it loads the SDK properties into SGVar at init, then
 * passes lifecycle, account, role and exit calls to whichever user manager, charger, activity stub
 * and exiter the channel setting picked. Most of these calls are also sent to an optional reporter
 * loaded by reflection. Role calls copy map values into the shared role parameters on SGVar.sgUser
 * before the heartbeat reports and the user manager read them. Login waits for init success and
 * for the update check on a worker thread. Payment first posts a switch check, then doPay builds
 * and posts the create-order request. Call initWithConfig before the other methods, since they
 * read SGVar and PelriTecConfig state it sets.
 */
package com.pelritec.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.pelritec.game.pelritec.PELRITECActivityStubImpl;
import com.pelritec.game.pelritec.PELRITECCharger;
import com.pelritec.game.pelritec.PELRITECUserManager;
import com.pelritec.game.config.SGConfig;
import com.pelritec.game.interf.SGCommonResult;
import com.pelritec.game.interf.SGExitCallbackInf;
import com.pelritec.game.interf.SGExiterInf;
import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.interf.SGReportMethodInf;
import com.pelritec.game.interf.SGRoleOptCallBackInf;
import com.pelritec.game.interf.SGUserListenerInf;
import com.pelritec.game.interf.SGUserManagerInf;
import com.pelritec.game.model.SGConst;
import com.pelritec.game.model.SGGameConfig;
import com.pelritec.game.model.SGGamePayKey;
import com.pelritec.game.model.SGPayParam;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGVar;
import com.pelritec.game.utils.SGMoneyUtils;
import com.pelritec.game.extend.ActivityCallbacks;
import com.pelritec.game.extend.DefaultExiter;
import com.pelritec.game.extend.PaymentProvider;
import com.pelritec.game.extend.UpdateChecker;
import com.pelritec.sdk.PelriTecApplication;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.engine.PelriTecHttpClient;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecRoleParam;
import com.pelritec.sdk.service.PelriTecInstallReceiver;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.utils.SGToast;
import com.pelritec.sdk.utils.SGUtils;
import com.pelritec.sdk.utils.event.CXEventCenter;
import com.pelritec.sdk.utils.event.ICXEventListener;
import com.pelritec.sdk.weight.PelriTecToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens on CXEventCenter so that a "logout" event from it runs logout below.
 */
public class SGGameProxy implements ICXEventListener {
    /** The SDK's properties file (SGConst.SDK_INFO_FILE_NAME in the app's assets), loaded by initWithConfig. */
    public Properties mProperties = new Properties();

    /**
     * Holder idiom: INSTANCE is built the first time instance() touches Holder, and JVM class
     * initialization makes that creation happen once even when threads race.
     */
    private static final class Holder {
        private static final SGGameProxy INSTANCE = new SGGameProxy();
    }

    /** One instance: it registers itself with CXEventCenter for "logout". */
    public static SGGameProxy instance() {
        return Holder.INSTANCE;
    }

    /**
     * The four channel parts start as the PELRITEC implementations set by the constructor and are
     * replaced by initWithConfig once the channel property is read.
     */
    private ActivityCallbacks activityStub;
    private SGExiterInf exiter;
    private SGUserManagerInf userManager;

    /**
     * Package-private so the static doPay and other code in this package can reach the charger and
     * reporter directly.
     */
    PaymentProvider charger;
    /**
     * Null when the optional reporting class is absent or fails to load; every use below checks
     * for null first.
     */
    SGReportMethodInf reportMethod;
    private SGCommonResult initCallback = null;
    /**
     * Set only by initCallBack on an OK result; login refuses to start until it is true.
     */
    private boolean initDone = false;
    /**
     * Guards onCreate so the stub, reporter and update check run only once per instance; nothing
     * here resets it.
     */
    private boolean created = false;

    /**
     * Default wiring used by instance(); the PELRITEC parts serve until initWithConfig picks
     * again.
     */
    SGGameProxy() {
        this(PELRITECUserManager.getInstance(), PELRITECCharger.getInstance(),
                PELRITECActivityStubImpl.getInstance(), DefaultExiter.getInstance());
    }

    SGGameProxy(PELRITECUserManager userManager, PELRITECCharger charger, PELRITECActivityStubImpl activityStub,
            DefaultExiter exiter) {
        this.userManager = userManager;
        this.charger = charger;
        this.activityStub = activityStub;
        this.exiter = exiter;
        // optional ad reporting module, loaded by reflection when present
        Class reportClass = SGUtils.classFrom("com.pelritec.game.PelriTecReportAD");
        // With no class, reportMethod stays null and all reporting calls are skipped.
        if (reportClass != null) {
            try {
                // getInstance is invoked reflectively, and the receiver argument is ignored if
                // that method is static. Reflection failures are printed and leave reportMethod
                // null, while a wrong return type throws ClassCastException out of the
                // constructor.
                reportMethod = (SGReportMethodInf) reportClass.getDeclaredMethod("getInstance").invoke(reportClass);
            } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Registration happens in the constructor, so the listener is live from the first
        // instance() call until onDestroy unregisters it.
        CXEventCenter.registerEventListener(this, "logout");
    }

    /**
     * Keeps the config, loads the SDK's properties into mProperties and SGVar, sets every URL and
     * the SDK's activity, keeps the init callback and picks the channel's parts. Keys the host put
     * into mProperties before (e.g. "server", the base URL of a test server) win over the file's.
     * A "server" value ("http://host:port") is used as the location, so every host is that server.
     */
    public void initWithConfig(Activity activity, SGGameConfig config, SGCommonResult callback) {
        // Stored first so that getProductId, getLoginSuccString and the payment code read this
        // config.
        SGVar.sgGameConfig = config;
        Properties file = new Properties();
        // A missing or unreadable asset only prints the IOException. The file stays empty and each
        // lookup below falls back to its default: appid becomes "" and game keeps
        // config.getGame().
        try (InputStream in = activity.getAssets().open(SGConst.SDK_INFO_FILE_NAME)) {
            file.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        file.putAll(mProperties);
        // Replacing the field with the merged set means later readers of mProperties see the file
        // values plus the host's overrides.
        mProperties = file;
        config.setGame(mProperties.getProperty("game", config.getGame()));
        SGVar.appid = mProperties.getProperty("appid", "");
        SGVar.secretId = mProperties.getProperty("secretId", "");
        SGVar.secretKey = mProperties.getProperty("secretKey", "");
        SGVar.platform = mProperties.getProperty("platform", "");
        SGVar.ad_channel_id = mProperties.getProperty("ad_channel_id", "");
        SGVar.ad_channel_child_id = mProperties.getProperty("ad_channel_child_id", "");
        SGVar.game_version = mProperties.getProperty("game_version", "");
        // An empty or absent server leaves the config's existing location untouched.
        if (!PelriTecUtils.isNullOrEmpty(mProperties.getProperty("server"))) {
            config.setLocation(mProperties.getProperty("server"));
        }
        // The held context is what getLoginSuccString and the payment code pass to the device
        // utils, so those calls need this one first.
        GameContextHolder.Holder.INSTANCE.attachContext(activity);
        PelriTecConfig.s_Activity = activity;
        setInitCallBack(callback);
        // equalsIgnoreCase(null) is false, so an absent channel key selects the default branch, as
        // does any other value. "gartevia" in any letter case also matches.
        if ("GARTEVIA".equalsIgnoreCase(mProperties.getProperty("channel"))) {
            // The GARTEVIA channel (the com.gartevia frame, started with cfGame/cfFlag).
            setUserManager(new GARTEVIAUserManagerImpl());
            setCharger(new GARTEVIACharger());
            setActivityStub(new GARTEVIAActivityStubImpl());
            setExiter(new GARTEVIAExiter());
        } else {
            // The PELRITEC channel, the default.
            setUserManager(PELRITECUserManager.getInstance());
            setCharger(PELRITECCharger.getInstance());
            setActivityStub(PELRITECActivityStubImpl.getInstance());
            setExiter(DefaultExiter.getInstance());
        }
        // The reporter gets the activity only after all fields and channel parts are set.
        if (reportMethod != null) {
            reportMethod.onInitWithConfig(activity);
        }
    }

    public String getProductId() {
        // Returns the saved config's game, which the "game" property may have overwritten during
        // init.
        return SGVar.sgGameConfig.getGame();
    }

    public String getPlatform() {
        return SGVar.platform;
    }

    public String getDeviceId(Activity activity) {
        return PelriTecDeviceUtils.getOpenUDID(activity);
    }

    public void setInitCallBack(SGCommonResult callback) {
        this.initCallback = callback;
    }

    public void onNewIntent(Intent intent) {
        activityStub.onNewIntent(intent);
    }


    public void initCallBack(SGResult sgResult) {
        // Without a registered callback the result is dropped and initDone stays false, so login
        // keeps showing the wait message. A non-OK result is still passed on but leaves initDone
        // unchanged.
        if (initCallback == null) {
            return;
        }
        if (sgResult.isOK()) {
            initDone = true;
        }

        initCallback.onComplete(sgResult);
    }


    public void applicationInit(Activity activity) {
        activityStub.applicationInit(activity);
    }

    public void setExiter(SGExiterInf exiter) {
        this.exiter = exiter;
    }

    public void setCharger(PaymentProvider charger) {
        this.charger = charger;
    }

    public void setActivityStub(ActivityCallbacks activityStub) {
        this.activityStub = activityStub;
    }

    /**
     * Keeps the uid in SGVar.sgUser, PelriTecConfig.pelriTecUser and the user manager, then switches
     * the SDK client, so all holders agree before reporting.
     */
    public void setUid(String uid) {
        SGVar.sgUser.setUid(uid);
        PelriTecConfig.pelriTecUser.setUid(uid);
        userManager.setUid(uid);
        PelriTecGameSDK.getInstance().switchClient();
        // The reporter learns the uid only after the SDK client has switched.
        if (reportMethod != null) {
            reportMethod.onSetUID(uid);
        }
    }

    public void setUserManager(SGUserManagerInf userManager) {
        this.userManager = userManager;
    }

    public void onCreate(Activity activity) {
        // A second call, such as from a recreated activity, returns at once, so the stub's
        // onCreate and the update check are not repeated.
        if (created) {
            return;
        }
        activityStub.onCreate(activity);
        if (reportMethod != null) {
            reportMethod.onCreate(activity);
        }
        // Runs the update check on the same UpdateChecker instance that login consults before
        // signing in.
        UpdateChecker.getInstance().checkUpdate(activity);
        created = true;
    }

    public void onDestroy(Activity activity) {
        activityStub.onDestroy(activity);
        // After this the instance no longer receives "logout" events, and nothing here registers
        // it again.
        CXEventCenter.unregisterEventListener(this, "logout");
        if (reportMethod != null) {
            reportMethod.onDestroy(activity);
        }

        // unregisterReceiver throws if the receiver is not currently registered, for example after
        // onPause or when onResume never ran. That exception is swallowed on purpose.
        try {
            activity.unregisterReceiver(PelriTecInstallReceiver.getInstance());
        } catch (Exception e) {
        }
    }

    public void applicationDestroy(Activity activity) {
        activityStub.applicationDestroy(activity);

    }

    public void onPause(Activity activity) {
        activityStub.onPause(activity);
        if (reportMethod != null) {
            reportMethod.onPause(activity);
        }
        // onResume registers the install receiver again.
        try {
            activity.unregisterReceiver(PelriTecInstallReceiver.getInstance());
        } catch (Exception e) {
        }
    }

    public void onStart(Activity activity) {
        activityStub.onStart(activity);
        if (reportMethod != null) {
            reportMethod.onStart(activity);
        }
    }

    public void onResume(final Activity activity) {
        activityStub.onResume(activity);
        if (reportMethod != null) {
            reportMethod.onResume(activity);
        }
        // The receiver is registered on every resume and removed in onPause and onDestroy, so it
        // listens between onResume and onPause.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        // The int-flag overload is used from API 33. With Context.RECEIVER_NOT_EXPORTED, system
        // package broadcasts still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //android 13
            activity.registerReceiver(PelriTecInstallReceiver.getInstance(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33 the two-argument overload is used, because the flag constant is not
            // available there.
            activity.registerReceiver(PelriTecInstallReceiver.getInstance(), intentFilter);
        }
    }

    public void onStop(Activity activity) {
        activityStub.onStop(activity);
        if (reportMethod != null) {
            reportMethod.onStop(activity);
        }

    }

    public void onRestart(Activity activity) {
        activityStub.onRestart(activity);
        if (reportMethod != null) {
            reportMethod.onRestart(activity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The stub sees the result before the reporter.
        activityStub.onActivityResult(activity, requestCode, resultCode, data);
        if (reportMethod != null) {
            reportMethod.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public boolean userCenter(Activity activity) {
        // Opens the user center through the manager and returns whether the manager reports having
        // one.
        userManager.userCenter(activity);
        return userManager.isHasUserCenter();
    }

    public boolean isHasUserCenter() {
        return userManager.isHasUserCenter();
    }

    public void openZCChat(Activity activity) {
        userManager.openZcChat(activity);
    }

    /**
     * 未读消息数
     */
    public int postZCUnReadMessage(Activity activity) {
        return userManager.postZCUnReadMessage(activity);
    }

    public boolean isSupportChangeAccount(Activity activity, Bundle bundle) {
        // Both arguments are ignored; the answer comes from the user manager alone.
        return userManager.isSupportChangeAccount();
    }

    public void changeAccount(Activity activity, Bundle bundle) {
        userManager.changeAccount(activity, bundle);
    }

    public boolean has3rdExitView(Activity activity) {
        // Both exit calls go to whichever exiter the channel selection installed.
        return exiter.has3rdExitView(activity);
    }

    public void exit(Activity activity, SGExitCallbackInf exitCallback) {
        exiter.exit(activity, exitCallback);
    }

    public String getLoginSuccString(Bundle bundle) {
        // Builds the login report as a JSON string from SGVar, device data and the channel bundle.
        JSONObject result = new JSONObject();
        try {
            result.put("platform", SGVar.platform);
            result.put("game", SGVar.sgGameConfig.getGame());
            JSONObject channelParams = new JSONObject();
            // Each bundle entry is copied under its own key, so {"k":"v"} in the bundle becomes
            // {"k":"v"}. A null bundle gives {}.
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    channelParams.put(key, bundle.get(key));
                }
            }

            result.put("ad_channel_id", SGVar.ad_channel_id);
            result.put("ad_channel_child_id", SGVar.ad_channel_child_id);
            result.put("device_id", PelriTecDeviceUtils.getOpenUDID(GameContextHolder.Holder.INSTANCE.getContext()));
            // channel_param holds the nested object's text, not an object, so readers must parse
            // it a second time.
            result.put("channel_param", channelParams.toString());

            result.put("time", SGUtils.timestamp());
            result.put("game_version", SGVar.game_version);

            result.put("imei_1", PelriTecDeviceUtils.getIMEI1(GameContextHolder.Holder.INSTANCE.getContext()));
            result.put("imei_2", PelriTecDeviceUtils.getIMEI2(GameContextHolder.Holder.INSTANCE.getContext()));
            result.put("oaid", PelriTecApplication.getOaid());
            result.put("android_id", PelriTecDeviceUtils.getLocalAndroidId(GameContextHolder.Holder.INSTANCE.getContext()));
            // Brand and model are joined with a colon, giving "brand:model".
            result.put("device_model", PelriTecDeviceUtils.getDeviceBrand() + ":" + PelriTecDeviceUtils.getDeviceModel());
            result.put("device_os", PelriTecDeviceUtils.getDeviceVersion());
            result.put("sdk_version", SGConst.SDK_VERSIOND);
            // device_type is always 1 here, the same value doPay sends.
            result.put("device_type", 1);
            result.put("client_ip", SGConfig.updateInfo.getClient_ip());
            // Uses PelriTecConfig.s_Activity, set in initWithConfig, rather than the held context.
            result.put("is_simulator", PelriTecDeviceUtils.isEmulatorsType(PelriTecConfig.s_Activity));
        } catch (JSONException e) {
            // A JSONException is only printed, and the fields put before it still appear in the
            // returned string.
            e.printStackTrace();
        }
        return result.toString();
    }

    public void setUserListener(Activity activity, SGUserListenerInf listener) {
        userManager.setUserListener(activity, listener);
    }

    public SGReportMethodInf getReportMethodInf() {
        return reportMethod;
    }

     /// 角色相关接口<

    /**
     * 角色服务器
     *
     * @param activity 指定页面UI
     * @param infoMap   server_id、server_name、role_id、role_name、level(不能为空)
     */
    public void initServer(Activity activity, HashMap<String, Object> infoMap) {

        // A null or empty map returns before touching role state, so neither the heartbeat nor the
        // user manager is told.
        if (infoMap == null || infoMap.isEmpty()) {
            return;
        }
        final PelriTecRoleParam role = SGVar.sgUser.getRoleParam();
        // Missing keys become the text "null" through String.valueOf. For example, a map without
        // server_name sets server_name to "null".
        role.setServer_id(String.valueOf(infoMap.get("server_id")));
        role.setServer_name(String.valueOf(infoMap.get("server_name")));
        role.setRole_id(String.valueOf(infoMap.get("role_id")));
        role.setRole_name(String.valueOf(infoMap.get("role_name")));

        Object levelObj = infoMap.get("level");
        if (levelObj == null) {
            // Thrown after the server and role fields have already been written, so a missing
            // level leaves those fields updated but reports nothing.
            throw new RuntimeException("SG_LEVEL为空");
        }
        String levelStr = String.valueOf(levelObj).trim();
        // The value is trimmed and then parsed, so " 12 " gives 12, while "12.5" or "" throws
        // NumberFormatException.
        role.setLevel(Integer.parseInt(levelStr));
        // The login report runs after the role is filled in, and only then does the heartbeat
        // start. logoutServer and logout stop it again.
        HeartbeatReporter.reportLoginServer(activity);
        //打开心跳上报
        HeartbeatReporter.ReporterHolder.INSTANCE.startHeartbeat();

        // The manager receives values read back from the role object, so level is an int even if
        // the map held a string.
        Bundle bundle = new Bundle();
        bundle.putString("server_id", role.getServer_id());
        bundle.putString("server_name", role.getServer_name());
        bundle.putString("role_id", role.getRole_id());
        bundle.putString("role_name", role.getRole_name());
        bundle.putInt("level", role.getLevel());
        userManager.initServer(activity, bundle);
    }

    /**
     * 角色升级
     *
     * @param activity
     * @param rankMap   level 等级
     * @param callback 更新状态
     */
    public void upgradeRole(Activity activity, HashMap<String, Object> rankMap, SGRoleOptCallBackInf callback) {
        if (rankMap == null || rankMap.isEmpty()) {
            return;
        }
        // Only the level changes; server and role ids stay as initServer or createRole left them.
        final PelriTecRoleParam role = SGVar.sgUser.getRoleParam();

        Object levelObj = rankMap.get("level");
        if (levelObj == null) {
            throw new RuntimeException("SG_LEVEL为空");
        }
        String levelStr = String.valueOf(levelObj).trim();
        role.setLevel(Integer.parseInt(levelStr));
        HeartbeatReporter.reportRoleLevel(activity);
        if (reportMethod != null) {
            // The reporter gets the parsed int level after the heartbeat report.
            reportMethod.onLevel(role.getLevel());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("level",role.getLevel());
        userManager.roleUpgrade(activity, bundle, callback);
    }

    /**
     * 创建角色
     *
     * @param activity
     * @param infoMap   role_id、role_name、level 等级、server_id、server_name
     * @param callback 更新状态
     */
    public void createRole(Activity activity, HashMap<String, Object> infoMap, SGRoleOptCallBackInf callback) {
        if (infoMap == null || infoMap.isEmpty()) {
            return;
        }
        // Fills and parses fields as initServer does, but it reports a role creation and does not
        // start the heartbeat.
        final PelriTecRoleParam role = SGVar.sgUser.getRoleParam();
        role.setServer_id(String.valueOf(infoMap.get("server_id")));
        role.setServer_name(String.valueOf(infoMap.get("server_name")));
        role.setRole_id(String.valueOf(infoMap.get("role_id")));
        role.setRole_name(String.valueOf(infoMap.get("role_name")));

        Object levelObj = infoMap.get("level");
        if (levelObj == null) {
            throw new RuntimeException("SG_LEVEL为空");
        }
        String levelStr = String.valueOf(levelObj).trim();
        role.setLevel(Integer.parseInt(levelStr));
        HeartbeatReporter.reportRoleCreate(activity);
        Bundle bundle = new Bundle();
        bundle.putString("server_id", role.getServer_id());
        bundle.putString("server_name", role.getServer_name());
        bundle.putString("role_id", role.getRole_id());
        bundle.putString("role_name", role.getRole_name());
        bundle.putInt("level", role.getLevel());
        userManager.roleCreate(activity, bundle, callback);
    }

    /**
     * 场景报告
     *
     * @param activity 指定页面UI
     * @param infoMap   gate_id场景ID、gate_name场景名称
     */
    public void gateReport(Activity activity, HashMap<String, Object> infoMap) {
        if (infoMap == null || infoMap.isEmpty()) {
            return;
        }
        final PelriTecRoleParam role = SGVar.sgUser.getRoleParam();
        // Missing gate keys become the text "null", and the bundle carries that text on.
        role.setGate_id(String.valueOf(infoMap.get("gate_id")));
        role.setGate_name(String.valueOf(infoMap.get("gate_name")));

        HeartbeatReporter.reportRoleGate(activity);
        Bundle bundle = new Bundle();
        bundle.putString("gate_id", role.getGate_id());
        bundle.putString("gate_name", role.getGate_name());
        userManager.gateReport(activity, bundle);
    }

    /**
     * 角色VIP升级
     *
     * @param activity 指定页面UI
     * @param vipMap   old_vip_level原vip等级、vip_level现在vip等级
     */
    public void upRoleVipLevel(Activity activity, HashMap<String, Object> vipMap) {
        if (vipMap == null || vipMap.isEmpty()) {
            return;
        }
        final PelriTecRoleParam role = SGVar.sgUser.getRoleParam();
        // The values must be Integer objects; a Long, a String or any other type throws
        // ClassCastException.
        role.setOld_vip_level((Integer) vipMap.get("old_vip_level"));
        role.setVip_level((Integer) vipMap.get("vip_level"));

        HeartbeatReporter.reportRoleVip(activity);
        Bundle bundle = new Bundle();
        bundle.putInt("old_vip_level", role.getOld_vip_level());
        bundle.putInt("vip_level", role.getVip_level());
        userManager.upRoleVipLevel(activity, bundle);
    }


    ////>

    /**
     * 登出服务器
     *
     * @param activity 指定页面UI
     */
    public void logoutServer(Activity activity) {
        // Reports the logout before stopping the heartbeat, then lets the user manager log out of
        // the server.
        HeartbeatReporter.reportLogoutServer(activity);
        // 关闭心跳
        HeartbeatReporter.ReporterHolder.INSTANCE.stopHeartbeat();
        userManager.logoutServer(activity);
    }

    /**
     * 事件统计/上报
     *
     * @param infoMap   event_type事件类型、event_name事件名称、event_params事件参数
     */
    public void upEventLog(Activity activity, HashMap<String, Object> infoMap) {
        if (infoMap == null || infoMap.isEmpty()) {
            return;
        }
        // The casts require String values, and anything else throws ClassCastException. An absent
        // key passes null through to both the report and the bundle.
        String eventType = (String) infoMap.get("event_type");
        String eventName = (String) infoMap.get("event_name");
        String eventParams = (String) infoMap.get("event_params");
        HeartbeatReporter.reportEventSdk(activity,eventType,eventName,eventParams);

        Bundle bundle = new Bundle();
        // The bundle uses camelCase keys, unlike the map's snake_case keys.
        bundle.putString("eventType", eventType);
        bundle.putString("eventName", eventName);
        bundle.putString("eventParams", eventParams);
        userManager.upEventLog(activity, bundle);
    }

    ////角色扩展接口<
    public void showFloatMenu(Activity activity) {
        // Unlike the other methods that pass calls to the user manager, these three accept a null
        // manager and then do nothing.
        if (userManager != null) {
            userManager.showFloatMenu(activity);
        }
    }

    public void hideFloatMenu(Activity activity) {
        if (userManager != null) {
            userManager.hideFloatMenu(activity);
        }
    }

    public void downloadApk(Activity activity,String apkUrl) {
        if (userManager != null) {
            userManager.downloadApk(activity, apkUrl);
        }
    }


    //角色相关接口>

    public void logout(Activity activity, Bundle bundle) {
        // Also reached through onCXEvent, where the bundle is null and the activity is
        // PelriTecConfig.s_Activity.
        userManager.logout(activity, bundle);
        // The heartbeat is stopped after the manager's logout, whether the call came from the game
        // or from onCXEvent.
        HeartbeatReporter.ReporterHolder.INSTANCE.stopHeartbeat();
    }

    public void login(final Activity activity, final Bundle bundle) {
        // Shows a wait message and returns until initCallBack has seen an OK result.
        if (!initDone){
            SGToast.showMessage(activity,"请等待初始化完成");
            return;
        }
        // A worker thread waits in awaitReady so that the UI thread does not block on it. The
        // login itself is posted back to the UI thread through loginOnUi.
        new Thread(() -> {
            try {
                UpdateChecker.getInstance().awaitReady();
                // If the game is up to date or the update is optional, login proceeds. If the
                // update is mandatory, the thread ends without logging in, and the caller gets no
                // signal from here.
                if (UpdateChecker.getInstance().isUpToDate()) {
                    loginOnUi(activity, bundle);
                } else {
                    System.out.println("UPDATE-LOGIN");
                    if(!SGConfig.updateInfo.isMandatory()) {
                        loginOnUi(activity, bundle);
                    }
                }
            } catch (InterruptedException e) {
                System.out.println("线程中断:" + e.getMessage());
                // An interruption is treated like a finished check, and login goes ahead.
                loginOnUi(activity, bundle);
            }
        }).start();
    }

    private void loginOnUi(Activity activity, Bundle bundle) {
        // userManager is read when the runnable runs, so a manager swapped in meanwhile takes the
        // call.
        activity.runOnUiThread(() -> userManager.login(activity, bundle));
    }

    public void payFixed(Activity activity, String productName, String productId, String productDesc, int purchaseQuantity, int amount, String currency, String gameOrderSn, boolean sandbox, SGPayCallBackInf payCallBack) {
        // If the user is not logged in, this shows the localized cx_code_no_login text and stops
        // before any request is made.
        if (!PelriTecConfig.isLogin) {
            PelriTecToast.showMessage(activity, activity.getString(PelriTecResourceUtil.getString(activity, "cx_code_no_login")));
            return;
        }
        // Holds every purchase argument so that the switch-check callback can continue the
        // purchase later.
        PayResultCallback resultCallback = new PayResultCallback(this,
                activity,
                productName,
                productId,
                productDesc,
                purchaseQuantity,
                amount,
                currency,
                gameOrderSn,
                sandbox,
                payCallBack);

        Bundle bundle = new Bundle();
        bundle.putString("game", SGVar.sgGameConfig.getGame());
        bundle.putString("platform", SGVar.platform);
        bundle.putString("ad_channel_id", SGVar.ad_channel_id);
        bundle.putString("ad_channel_child_id", SGVar.ad_channel_child_id);
        bundle.putString("device_id", PelriTecDeviceUtils.getOpenUDID(GameContextHolder.Holder.INSTANCE.getContext()));
        bundle.putString("open_id", PelriTecConfig.pelriTecUser.getUser_id());
        bundle.putString("uid", PelriTecConfig.pelriTecUser.getUid());
        // The switch check always sends amount 1; the real amount stays in resultCallback.
        bundle.putInt("amount", 1);
        PelriTecHttpClient httpClient = new PelriTecHttpClient();
        // The request is asynchronous, so payFixed returns before any result, and the outcome
        // reaches payCallBack through the callbacks.
        httpClient.postAsyncSign(SGConfig.PAY_CHECK_SWITCH, bundle, new PaySwitchCallback(resultCallback));
    }

    /**
     * Static, so callbacks that hold only the facade can run it; the facade supplies the charger
     * for the channel parameters.
     */
    static void doPay(SGGameProxy facade, Context activity, boolean lianServer, String orderId, String goodsId, String goodsName, int purchaseQuantity, int amount, String currency, String payExt, boolean sandbox, SGPayCallBackInf callback) {
        // The amount is wrapped in a BigDecimal for createFromRMBFen, while the raw int amount is
        // what the request sends under SG_PAY_AMOUNT.
        SGPayParam payParam = new SGPayParam(
                SGMoneyUtils.createFromRMBFen(new BigDecimal(amount)),
                payExt,
                goodsId,
                goodsName,
                purchaseQuantity,
                orderId,
                currency,
                callback);

        // The charger derives channel pay parameters from payParam; they are sent as
        // SG_PAY_PARAMS_EXT, separate from payExt.
        String channel_pay_params = facade.charger.getChannelPayParams(payParam);
        OrderCreatedHandler asyncResultCallback = new OrderCreatedHandler(facade,
                payParam,
                lianServer,
                activity,
                callback
        );

        // Server, role and level come from the role state that initServer, createRole and
        // upgradeRole keep, so paying before those calls sends whatever that state already holds.
        PelriTecRoleParam roleParam = SGVar.sgUser.getRoleParam();

        Bundle params = new Bundle();
        params.putString(new String(SGGamePayKey.SG_PAY_GAME), SGVar.sgGameConfig.getGame());
        params.putString(new String(SGGamePayKey.SG_PAY_PLATFORM), SGVar.platform);
        params.putString(new String(SGGamePayKey.SG_PAY_AD_CHANNEL_ID), SGVar.ad_channel_id);
        params.putString(new String(SGGamePayKey.SG_PAY_AD_CHANNEL_CHILD_ID), SGVar.ad_channel_child_id);
        params.putInt(new String(SGGamePayKey.SG_PAY_DEVICE_TYPE), 1);
        params.putString(new String(SGGamePayKey.SG_PAY_DEVICE_MODEL), PelriTecDeviceUtils.getDeviceBrand() + ":" + PelriTecDeviceUtils.getDeviceModel());
        params.putString(new String(SGGamePayKey.SG_PAY_THIRD_ORDER_ID), orderId);
        params.putString(new String(SGGamePayKey.SG_PAY_UID), PelriTecConfig.pelriTecUser.getUid());
        params.putString(new String(SGGamePayKey.SG_PAY_OPEN_ID), PelriTecConfig.pelriTecUser.getUser_id());
        params.putString(new String(SGGamePayKey.SG_PAY_SERVER_ID), roleParam.getServer_id());
        params.putString(new String(SGGamePayKey.SG_PAY_SERVER_NAME), roleParam.getServer_name());
        params.putString(new String(SGGamePayKey.SG_PAY_ROLE_ID), roleParam.getRole_id());
        params.putString(new String(SGGamePayKey.SG_PAY_ROLE_NAME), roleParam.getRole_name());
        params.putInt(new String(SGGamePayKey.SG_PAY_LEVEL), roleParam.getLevel());
        params.putString(new String(SGGamePayKey.SG_PAY_GOODS_ID), goodsId);
        params.putString(new String(SGGamePayKey.SG_PAY_GOODS_NAME), goodsName);
        params.putInt(new String(SGGamePayKey.SG_PAY_QUANTITY), purchaseQuantity);
        params.putInt(new String(SGGamePayKey.SG_PAY_AMOUNT), amount);
        params.putString(new String(SGGamePayKey.SG_PAY_CURRENCY), currency);
        params.putString(new String(SGGamePayKey.SG_PAY_PARAMS_EXT), channel_pay_params);
        params.putString(new String(SGGamePayKey.SG_PAY_PAY_EXT), payExt);
        params.putString(new String(SGGamePayKey.SG_PAY_DEVICE_ID), PelriTecDeviceUtils.getOpenUDID(GameContextHolder.Holder.INSTANCE.getContext()));
        params.putString(new String(SGGamePayKey.SG_PAY_PACKAGE_NAME), PelriTecUtils.getGamePkgName(GameContextHolder.Holder.INSTANCE.getContext()));
        params.putString(new String(SGGamePayKey.SG_PAY_OS_VERSION), PelriTecDeviceUtils.getDeviceVersion());
        params.putString(new String(SGGamePayKey.SG_PAY_GAME_VERSION), SGVar.game_version);
        params.putString(new String(SGGamePayKey.SG_PAY_SDK_VERSION), SGConst.SDK_VERSIOND);
        params.putString(new String(SGGamePayKey.SG_PAY_MAC), PelriTecDeviceUtils.getMACAddress(GameContextHolder.Holder.INSTANCE.getContext()));
        params.putString(new String(SGGamePayKey.SG_PAY_IMEI), PelriTecDeviceUtils.getIMEI1(GameContextHolder.Holder.INSTANCE.getContext()));
        params.putString(new String(SGGamePayKey.SG_PAY_IMEI_2), PelriTecDeviceUtils.getIMEI2(GameContextHolder.Holder.INSTANCE.getContext()));
        params.putString(new String(SGGamePayKey.SG_PAY_OAID), PelriTecApplication.getOaid());
        params.putString(new String(SGGamePayKey.SG_PAY_ANDROID_ID), PelriTecDeviceUtils.getLocalAndroidId(GameContextHolder.Holder.INSTANCE.getContext()));
        params.putBoolean(new String(SGGamePayKey.SG_PAY_SAND_BOX), sandbox);
        // The user's token is sent as SG_PAY_SESSION_KEY.
        params.putString(new String(SGGamePayKey.SG_PAY_SESSION_KEY), PelriTecConfig.pelriTecUser.getToken());

        PelriTecHttpClient httpClient = new PelriTecHttpClient();
        // CreateOrderCallback wraps the handler that holds payParam and lianServer for the created
        // order.
        httpClient.postAsyncSign(SGConfig.PAY_CREARE_ORDER, params, new CreateOrderCallback(asyncResultCallback));
    }

    @Override
    public void onCXEvent(String eventName, int resultCode, int msgid, Object data) {
        // resultCode, msgid and data are ignored; only the event name decides.
        if ("logout".equals(eventName)) {
            logout(PelriTecConfig.s_Activity, null);
        }
    }
}
