/*
 * Adapts RichAuth's PreLoginCallback to RichAuthHelper.PreLoginListener. The failure text passes
 * through unchanged, and success carries no data; fastLogin hands one of these to preLogin.
 */
package com.pelritec.sdk.login;

import com.rich.oauth.callback.PreLoginCallback;

final class PreLoginForwarder implements PreLoginCallback {

    final RichAuthHelper.PreLoginListener listener;

    PreLoginForwarder(RichAuthHelper.PreLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPreLoginFailure(String result) {
        listener.onFailure(result);
    }

    @Override
    public void onPreLoginSuccess() {
        listener.onSuccess();
    }
}
