package com.pelritec.sdk.utils.report;

import android.util.Log;

/**
 * Takes each attribution event the report method confirms (1 activation, 2 registration, 3 payment)
 * for the ad channel set by setChannel, and writes it to the log under tag "ReportEngine".
 */
public class ReportEngine {
    private static final String TAG = "ReportEngine";

    private volatile String channel = "";

    private static final class Holder {
        private static final ReportEngine INSTANCE = new ReportEngine();
    }

    public static ReportEngine getInstance() {
        return Holder.INSTANCE;
    }

    private ReportEngine() {
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * @param type    1 activation, 2 registration, 3 payment
     * @param orderId the paid order (payment only, else "")
     * @param payType the server's pay_type (payment only, else 0)
     */
    public void report(int type, String orderId, int payType) {
        Log.i(TAG, channel + " type=" + type + " order_id=" + orderId + " pay_type=" + payType);
    }
}
