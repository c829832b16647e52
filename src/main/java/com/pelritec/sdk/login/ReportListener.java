package com.pelritec.sdk.login;

/**
 * What the report server answered, for PelriTecBaseReportMethod. Every method does nothing here:
 * each request's listener overrides only the answer it waits for.
 */
public abstract class ReportListener {

    /** reportConfig: the server opened ad reporting. */
    public void onConfigSuccess() {
    }

    /** reportConfig: reporting closed, or the request failed. */
    public void onConfigFailed() {
    }

    /** reportActInfo: act is true when this device is to be reported as activated. */
    public void onActReported(boolean act) {
    }

    /** reportRegInfo: act as above, isReg true when this user is to be reported as registered. */
    public void onRegReported(boolean act, boolean isReg) {
    }

    /** reportPayInfo: act and isReg as above, isPay true when the order is to be reported as paid. */
    public void onPayReported(boolean act, boolean isReg, boolean isPay, int payType) {
    }
}
