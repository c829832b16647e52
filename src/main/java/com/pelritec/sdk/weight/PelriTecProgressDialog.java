/*
 * Loading dialog with no title bar and a transparent window, so only the cx_core_progress_dialog
 * layout is drawn; instances come only from createDialog.
 */
package com.pelritec.sdk.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecResourceUtil;

/**
 * 请求中的加载框
 */
public class PelriTecProgressDialog extends Dialog {

    private PelriTecProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(PelriTecResourceUtil.getLayout(context, "cx_core_progress_dialog"));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches do not close it, but the back key still can, since the dialog stays
        // cancelable by Dialog's default.
        setCanceledOnTouchOutside(false);
    }

    /**
     * context 为 null（没有打开的 SDK 页面）时用游戏的 Activity
     */
    public static PelriTecProgressDialog createDialog(Context context) {
        return new PelriTecProgressDialog(context != null ? context : PelriTecConfig.s_Activity);
    }
}
