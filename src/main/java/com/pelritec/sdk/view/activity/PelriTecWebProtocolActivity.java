/*
 * Displays an agreement page in a WebView, with a title and an agree button that just closes the
 * screen. The title and URL come from the launch extras. NoTitle is the default title, and an
 * inline error page is shown when the URL is empty. Links inside the page keep loading in the same
 * view. The back key steps back through page history before leaving, and onDestroy tears the
 * WebView down.
 */
package com.pelritec.sdk.view.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelritec.sdk.utils.PelriTecResourceUtil;

/**
 * 应用访问协议webView
 */
public class PelriTecWebProtocolActivity extends AppCompatActivity {
    private TextView titleView;
    private WebView webView;
    private Button agreeButton;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 屏幕方向跟随用户设置
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

        // 配置Activity的外观界面(XML布局内容)
        setContentView(PelriTecResourceUtil.getLayout(this, "cx_activity_web_protocol_layout"));

        // 初始化 WebView
        titleView = findViewById(PelriTecResourceUtil.getId(this, "webViewTitle"));
        webView = findViewById(PelriTecResourceUtil.getId(this, "webViewItem"));
        agreeButton = findViewById(PelriTecResourceUtil.getId(this, "cx_agreement_agree"));

        // 使用默认WebView客户端,添加webSettings设置
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);// 设置WebView支持JavaScript脚本执行
        webSettings.setAllowFileAccess(false);// 设置不可以访问本地文件
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存，每次都从网络加载

        // 获取网页链接进行加载
        Bundle extras = getIntent().getExtras();
        // Without extras neither the title nor the WebView content is set.
        if (extras != null) {
            String webTitle = extras.getString("webTitle", "NoTitle");
            titleView.setText(webTitle);
            String openUrl = extras.getString("openUrl", "");
            // 如果未传入url,显示出错提示
            if (TextUtils.isEmpty(openUrl)) {
                String brText = "<html lang=\"zh-CN\"><body><center><h1>加载出错，请稍后重试</h1></center></body></html>";
                webView.loadData(brText, "text/html; charset=UTF-8", "utf-8");
            } else {
                webView.loadUrl(openUrl);
                // The client is attached only on the URL path, because the inline error page needs
                // no navigation handling.
                webView.setWebViewClient(new LoadInViewWebViewClient());
            }
        }

        bindAgreeButton();
    }

    private void bindAgreeButton() {
        // Agreeing only finishes the activity and sets no result, so the caller receives the
        // default RESULT_CANCELED.
        agreeButton.setOnClickListener(view -> this.finish());
    }

    @Override
    protected final void onDestroy() {
        // 释放 WebView 资源,避免WebView内存泄漏的问题
        if (webView != null) {
            // This is the same teardown order as in PelriTecWebActivity: blank the content, clear
            // the history, detach, then destroy.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public final Resources getResources() {
        // This is the same font-scale lock as in PelriTecWebActivity, reapplied on each call.
        Resources resources = super.getResources();//禁止更改字体大小
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key moves back through the WebView history first; e.g. after following two
        // links, the first two presses go back and the third reaches the default handling, which
        // leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
