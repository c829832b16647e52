package com.pelritec.sdk.login;

import android.widget.EditText;

/**
 * The text of an input, trimmed, never null. BaseFragment's getInputText/getTextValue/getText use it too.
 */
public final class EditTextUtils {

    private EditTextUtils() {
    }

    public static String getInputText(EditText editText) {
        return getText(editText);
    }

    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
