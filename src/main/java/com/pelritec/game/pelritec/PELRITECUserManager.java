/*
 * Implements the framework's user-manager interface for the PelriTec SDK, mostly by forwarding
 * calls and leaving unsupported ones empty. The listener from setUserListener is kept in a static
 * field, which PELRITECSdkInitializer's callback reads to report login and logout. Account
 * switching takes two steps. changeAccount marks the switch and logs out. Then onCXEvent, which
 * the activity stub subscribes to logoutSuc, logs in again with the saved activity.
 */
package com.pelritec.game.pelritec;

import android.app.Activity;
import android.os.Bundle;

import com.pelritec.game.interf.SGRoleOptCallBackInf;
import com.pelritec.game.interf.SGUserListenerInf;
import com.pelritec.game.interf.SGUserManagerInf;
import com.pelritec.game.model.SGConst;
import com.pelritec.game.model.SGResult;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.utils.event.ICXEventListener;

public final class PELRITECUserManager implements SGUserManagerInf, ICXEventListener {
    /**
     * Static and package-private so the initializer's callback can reach it; null until
     * setUserListener runs.
     */
    static SGUserListenerInf userListener;

    /**
     * Separates a logout started by changeAccount from a plain logout, which leaves it false so
     * onCXEvent does not log in again.
     */
    private boolean accountChanging = false;
    private Activity pendingActivity;//切换账号后重新登录所用的Activity

    /**
     * Holder idiom: the instance is built on the first getInstance call, class initialization
     * makes that thread-safe, and it is never reset.
     */
    static final class InstanceHolder {
        static final PELRITECUserManager instance = new PELRITECUserManager();
    }

    public static PELRITECUserManager getInstance() {
        return InstanceHolder.instance;
    }

    private PELRITECUserManager() {
    }

    @Override
    public final boolean isSupportChangeAccount() {
        return true;
    }

    @Override
    public final boolean isHasUserCenter() {
        return false;
    }

    @Override
    public final void login(Activity activity, Bundle bundle) {
        PelriTecGameSDK.getInstance().login(activity);
    }

    @Override
    public final void downloadApk(Activity activity, String apkUrl) {
        PelriTecGameSDK.getInstance().realDowloadApk(activity, apkUrl);
    }

    /**
     * Does nothing, in line with isHasUserCenter returning false.
     */
    @Override
    public final void userCenter(Activity activity) {
    }

    @Override
    public final void initServer(Activity activity, Bundle bundle) {
    }

    @Override
    public final void logoutServer(Activity activity) {
    }

    @Override
    public final void setUid(String uid) {
    }

    @Override
    public final void setUserListener(Activity activity, SGUserListenerInf listener) {
        //注册用户回调
        userListener = listener;
    }

    @Override
    public final void logout(Activity activity, Bundle bundle) {
        PelriTecGameSDK.getInstance().logout(activity);
    }

    @Override
    public final void changeAccount(Activity activity, Bundle bundle) {
        //标记一下账号正在切换
        accountChanging = true;
        // Not cleared after use, so it keeps pointing at this activity until the next
        // changeAccount call.
        pendingActivity = activity;
        PelriTecGameSDK.getInstance().logout(activity);
    }

    @Override
    public final void gateReport(Activity activity, Bundle bundle) {
    }

    @Override
    public final void roleCreate(Activity activity, Bundle bundle, SGRoleOptCallBackInf callback) {
        // CODE_SUCC is the success code used throughout this package. Unlike roleUpgrade, this callback
        // must not be null.
        callback.onCreate(SGResult.withCode(SGConst.CODE_SUCC));
    }

    @Override
    public final void roleUpgrade(Activity activity, Bundle bundle, SGRoleOptCallBackInf callback) {
        // Unlike roleCreate, a null callback is allowed and simply skipped.
        if (callback != null) {
            callback.onUpgrade(SGResult.withCode(SGConst.CODE_SUCC));
        }
    }

    @Override
    public final void upRoleVipLevel(Activity activity, Bundle bundle) {
    }

    @Override
    public final void upEventLog(Activity activity, Bundle bundle) {
    }

    @Override
    public final void showFloatMenu(Activity activity) {
        PelriTecGameSDK.getInstance().showFloat(activity);
    }

    @Override
    public final void hideFloatMenu(Activity activity) {
        PelriTecGameSDK.getInstance().hideFloat(activity);
    }

    @Override
    public final void openZcChat(Activity activity) {
        PelriTecGameSDK.getInstance().openZcChat(activity);
    }

    @Override
    public final int postZCUnReadMessage(Activity activity) {
        return PelriTecGameSDK.getInstance().postZCUnReadMessage(activity);
    }

    /**
     * 监听切换账号
     */
    @Override
    public final void onCXEvent(String operateType, int code, int childCode, Object data) {
        // The flag is cleared before login, so only the first logoutSuc after changeAccount leads
        // to a new login.
        if ("logoutSuc".equals(operateType) && accountChanging) {
            // 重置切换标志
            accountChanging = false;
            // 执行登录逻辑
            PelriTecGameSDK.getInstance().login(pendingActivity);
        }
    }
}
