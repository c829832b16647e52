/*
 * Shows a welcome line with the user's name in a popup at the top center of the activity's window,
 * then dismisses it after SHOW_MILLIS. initView must run before showFromTop, because showFromTop
 * uses the popupWindow that initView builds.
 */
package com.pelritec.sdk.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelritec.sdk.model.PelriTecUser;

/**
 * The welcome bar shown at the top of the game's window after a login; it closes by itself.
 */
public class PelriTecPopupWindowHelper {

    private static final long SHOW_MILLIS = 2000L;

    private final Activity activity;
    private PopupWindow popupWindow;

    public PelriTecPopupWindowHelper(Activity activity) {
        this.activity = activity;
    }

    public void initView(PelriTecUser user) {
        TextView textView = new TextView(activity);
        textView.setText("欢迎回来，" + user.getName());
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(24, 16, 24, 16);
        // The background drawable is looked up by name through PelriTecResourceUtil.
        textView.setBackgroundResource(PelriTecResourceUtil.getDrawable(activity, "cx_popupwindow_welcome_bg"));
        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showFromTop() {
        final View decorView = activity.getWindow().getDecorView();
        // Posting to the decor view defers showAtLocation until the view can be shown from. A
        // finishing activity skips the popup entirely.
        decorView.post(() -> {
            if (activity.isFinishing()) {
                return;
            }
            popupWindow.showAtLocation(decorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            // The dismiss is scheduled on the same view, 2000 ms after the popup appears.
            decorView.postDelayed(popupWindow::dismiss, SHOW_MILLIS);
        });
    }
}
