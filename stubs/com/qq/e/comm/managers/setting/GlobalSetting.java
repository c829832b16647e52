// Stand-in for the GDT (Tencent) ad SDK (not available here): global settings, only recorded.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static volatile int channel;

    public static void setChannel(int channelId) {
        channel = channelId;
    }
}
