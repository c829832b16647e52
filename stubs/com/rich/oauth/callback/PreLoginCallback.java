// Stand-in for the carrier one-key login SDK (RichAuth, not available here): pre-login result
// callback.
package com.rich.oauth.callback;

public interface PreLoginCallback {
    void onPreLoginSuccess();

    void onPreLoginFailure(String result);
}
