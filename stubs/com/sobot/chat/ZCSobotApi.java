// Stand-in for the Sobot customer-service SDK (not available here). It opens no chat screen; it
// keeps its state in statics: the last opened Information and an unread count per app (by package
// name). simulateIncomingMessage and lastOpened are test hooks.
package com.sobot.chat;

import android.content.Context;
import android.content.Intent;

import com.sobot.chat.api.model.Information;

import java.util.HashMap;
import java.util.Map;

public class ZCSobotApi {
    /** Action of the broadcast sent when the unread count changes. */
    public static final String UNREAD_COUNT_ACTION = "sobot_unreadCountBrocast";

    private static final Map<String, Integer> unreadByApp = new HashMap<>();
    private static Information lastOpened;

    public static void setShowDebug(boolean show) {
    }

    public static void setNotificationFlag(Context context, boolean flag, int smallIcon, int largeIcon) {
    }

    public static void initSobotSDK(Context context, String key, String url) {
    }

    public static void setEvaluationCompletedExit(Context context, boolean exit) {
    }

    public static void setSwitchMarkStatus(int mark, boolean on) {
    }

    public static void checkIMConnected(Context context, String partnerid) {
    }

    public static synchronized int getUnReadMessage(Context context, String partnerid) {
        Integer count = unreadByApp.get(context.getPackageName());
        return count == null ? 0 : count;
    }

    /** Records the Information as the opened chat and marks every message of this app read. */
    public static synchronized void openZCChat(Context context, Information information) {
        lastOpened = information;
        unreadByApp.put(context.getPackageName(), 0);
    }

    /** Logs the current user out of the chat. */
    public static void outCurrentUserZCLibInfo(Context context) {
    }

    // ---- test hooks ----

    /** The Information last passed to openZCChat, or null. */
    public static synchronized Information lastOpened() {
        return lastOpened;
    }

    /**
     * A message arrives from the service: the app's unread count goes up by one and the unread
     * broadcast is sent with extras "noReadCount" (the new count) and "content".
     */
    public static void simulateIncomingMessage(Context context, String content) {
        int count;
        synchronized (ZCSobotApi.class) {
            count = getUnReadMessage(context, null) + 1;
            unreadByApp.put(context.getPackageName(), count);
        }
        Intent intent = new Intent(UNREAD_COUNT_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("noReadCount", count);
        intent.putExtra("content", content);
        context.sendBroadcast(intent);
    }
}
