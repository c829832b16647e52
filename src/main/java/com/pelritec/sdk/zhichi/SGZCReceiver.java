package com.pelritec.sdk.zhichi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the chat's broadcasts (sobot_notification_click, sobot_unreadCountBrocast) while the
 * game runs; the game hears of new messages through its newMsgListener. What each broadcast does
 * comes with the chat-notification work (issue 9).
 */
public class SGZCReceiver extends BroadcastReceiver {
    private static newMsgListener listener;
    private final Context context;

    public SGZCReceiver(Context context) {
        this.context = context;
    }

    public static void setNewMsgListener(newMsgListener msgListener) {
        listener = msgListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public interface newMsgListener {
        void newMsg(int count);
    }
}
