/*
 * Shows a titled page in a WebView, using the title and URL passed in the stored bundle. The
 * WebView is set up when the layout is bound. Loading starts in bindUserCenterActivity only if
 * setBundle was called before it, and further link loads stay inside the view.
 */
package com.pelritec.sdk.view.fragment.user.usercenter;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelritec.sdk.view.PelriTecThreeUserCenterBaseFragment;

public class PelriTecUCWebViewFragment extends PelriTecThreeUserCenterBaseFragment {
    private WebView webView;
    private TextView titleView;

    private Bundle bundle;

    @Override
    protected final String getLayoutName() {
        return "cx_fragment_user_center_web_view_layout";
    }

    @Override
    protected final void adjustLayoutForOrientation() {
        super.adjustLayoutForOrientation();
        titleView = (TextView) findView("webViewUCFgTitle");
        webView = (WebView) findView("webViewUCFgWebView");

        WebSettings webSettings = webView.getSettings();
        // JavaScript is turned on and caching is turned off, so each load fetches the page again.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // This is a static, process-wide switch; it is turned on only when the app's manifest
        // flags mark it debuggable. It calls getActivity() without a null check.
        WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

    }

    @Override
    protected final void bindUserCenterActivity() {
        super.bindUserCenterActivity();
        if (bundle != null) {
            titleView.setText(bundle.getString("title"));
            // The load starts before the custom client is set on the next line.
            webView.loadUrl(bundle.getString("openUrl"));
            webView.setWebViewClient(new UrlOverrideWebViewClient());
        }
    }

    @Override
    protected final void bindListeners() {
        findView("webViewUCFgBack").setOnClickListener(v -> userCenterActivity.onBackPressed());
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
