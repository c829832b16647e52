package com.pelritec.sdk.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.weight.PelriTecToast;

import java.util.HashMap;
import java.util.Map;

import notchtools.geek.com.notchtools.NotchTools;
import notchtools.geek.com.notchtools.core.NotchProperty;
import notchtools.geek.com.notchtools.core.OnNotchCallBack;

public class PelriTecWebActivity extends AppCompatActivity implements OnNotchCallBack {

    /**
     * Null when the activity was started without extras; onCreate then loads nothing into the
     * WebView.
     */
    private Bundle extras; // 页面访问参数所用到的Bundle

    private TextView titleView;
    private WebView webView;
    private ImageView backButton;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不指定屏幕方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // 配置Activity的外观界面(XML布局内容)
        setContentView(PelriTecResourceUtil.getLayout(this, "cx_fragment_user_center_web_view_layout"));
        // 获取页面参数
        extras = getIntent().getExtras();
        // 初始化标题
        titleView = findViewById(PelriTecResourceUtil.getId(this, "webViewUCFgTitle"));
        // 初始化 WebView
        webView = findViewById(PelriTecResourceUtil.getId(this, "webViewUCFgWebView"));
        backButton = findViewById(PelriTecResourceUtil.getId(this, "webViewUCFgBack"));

        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // 使用默认WebView客户端,添加webSettings设置
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置WebView支持JavaScript脚本执行
        webSettings.setAllowFileAccess(false);// 设置不可以访问本地文件
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存，每次都从网络加载
        // The listener is registered before any loading, so the back button works even when no
        // extras were passed.
        backButton.setOnClickListener(new ResultClickListener(this));
        // 用来加载网页
        if (extras != null) {
            // 加载请求传入的标题内容
            titleView.setText(extras.getString("webTitle"));
            // 获取请求传入的加载目标 URL
            String openUrl = extras.getString("openUrl");

            String payChannel = extras.getString("payChannel", "");
            // A non-empty payChannel selects the external-browser path; a null or empty one means
            // an in-app page.
            if (PelriTecUtils.isNullOrEmpty(payChannel)) {
                // 请求加载普通网页
                // 首先检查是否为支付链接,如果不是支付相关链接则可以进行普通的网页加载
                if (!openPayScheme(openUrl)) {
                    // 判断是否需要使用Referer访问
                    String referer = extras.getString("referer", "");
                    if (PelriTecUtils.isNullOrEmpty(referer)) {
                        webView.loadUrl(openUrl);
                    } else {
                        // The Referer header goes only with this first load; later navigations
                        // pass through PayUrlWebViewClient, which calls loadUrl without extra
                        // headers.
                        Map<String, String> extraHeaders = new HashMap<>(1);
                        extraHeaders.put("Referer", referer);
                        webView.loadUrl(openUrl, extraHeaders);
                    }
                    // 设置网页加载客户端
                    webView.setWebViewClient(new PayUrlWebViewClient(this));
                }
            } else {
                // 当前的情况为 第三方支付,显示提示内容
                String brText = "<html lang=\"zh-CN\"><body><center><h1>请使用浏览器操作</h1><h3>如已支付完成，请点击左上角返回按钮</h3></center></body></html>";
                // The notice is loaded before the browser is launched, so it is what the user sees
                // on returning to this screen.
                webView.loadData(brText, "text/html; charset=UTF-8", "utf-8");
                // 调用系统浏览器进行操作
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(openUrl));
                // resolveActivity checks that some app can handle the VIEW intent; otherwise
                // startActivity would throw when no browser is installed, so a toast is shown
                // instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    this.startActivity(intent);
                } else {
                    PelriTecToast.showMessage(this, "未找到浏览器，请检查是否安装");
                }
            }
        }
        // 适配全面屏界面显示
        if (NotchTools.getFullScreenTools().isNotchScreen(getWindow())) {
            NotchTools.getFullScreenTools().fullScreenDontUseStatusForActivityOnCreate(
                this, this);
        } else {
            NotchTools.getFullScreenTools().fullScreenUseStatusForActivityOnCreate(
                this, this);
        }
    }

    @Override
    protected final void onDestroy() {
        // 释放 WebView 资源,避免WebView内存泄漏的问题
        if (webView != null) {
            // The content is blanked and the history cleared before the view is detached from its
            // parent and destroyed, since a WebView should not be destroyed while still attached.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            // Clearing the field lets the null check above skip any second teardown.
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // 设置返回信息
        Intent intent = new Intent();
        // This is the same result that ResultClickListener sets, so the caller cannot tell the
        // back key from the back button.
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // The fullscreen state is applied again each time the window regains focus.
        if (hasFocus)
            NotchTools.getFullScreenTools().fullScreenUseStatusForOnWindowFocusChanged(this);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public final Resources getResources() {
        Resources resources = super.getResources();//禁止更改字体大小
        // A default Configuration has fontScale 1.0, so text ignores the system font size; this is
        // reapplied on every getResources call.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public final void onNotchPropertyCallback(NotchProperty notchProperty) {
        // Padding applies only when the orientation setting is landscape. The bottom is the notch
        // margin minus 5, e.g. a margin of 80 gives top 80 and bottom 75.
        if (PelriTecConfig.pelriTecGameSetting.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            // The check reads the SDK game setting, not this activity's own configuration, which
            // onCreate leaves unspecified.
            int marginTop = notchProperty.getMarginTop();
            RelativeLayout contentLayout = findViewById(PelriTecResourceUtil.getId(this, "constraintLayout16"));
            contentLayout.setPadding(0, marginTop, 0, marginTop - 5);
        }

    }

    /**
     * 尝试处理支付参数,主要是微信,支付宝的支付参数
     * @param openUrl 网页加载的链接
     * @return true:当前链接为支付链接,不需要加载网页,程序内部已对加载逻辑进行处理,可以不接受访问
     *         false: 当前链接并非为支付链接,可以正常进行网页加载
     */
    final boolean openPayScheme(String openUrl) {
        if (openUrl.startsWith("weixin://") || openUrl.startsWith("alipays://")) {
            // 调用支付链接(微信、支付宝)
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(openUrl));
            if (intent.resolveActivity(getPackageManager()) != null) {
                this.startActivity(intent);
            } else {
                PelriTecToast.showMessage(this, "未找到支付项，请检查是否安装");
            }
            // 显示支付等待提示
            String brText = "<html lang=\"zh-CN\"><body><center><h1>正在执行支付操作</h1><h3>如已支付完成，请点击左上角返回按钮</h3></center></body></html>";
            // The waiting notice is loaded whether or not an app was found, so it replaces the
            // current page in both cases.
            webView.loadData(brText, "text/html; charset=UTF-8", "utf-8");
            return true;
        }
        // 不是支付连接,没处理
        return false;
    }
}
