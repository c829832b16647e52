/*
 * Writes or removes the login token in the same SharedPreferences file that LoginRecorder uses,
 * under its own key.
 */
package com.pelritec.sdk.login;

import android.app.Activity;
import android.content.Context;

/**
 * 保存/清除登录 token（pelritec_sp_storage 的 user_token），PelriTecMainActivity 启动时读取它自动登录。
 */
public class PelriTecTokenRouter {
    private static final String SP_NAME = "pelritec_sp_storage";
    private static final String KEY_TOKEN = "user_token";

    public static void handleLoginToken(Activity activity, String token) {
        // The application context keeps the activity out of the write; apply saves asynchronously,
        // so a read right after sees the in-memory value.
        activity.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit().putString(KEY_TOKEN, token).apply();
    }

    public static void clearLogin(Activity activity) {
        activity.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit().remove(KEY_TOKEN).apply();
    }
}
