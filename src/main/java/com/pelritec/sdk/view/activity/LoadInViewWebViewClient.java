/*
 * Keeps page navigation inside the current WebView by loading each requested URL there itself.
 */
package com.pelritec.sdk.view.activity;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页加载,在当前WebView中加载链接
 */
final class LoadInViewWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webResourceRequest) {
        String url = webResourceRequest.getUrl().toString();
        // 加载新的网页到 view 上
        view.loadUrl(url);
        // Returning true marks the request as handled, so the WebView does not also load it by
        // default.
        return true;
    }
}
