/*
 * Fragment that shows one agreement page in a WebView, with a title and a confirm button. The host
 * sets the page type with setProtocolType before the view is created. onCreateView then picks the
 * title and URL, loads the page, and leaves later link clicks to ProtocolWebViewClient. The
 * confirm button asks the hosting PelriTecSplashActivity to show its guide fragment.
 */
package com.pelritec.sdk.login;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.activity.PelriTecSplashActivity;

public class WebProtocolFragment extends Fragment {
    private TextView titleView;
    private WebView webView;
    private Button confirmButton;
    private View rootView;
    /**
     * 1 is the user agreement, 2 the privacy policy and 3 the third-party sharing list. It is read
     * only in onCreateView, so a later change doesn't affect a view already built.
     */
    private int protocolType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "fragment_chu_xin_web"), container, false);
        titleView = rootView.findViewById(PelriTecResourceUtil.getId(getActivity(), "webFgTitle"));
        webView = rootView.findViewById(PelriTecResourceUtil.getId(getActivity(), "webFgWebView"));
        confirmButton = rootView.findViewById(PelriTecResourceUtil.getId(getActivity(), "webFgDetermine"));
        webView.getSettings().setJavaScriptEnabled(true);
        // No cache, so each open fetches the page again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Remote WebView debugging is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        bindConfirmButton();
        // Any type other than 1 to 3 leaves the title untouched and loads this empty URL.
        String url = "";
        switch (protocolType) {
            case 1:
                titleView.setText("用户协议");
                url = PelriTecConstant.USER_PROTOCOL_FIRST();
                break;
            case 2:
                titleView.setText("隐私政策");
                url = PelriTecConstant.POLICY_PROTOCOL_FIRST();
                break;
            case 3:
                titleView.setText("《第三方共享信息清单及SDK目录》");
                url = PelriTecConstant.OTHER_PROTOCOL_FIRST();
                break;
            default:
                break;
        }
        webView.loadUrl(url);
        // Set after loadUrl; clicks inside the loaded page then stay in this WebView.
        webView.setWebViewClient(new ProtocolWebViewClient());
        return rootView;
    }

    private void bindConfirmButton() {
        confirmButton.setOnClickListener(view -> {
            // The cast assumes the host is PelriTecSplashActivity; the null check covers a click
            // after the fragment is detached.
            PelriTecSplashActivity activity = (PelriTecSplashActivity) getActivity();
            if (activity != null) {
                activity.showGuideFragment();
            }
        });
    }

    public final void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }
}
