/*
 * Title-and-web-page dialog: the constructor sets the title, loads the content into a WebView and
 * wires the close button to dismiss.
 */
package com.pelritec.sdk.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelritec.sdk.utils.PelriTecResourceUtil;

/**
 * 以网页形式显示一段说明（content 为 HTML 或纯文本）
 */
public class PelriTecWebDialog extends Dialog {

    public PelriTecWebDialog(Context context, String title, String content) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(PelriTecResourceUtil.getLayout(context, "cx_core_web_dialog"));
        ((TextView) findViewById(PelriTecResourceUtil.getId(context, "cx_core_web_dialog_title"))).setText(title);
        WebView webView = findViewById(PelriTecResourceUtil.getId(context, "cx_core_web_dialog_web"));
        // Content is always loaded as text/html, so plain text follows HTML rules such as
        // collapsed line breaks; null becomes an empty page.
        webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
        findViewById(PelriTecResourceUtil.getId(context, "cx_core_web_dialog_close")).setOnClickListener(v -> dismiss());
    }
}
