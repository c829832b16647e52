// Stand-in for the GDT (Tencent) ad SDK (not available here): the multi-process flag, only
// recorded.
package com.qq.e.ads.cfg;

public class MultiProcessFlag {
    private static volatile boolean multiProcess;

    public static void setMultiProcess(boolean on) {
        multiProcess = on;
    }
}
