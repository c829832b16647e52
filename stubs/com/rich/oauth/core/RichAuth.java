// Stand-in for the carrier one-key login SDK (RichAuth, not available here). The SIM's phone
// number is a static setting (setSimPhone; null means no SIM). login() shows the carrier page as a
// Dialog on the activity: the app's content view, the masked number and the login button. A tap
// on the button answers onTokenSuccessResult("ologin-" + phone, "1"); the server stand-in accepts
// tokens of that form. Failure results are JSON {"code":..,"msg":..} as the callers parse them.
package com.rich.oauth.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;

public class RichAuth {
    public static final String DEFAULT_SIM_PHONE = "13800000000";
    private static final String NO_SIM = "no sim";
    private static final String NO_SIM_RESULT = "{\"code\":-1,\"msg\":\"no sim\"}";

    private static final RichAuth INSTANCE = new RichAuth();
    private static volatile String simPhone = DEFAULT_SIM_PHONE;

    private boolean debugMode;
    private Dialog currentPage;

    public static RichAuth getInstance() {
        return INSTANCE;
    }

    /** Test hook: the phone number of the SIM in the device; null means no SIM. */
    public static void setSimPhone(String phone) {
        simPhone = phone;
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void init(Context context, String appId, InitCallback callback) {
        if (simPhone == null) {
            callback.onInitFailure(NO_SIM);
        } else {
            callback.onInitSuccess();
        }
    }

    public void preLogin(Activity activity, PreLoginCallback callback) {
        if (simPhone == null) {
            callback.onPreLoginFailure(NO_SIM_RESULT);
        } else {
            callback.onPreLoginSuccess();
        }
    }

    /** "1" (China Mobile). */
    public String getOperatorType(Context context) {
        return "1";
    }

    /** Shows the carrier login page; the button answers the TokenCallback. */
    public void login(Activity activity, UIConfigBuild config, final TokenCallback callback) {
        final String phone = simPhone;
        if (phone == null) {
            callback.onTokenFailureResult(NO_SIM_RESULT);
            return;
        }
        closeOauthPage();
        final Dialog dialog = new Dialog(activity, config.getAuthPageWindowThemeId());
        final boolean autoClose = config.isAutoClosAuthPage();

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        View authView = config.getAuthContentView();
        if (authView != null) {
            if (authView.getParent() instanceof ViewGroup) {
                ((ViewGroup) authView.getParent()).removeView(authView);
            }
            content.addView(authView);
        }
        TextView number = new TextView(activity);
        number.setText(mask(phone));
        content.addView(number);
        Button loginButton = new Button(activity);
        String text = config.getLoginBtnText();
        loginButton.setText(text == null ? "一键登录" : text);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoClose) {
                    dialog.dismiss();
                }
                callback.onTokenSuccessResult("ologin-" + phone, "1");
            }
        });
        content.addView(loginButton);

        dialog.setContentView(content);
        currentPage = dialog;
        dialog.show();
    }

    public void closeOauthPage() {
        if (currentPage != null && currentPage.isShowing()) {
            currentPage.dismiss();
        }
    }

    /** Test hook: the last login page shown (still returned after it is closed), or null. */
    public Dialog currentPage() {
        return currentPage;
    }

    private static String mask(String phone) {
        if (phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
