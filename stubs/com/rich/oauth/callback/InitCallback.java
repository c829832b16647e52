// Stand-in for the carrier one-key login SDK (RichAuth, not available here): init result callback.
package com.rich.oauth.callback;

public interface InitCallback {
    void onInitSuccess();

    void onInitFailure(String reason);
}
