/*
 * Routes navigation for the payment web screen. URLs that the activity recognises as payment
 * schemes are handed to it, and all other URLs load in the same WebView.
 */
package com.pelritec.sdk.view.activity;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 请求普通网页链接的请求操作回调处理
 */
final class PayUrlWebViewClient extends WebViewClient {
    final PelriTecWebActivity activity;

    PayUrlWebViewClient(PelriTecWebActivity activity) { this.activity = activity; }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // 支付链接在内部进行处理
        if (activity.openPayScheme(url)) {
            return true;
        }
        // 非支付链接,进行普通网页加载
        view.loadUrl(url);
        // Both branches return true, so the WebView never loads a URL on its own.
        return true;
    }
}
