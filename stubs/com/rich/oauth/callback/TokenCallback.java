// Stand-in for the carrier one-key login SDK (RichAuth, not available here): login result
// callback.
package com.rich.oauth.callback;

public interface TokenCallback {
    void onTokenSuccessResult(String token, String carrier);

    void onTokenFailureResult(String result);
}
