// Stand-in for the QiYu (NetEase) customer-service SDK (not available here). It opens no chat
// screen; it keeps statically the last user info and the last opened ConsultSource and title
// (lastUserInfo/lastOpenedSource/lastOpenedTitle are test hooks). setUserInfo always succeeds.
package com.qiyukf.unicorn.api;

import android.content.Context;

import com.qiyukf.nimlib.sdk.RequestCallback;

public class Unicorn {
    private static String appKey;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static boolean initialized;
    private static YSFUserInfo lastUserInfo;
    private static ConsultSource lastOpenedSource;
    private static String lastOpenedTitle;

    public static synchronized void config(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        appKey = key;
        options = ysfOptions;
        imageLoader = loader;
    }

    public static synchronized void initSdk() {
        initialized = true;
    }

    /** Logs the user out: the user info is forgotten. */
    public static synchronized void logout() {
        lastUserInfo = null;
    }

    public static void setUserInfo(YSFUserInfo userInfo, RequestCallback<Void> callback) {
        synchronized (Unicorn.class) {
            lastUserInfo = userInfo;
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public static synchronized void openServiceActivity(Context context, String title, ConsultSource source) {
        lastOpenedTitle = title;
        lastOpenedSource = source;
    }

    /** Test hook: the user info last set, or null (also after logout). */
    public static synchronized YSFUserInfo lastUserInfo() {
        return lastUserInfo;
    }

    /** Test hook: the ConsultSource last passed to openServiceActivity, or null. */
    public static synchronized ConsultSource lastOpenedSource() {
        return lastOpenedSource;
    }

    /** Test hook: the title last passed to openServiceActivity, or null. */
    public static synchronized String lastOpenedTitle() {
        return lastOpenedTitle;
    }
}
