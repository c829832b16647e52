/*
 * A WebViewClient that loads every requested URL in the same WebView and returns true, so the
 * request is handled in place.
 */
package com.pelritec.sdk.view.fragment.user.usercenter;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlOverrideWebViewClient extends WebViewClient {

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        view.loadUrl(request.getUrl().toString());
        return true;
    }
}
