/*
 * Keeps link navigation inside the WebView: each request's URL is loaded into the same view and
 * true is returned, so no outside browser is opened.
 */
package com.pelritec.sdk.login;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ProtocolWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        webView.loadUrl(webResourceRequest.getUrl().toString());
        return true;
    }
}
