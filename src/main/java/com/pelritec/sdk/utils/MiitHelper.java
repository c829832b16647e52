/*
 * Reports device ids to an AppIdsUpdater. getDeviceIds calls it back synchronously on the calling
 * thread with an empty string.
 */
package com.pelritec.sdk.utils;

import android.content.Context;

/**
 * 获取 OAID。此处没有移动安全联盟(MSA) SDK，取不到 OAID，回调空字符串。
 */
public class MiitHelper {
    private final AppIdsUpdater listener;

    public MiitHelper(AppIdsUpdater listener) {
        this.listener = listener;
    }

    public void getDeviceIds(Context context) {
        // With a null listener, getDeviceIds does nothing.
        if (listener != null) {
            listener.onIdsAvailable("");
        }
    }

    public interface AppIdsUpdater {
        void onIdsAvailable(String ids);
    }
}
