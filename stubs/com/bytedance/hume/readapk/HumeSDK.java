// Stand-in for the ByteDance Hume channel-reading SDK (not available here). No channel is packed
// into this APK, so getChannel returns null.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static final String VERSION = "0.0.0-stand-in";

    public static String getChannel(Context context) {
        return null;
    }

    public static String getVersion() {
        return VERSION;
    }
}
