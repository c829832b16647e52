// Stand-in for the Ipaynow payment plugin (not available here): the loading box, a plain Dialog
// with one line of text.
package com.ipaynow.plugin.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class IpaynowLoading {
    private final Dialog dialog;
    private final TextView message;

    public IpaynowLoading(Context context) {
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        message = new TextView(context);
        dialog.setContentView(message);
    }

    public void setLoadingMsg(String msg) {
        message.setText(msg);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
