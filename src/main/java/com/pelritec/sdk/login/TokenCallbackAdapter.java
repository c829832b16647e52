package com.pelritec.sdk.login;

import com.rich.oauth.callback.TokenCallback;

final class TokenCallbackAdapter implements TokenCallback {

    final RichAuthHelper.LoginListener listener;

    TokenCallbackAdapter(RichAuthHelper.LoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTokenFailureResult(String s) {
        listener.onFailure(s);
    }

    @Override
    public void onTokenSuccessResult(String s, String s1) {
        listener.onSuccess(s, s1);
    }
}
