/*
 * Builds a float button from a text icon and a small dot view pinned to the top-end corner, hidden
 * at start. The constructor registers with CXEventCenter and onCXEvent toggles the dot.
 * unregisterEvents is the only place in this class that removes the registration.
 */
package com.pelritec.sdk.weight;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.event.CXEventCenter;
import com.pelritec.sdk.utils.event.ICXEventListener;

/**
 * The SDK's float button on the game's window. It shows a dot while the user center reports unread
 * messages (event "messageUnreadCountChange", msgCode 1, resultCode = unread count).
 */
public class FloatView extends FrameLayout implements ICXEventListener {

    private static final String UNREAD_TOPIC = "messageUnreadCountChange";

    private final View dotView;

    public FloatView(Activity activity) {
        super(activity);
        TextView iconView = new TextView(activity);
        iconView.setText("用户");
        iconView.setTextColor(Color.WHITE);
        iconView.setGravity(Gravity.CENTER);
        iconView.setBackgroundResource(PelriTecResourceUtil.getDrawable(activity, "cx_float_view_icon"));
        addView(iconView);
        dotView = new View(activity);
        dotView.setBackgroundResource(PelriTecResourceUtil.getDrawable(activity, "cx_float_view_dot"));
        dotView.setVisibility(View.GONE);
        addView(dotView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        CXEventCenter.registerEventListener(this, UNREAD_TOPIC);
    }

    @Override
    public void onCXEvent(String topic, int msgCode, int resultCode, Object obj) {
        // Other msgCodes on the topic are ignored. The change is posted to the view's queue so the
        // visibility call runs on the UI thread, whichever thread sent the event. A resultCode of
        // 3 shows the dot; 0 or a negative count hides it.
        if (UNREAD_TOPIC.equals(topic) && msgCode == 1) {
            post(() -> dotView.setVisibility(resultCode > 0 ? View.VISIBLE : View.GONE));
        }
    }

    public void unregisterEvents() {
        CXEventCenter.unregisterEventListener(this, UNREAD_TOPIC);
    }
}
