// Stand-in for the QiYu (NetEase) customer-service SDK (not available here): request result
// callback.
package com.qiyukf.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
