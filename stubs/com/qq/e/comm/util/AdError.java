// Stand-in for the GDT (Tencent) ad SDK (not available here): an ad error.
package com.qq.e.comm.util;

public class AdError {
    public AdError(int errorCode, String errorMsg) {
    }
}
