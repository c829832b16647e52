// Stand-in for the Ipaynow payment plugin (not available here). No money moves: pay() answers the
// result receiver at once with respCode "02" (cancelled, unpaid). Only a test's own call to
// setNextResult changes the answer, for the next pay() only.
package com.ipaynow.plugin.api;

import android.app.Activity;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;

public class IpaynowPlugin {
    public static final String CANCELLED = "02";

    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();
    private static String nextResult;

    private Activity activity;
    private IpaynowLoading defaultLoading;
    private IpaynowLoading loading;
    private ReceivePayResult receiver;

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    /** Test hook: the respCode the next pay() answers with; afterwards it is "02" again. */
    public static synchronized void setNextResult(String respCode) {
        nextResult = respCode;
    }

    private static synchronized String takeResult() {
        String result = nextResult == null ? CANCELLED : nextResult;
        nextResult = null;
        return result;
    }

    public IpaynowPlugin init(Activity activity) {
        if (this.activity != activity) {
            this.activity = activity;
            defaultLoading = null;
        }
        return this;
    }

    public IpaynowLoading getDefaultLoading() {
        if (defaultLoading == null) {
            defaultLoading = new IpaynowLoading(activity);
        }
        return defaultLoading;
    }

    public IpaynowPlugin setCustomLoading(IpaynowLoading loading) {
        this.loading = loading;
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String payData) {
        ResponseParams response = new ResponseParams();
        response.respCode = takeResult();
        response.errorCode = "";
        response.respMsg = "";
        ReceivePayResult target = receiver;
        if (target != null) {
            target.onIpaynowTransResult(response);
        }
    }

    public void onActivityDestroy() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
        receiver = null;
        activity = null;
        defaultLoading = null;
    }
}
