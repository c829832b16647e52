package com.pelritec.sdk.view.fragment.user;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the back key so the dialog cannot be dismissed with it.
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode,
                               KeyEvent event) {
        // Only the back key is consumed. Returning false lets every other key reach the dialog's
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        return false;
    }
}
