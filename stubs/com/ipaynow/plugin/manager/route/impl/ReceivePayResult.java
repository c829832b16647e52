// Stand-in for the Ipaynow payment plugin (not available here): receiver of the payment result.
package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {
    void onIpaynowTransResult(ResponseParams response);

    void onPluginError(Throwable e);
}
