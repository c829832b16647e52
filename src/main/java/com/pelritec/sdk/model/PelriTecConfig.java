/*
 * Process-wide static state shared across the SDK with no synchronization: context, current
 * activity, user, role, game settings, login and float flags, and switch-account data. The request
 * interceptors read the token, appid, secrets, activity and switch-account fields from here.
 */
package com.pelritec.sdk.model;

import android.app.Activity;
import android.content.Context;

public final class PelriTecConfig {
    public static Context context = null;

    public static String signKey = "";

    public static PelriTecUser pelriTecUser = new PelriTecUser();

    public static PelriTecRoleParam pelriTecRoleParam = new PelriTecRoleParam();

    public static PelriTecGameSetting pelriTecGameSetting = new PelriTecGameSetting();

    public static boolean isInit = true;
    public static boolean isLogin = false;
    public static boolean isShowFloat = false;

    /**
     * The user-header interceptor passes this activity to the device-id lookup on every ordinary
     * request.
     */
    public static Activity s_Activity = null;
    
    //切换账号
    public static PelriTecSwitchClient switchClient = new PelriTecSwitchClient();
    /**
     * Must be true, together with an active switchClient, for user-info and identify requests to
     * carry the switch token.
     */
    public static boolean isSwitchClientRequest = false;

    public static PelriTecLoginType loginType = new PelriTecLoginType();
}
