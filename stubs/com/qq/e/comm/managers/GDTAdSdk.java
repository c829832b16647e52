// Stand-in for the GDT (Tencent) ad SDK (not available here): SDK start-up. start() succeeds when
// initWithoutStart was given an app id, else it fails. It answers at once.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    private static volatile String appId;

    public static void initWithoutStart(Context context, String id) {
        appId = id;
    }

    public static void start(OnStartListener listener) {
        String id = appId;
        if (id != null && !id.trim().isEmpty()) {
            listener.onStartSuccess();
        } else {
            listener.onStartFailed(new IllegalStateException("missing app id"));
        }
    }
}
