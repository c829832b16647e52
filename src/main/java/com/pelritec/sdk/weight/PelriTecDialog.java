/*
 * Reusable prompt dialog built in a fluent style. getInstance makes a new dialog on each call, the
 * setters fill in and reveal parts and return the same instance, and show comes from Dialog. The
 * two buttons forward clicks to listeners that receive the dialog itself.
 */
package com.pelritec.sdk.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelritec.sdk.utils.PelriTecResourceUtil;

/**
 * 提示对话框：标题、内容、取消/确定按钮，没有设置文字的部分不显示。
 */
public class PelriTecDialog extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final TextView cancelButton;
    private final TextView submitButton;
    /**
     * Read when a button is clicked, not when it is wired, so listeners may be set or replaced
     * after show.
     */
    private OnCancelClickListener cancelClickListener;
    private OnSubmitClickListener submitClickListener;

    public interface OnSubmitClickListener {
        void onSubmit(PelriTecDialog dialog);
    }

    public interface OnCancelClickListener {
        void onCancel(PelriTecDialog dialog);
    }

    private PelriTecDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(PelriTecResourceUtil.getLayout(context, "cx_core_dialog"));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        titleView = findViewById(PelriTecResourceUtil.getId(context, "cx_core_dialog_title"));
        contentView = findViewById(PelriTecResourceUtil.getId(context, "cx_core_dialog_content"));
        cancelButton = findViewById(PelriTecResourceUtil.getId(context, "cx_core_dialog_cancel"));
        submitButton = findViewById(PelriTecResourceUtil.getId(context, "cx_core_dialog_submit"));
        // A click with no listener does nothing, and neither button dismisses the dialog by
        // itself; a listener must call dismiss on the dialog it receives.
        cancelButton.setOnClickListener(v -> {
            if (cancelClickListener != null) {
                cancelClickListener.onCancel(this);
            }
        });
        submitButton.setOnClickListener(v -> {
            if (submitClickListener != null) {
                submitClickListener.onSubmit(this);
            }
        });
        // Touches outside do not close it by default; setCanTouchOutside can change that.
        setCanceledOnTouchOutside(false);
    }

    public static PelriTecDialog getInstance(Context context) {
        return new PelriTecDialog(context);
    }

    /**
     * Unlike the content and button setters, this one leaves the title's visibility as the layout
     * sets it.
     */
    public PelriTecDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Setting a part makes it visible, and no setter hides it again.
     */
    public PelriTecDialog setContent(String content) {
        contentView.setText(content);
        contentView.setVisibility(View.VISIBLE);
        return this;
    }

    public PelriTecDialog setCanTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public PelriTecDialog setCancelBtnText(String text) {
        cancelButton.setText(text);
        cancelButton.setVisibility(View.VISIBLE);
        return this;
    }

    public PelriTecDialog setSubmitBtnText(String text) {
        submitButton.setText(text);
        submitButton.setVisibility(View.VISIBLE);
        return this;
    }

    public PelriTecDialog setCancelClickListener(OnCancelClickListener listener) {
        this.cancelClickListener = listener;
        return this;
    }

    public PelriTecDialog setSubmitClickListener(OnSubmitClickListener listener) {
        this.submitClickListener = listener;
        return this;
    }
}
