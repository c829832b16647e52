/*
 * An abstract response hook that UpdateChecker hands to the HTTP client.
 */
package com.pelritec.game.extend;

import com.pelritec.sdk.net.SGResponseJson;

public abstract class UpdateCallback {
    /**
     * 客户端与服务器交互结束时回调。
     *
     * @param result
     */
    public abstract void onResponse(SGResponseJson result);
}
