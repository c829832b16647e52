// Stand-in for the ByteDance AppLog analytics SDK's game events (not available here). Each event
// is recorded in AppLog's list: "register:<method>" and
// "purchase:<type>:<name>:<id>:<num>:<channel>:<currency>:<success>:<amount>".
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.record("register:" + method);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNum,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.record("purchase:" + contentType + ":" + contentName + ":" + contentId + ":" + contentNum + ":"
                + paymentChannel + ":" + currency + ":" + isSuccess + ":" + currencyAmount);
    }
}
