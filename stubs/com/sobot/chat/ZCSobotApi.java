// Stand-in for the Sobot customer-service SDK (not available here). It opens no chat screen; it
// keeps its state in statics: the last opened Information, the current user, an unread count per
// app (by package name) and the settings it was given. simulateIncomingMessage and lastOpened are
// test hooks.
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
    private static String currentUser;
    private static String appKey;
    private static boolean initialized;
    private static boolean showDebug;
    private static boolean notificationFlag;
    private static boolean evaluationCompletedExit;
    private static final Map<Integer, Boolean> switchMarks = new HashMap<>();

    public static synchronized void setShowDebug(boolean show) {
        showDebug = show;
    }

    public static synchronized void setNotificationFlag(Context context, boolean flag, int smallIcon, int largeIcon) {
        notificationFlag = flag;
    }

    public static synchronized void initSobotSDK(Context context, String key, String url) {
        appKey = key;
        initialized = true;
    }

    public static synchronized void setEvaluationCompletedExit(Context context, boolean exit) {
        evaluationCompletedExit = exit;
    }

    public static synchronized void setSwitchMarkStatus(int mark, boolean on) {
        switchMarks.put(mark, on);
    }

    public static synchronized void checkIMConnected(Context context, String partnerid) {
        currentUser = partnerid;
    }

    public static synchronized int getUnReadMessage(Context context, String partnerid) {
        Integer count = unreadByApp.get(context.getPackageName());
        return count == null ? 0 : count;
    }

    /** Records the Information as the opened chat and marks every message of this app read. */
    public static synchronized void openZCChat(Context context, Information information) {
        lastOpened = information;
        if (information != null && information.getPartnerid() != null) {
            currentUser = information.getPartnerid();
        }
        unreadByApp.put(context.getPackageName(), 0);
    }

    /** Logs the current user out of the chat. */
    public static synchronized void outCurrentUserZCLibInfo(Context context) {
        currentUser = null;
    }

    // ---- test hooks ----

    /** The Information last passed to openZCChat, or null. */
    public static synchronized Information lastOpened() {
        return lastOpened;
    }

    /** The partner id last given to checkIMConnected/openZCChat; null after outCurrentUserZCLibInfo. */
    public static synchronized String currentUser() {
        return currentUser;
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
