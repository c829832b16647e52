/*
 * Wraps RichAuth one-tap phone-number login. init starts the library with the application context
 * and a business id. fastLogin runs the pre-login step and reports through a PreLoginListener.
 * login opens the library's authorization page as a small window, built from a custom content view
 * and a UIConfigBuild, and passes the token and carrier to the caller's LoginListener through
 * TokenCallbackAdapter. Callers only deal with these static methods and the two listener
 * interfaces, not the library's callback types.
 */
package com.pelritec.sdk.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.core.UIConfigBuild;
import com.rich.oauth.util.AuthConstants;

public final class RichAuthHelper {

    public interface LoginListener {

        void onSuccess(String token, String carrier);

        void onFailure(String result);
    }

    public interface PreLoginListener {

        void onSuccess();

        void onFailure(String result);
    }

    /**
     * Debug mode is turned off before init. The init outcome is only printed and never stored, so
     * later calls can't tell whether init succeeded.
     */
    public static void init(Context applicationContext, String bizid) {
        RichAuth.getInstance().setDebugMode(false);
        RichAuth.getInstance().init(applicationContext, bizid, new InitCallback() {
            @Override
            public void onInitFailure(String reason) {
                System.out.println("Tencent RichAuth InitFailure:" + reason);
            }

            @Override
            public void onInitSuccess() {
                System.out.println("Tencent RichAuth InitSuccess");
            }
        });
    }

    public static void fastLogin(FragmentActivity activity, PreLoginListener listener) {
        // PreLoginForwarder maps the library's pre-login result onto the given listener.
        RichAuth.getInstance().preLogin(activity, new PreLoginForwarder(listener));
    }

    public static void login(final FragmentActivity activity, LoginListener listener) {
        // The custom view is built first so it can be passed in as the page's content view.
        ConstraintLayout constraintLayout = buildAuthView(activity);
        // The page opens as a 316 by 300 window using the "loginDialog" style, shows the custom
        // view as its content, and closes itself after login. The number, the login button and the
        // privacy text are placed by the offset and margin values. The agreement box starts
        // unticked, and the uncheck way and tip text set what the page does when login is pressed
        // without it. The two protocol links use USER_PROTOCOL_CX and POLICY_PROTOCOL_CX.
        RichAuth.getInstance().login(activity,
                new UIConfigBuild.Builder()
                        .setAuthContentView(constraintLayout)
                        .setStatusBar(65536, false)
                        .setFitsSystemWindows(false)
                        .setNumberColor(0xFF464646)
                        .setNumberSize(25, true)
                        .setNumberOffsetX(0)
                        .setNumberOffsetY(96)
                        .setLoginBtnBg(PelriTecResourceUtil.getDrawable(activity, "cx_button_blue_style_radius"))
                        .setLoginBtnText(activity.getString(PelriTecResourceUtil.getString(activity, "cx_phone_login")))
                        .setLoginBtnTextSize(15)
                        .setLoginBtnTextBold(false)
                        .setLoginBtnWidth(265)
                        .setLoginBtnHight(39)
                        .setLoginBtnTextColor(0xffffffff)
                        .setLogBtnOffsetY(144)
                        .setLogBtnMarginLeft(30)
                        .setLogBtnMarginRight(30)
                        .setProtocolSelected(false)
                        .setUnCheckWay(AuthConstants.AUTHUNCHECKWAY_SHAKE)
                        .setCheckTipText("请勾选同意服务条款")
                        .setProtocol("用户协议", PelriTecConstant.USER_PROTOCOL_CX)
                        .setSecondProtocol("隐私政策", PelriTecConstant.POLICY_PROTOCOL_CX)
                        .setPrivacyContentText("已阅读并同意$$运营商条款$$用户协议、隐私政策")
                        .setPrivacyBookSymbol(true)
                        .setPrivacyOffsetY(30)
                        .setPrivacyOffsetY_B(2)
                        .setPrivacyMarginLeft(20)
                        .setPrivacyMarginRight(30)
                        .setPrivacyTextSize(15)
                        .setClauseBaseColor(0xFF666666)
                        .setClauseColor(0xFF0085D0)
                        .setIsGravityCenter(false)
                        .setCheckBoxLocation(0)
                        .setCheckBoxImageWidth(19)
                        .setCheckBoxImageheight(19)
                        .setAuthPageWindowMode(true)
                        .setAuthPageWindowWith(316)
                        .setAuthPageWindowHight(300)
                        .setAuthPageWindowOffsetX(0)
                        .setAuthPageWindowOffsetY(0)
                        .setAuthPageWindowThemeId(PelriTecResourceUtil.getStyle(activity, "loginDialog"))
                        .setAuthPageWindowBottom(0)
                        .setBackButton(true)
                        .setAutoClosAuthPage(true)
                        .setAppLanguageType(0).build()
                , new TokenCallbackAdapter(listener));
    }

    /**
     * Builds the custom content for the authorization page. Its back button closes the page, its
     * service button opens the in-game chat through PelriTecGameSDK, and its SMS text is filled in
     * with a carrier name.
     */
    private static ConstraintLayout buildAuthView(final FragmentActivity activity) {
        ConstraintLayout rootView = new ConstraintLayout(activity);
        rootView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        // rootView only supplies layout params: attachToRoot is false, and the inflated child, not
        // rootView, is what gets returned.
        ConstraintLayout rootChildView = (ConstraintLayout) LayoutInflater.from(activity).inflate(PelriTecResourceUtil.getLayout(activity, "cx_fragment_fast_phone_layout"), rootView,false);
        rootChildView.findViewById(PelriTecResourceUtil.getId(activity, "cx_fragment_img_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RichAuth.getInstance().closeOauthPage();
            }
        });
        rootChildView.findViewById(PelriTecResourceUtil.getId(activity, "cx_fragment_img_services")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PelriTecGameSDK.getInstance().openZcChat(activity);

            }
        });
        TextView tv_sms = rootChildView.findViewById(PelriTecResourceUtil.getId(activity, "cx_fragment_fast_phone_tv_sms"));

        String name = "default";
        // Operator type "1", "2" or "3" picks a carrier display name; any other value keeps
        // "default".
        switch (RichAuth.getInstance().getOperatorType(activity)) {
            case "1":
                name = "中国移动";
                break;
            case "2":
                name = "中国联通";
                break;
            case "3":
                name ="中国电信";
                break;
        }
        // The label's text from the layout is a format string, and its %s receives the carrier
        // name.
        tv_sms.setText(String.format(tv_sms.getText().toString(), name));
        return rootChildView;
    }
}
