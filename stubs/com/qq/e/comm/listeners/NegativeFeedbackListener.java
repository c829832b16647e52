// Stand-in for the GDT (Tencent) ad SDK (not available here): told when a user's complaint about
// an ad was accepted.
package com.qq.e.comm.listeners;

public interface NegativeFeedbackListener {
    void onComplainSuccess();
}
