/*
 * Adapts RichAuth's TokenCallback to RichAuthHelper.LoginListener for login. Success passes the
 * token and carrier, and failure passes the failure text, each unchanged.
 */
package com.pelritec.sdk.login;

import com.rich.oauth.callback.TokenCallback;

final class TokenCallbackAdapter implements TokenCallback {

    final RichAuthHelper.LoginListener listener;

    TokenCallbackAdapter(RichAuthHelper.LoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTokenFailureResult(String result) {
        listener.onFailure(result);
    }

    @Override
    public void onTokenSuccessResult(String token, String carrier) {
        listener.onSuccess(token, carrier);
    }
}
