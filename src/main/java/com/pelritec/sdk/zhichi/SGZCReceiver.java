package com.pelritec.sdk.zhichi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelritec.R;
import com.pelritec.sdk.PelriTecGameSDK;

/**
 * Receives the chat's broadcasts while the game runs (registered by PELRITECActivityStubImpl with
 * the game's activity). "sobot_unreadCountBrocast" (extras noReadCount, content): the game's
 * newMsgListener hears the new unread count and the message shows as a toast at the top.
 * "sobot_notification_click" (a tap on the chat's notification): the chat opens.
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
        if ("sobot_unreadCountBrocast".equals(intent.getAction())) {
            int noReadCount = intent.getIntExtra("noReadCount", 0);
            if (listener != null) {
                listener.newMsg(noReadCount);
            }
            showMessage(intent.getStringExtra("content"));
        } else if ("sobot_notification_click".equals(intent.getAction())) {
            PelriTecGameSDK.getInstance().openZcChat((Activity) this.context);
        }
    }

    private void showMessage(String content) {
        View view = LayoutInflater.from(context).inflate(R.layout.cx_zcnotification_layout, null);
        ((TextView) view.findViewById(R.id.cx_zccontent_tv)).setText(content);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                context.getResources().getDimensionPixelSize(R.dimen.dp_60));
        toast.show();
    }

    public interface newMsgListener {
        void newMsg(int count);
    }
}
