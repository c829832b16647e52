/*
 * Shows the welcome screen's login choices, which stay unknown until the login config reply
 * arrives. initData requests the config and parses it into PelriTecConfig.loginType, which later
 * screens such as phone login read. From the type numbers it sets button visibility, the second
 * button's label and loginMode, and the loading bar stays until either the reply or an error comes
 * back. The first button asks for the phone-state permission and then starts fast login through
 * PermissionCallback; the second button routes by loginMode.
 */
package com.pelritec.sdk.view.fragment.user;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.login.BaseFragment;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecLoginType;
import com.pelritec.sdk.utils.PelriTecMPermissions;

/**
 * 类  名：PelriTecLoginsFragments
 * 描  述：欢迎页面
 */

public class PelriTecLoginsFragments extends BaseFragment {

    public static final int STATE_DEFAULT = 0;

    private Button phoneLoginButton , accountLoginButton ;
    private ProgressBar loadingBar;
    private TextView forbidTipView,servicesView;
    private LinearLayout contentLayout;
    /**
     * Chooses which screen the second button opens: 2, 4 or 5. It stays 0 until the config reply
     * or error sets it, and while it is 0 a click does nothing.
     */
    private int loginMode;

    /**
     * Types 4 and 5 both open the phone login fragment, which reads PelriTecConfig.loginType
     * itself to pick code or password mode.
     */
    private void onLoginModeClick(View v) {
        switch (loginMode) {
            case 2://账号登录
                listener.goToAccountLoginFragment();
                break;
            case 4://手机号验证登录,手机号密码登录
            case 5:
                listener.goToLoginPhoneFragment();
                break;
        }
    }

    @Override
    protected final String getLayoutName() {
        return "cx_fragment_fast_join_layout";
    }
    @Override
    protected final void initViews() {
        loadingBar = (ProgressBar) findViewByName("fastJoinFgProgress");//加载进度条
        contentLayout = (LinearLayout) findViewByName("fastJoinFgContentLayout");//button 布局
        phoneLoginButton = (Button) findViewByName("cx_fragment_fastjoin_bt_fastphone");//手机号登录
        accountLoginButton = (Button) findViewByName("cx_fragment_fastjoin_bt_account");//账号登录
        servicesView = (TextView) findViewByName("cx_fragment_fastjoin_tv_service");//客服
        forbidTipView = (TextView) findViewByName("textView6");//禁止登录提示
    }

    @Override
    protected final void initData() {
        PelriTecCore.getInstance().getLoginConfig(new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public final void onError(Context context, int errorCode, String msg) {
                // On failure PelriTecConfig.loginType is left unchanged, and the second button
                // falls back to code login with mode 4.
                super.onError(context, errorCode, msg);
                accountLoginButton.setText("手机验证码登录");
                loginMode = 4;
                loadingBar.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onComplete(PelriTecDataJson jsonModel, Bundle bundle) {
                // Type 1 forbids login and overrides every other type. Otherwise type 3 alone
                // controls the first button, and the second button takes the first match in the
                // order 2, 4, 5. Example: types [3, 4, 5] show the first button and label the
                // second for code login with mode 4; types [3] hide the second button.
                PelriTecConfig.loginType = PelriTecLoginType.format(jsonModel.getJsonObject());
                if (PelriTecConfig.loginType.getLoginType().contains(1)) {//禁止登录
                    showLoginForbidden(PelriTecLoginsFragments.this);
                } else {
                    phoneLoginButton.setVisibility(PelriTecConfig.loginType.getLoginType().contains(3) ? View.VISIBLE : View.GONE);
                    if (PelriTecConfig.loginType.getLoginType().contains(2)) {//账号登录
                        accountLoginButton.setText("账号登录");
                        loginMode = 2;
                    } else if(PelriTecConfig.loginType.getLoginType().contains(4)){//手机验证码登录
                        accountLoginButton.setText("手机验证码登录");
                        loginMode = 4;
                    } else if(PelriTecConfig.loginType.getLoginType().contains(5)){//手机密码登录
                        accountLoginButton.setText("手机密码登录");
                        loginMode = 5;
                    } else {//客户不需要该登录选项 直接隐藏
                        accountLoginButton.setVisibility(View.GONE);
                    }
                }
                // Also runs in the forbidden case, so the content area still appears, with both
                // login buttons hidden.
                loadingBar.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected final void initListeners() {
        // The explanation text is shown with the request, and PermissionCallback starts fast login
        // whether or not the permission is granted.
        phoneLoginButton.setOnClickListener(v -> {
            PelriTecMPermissions.getInstance()
                    .requestPermissionShowDetail(requireActivity(), Manifest.permission.READ_PHONE_STATE,
                            "获取手机权限",
                            "说明：用于在双卡环境下，更精准的获取数据流量卡的运营商类型\n" +
                                    "拒绝该权限，存在取号失败概率上升的风险。",
                            new PermissionCallback(PelriTecLoginsFragments.this));
        });
        accountLoginButton.setOnClickListener(this::onLoginModeClick);//账号登录 切换方案
        servicesView.setOnClickListener(v-> listener.goToServices());//在线客服

    }

    /**
     * Sets the tip text and hides both login buttons; the caller then hides the loading bar and
     * shows the content.
     */
    static void showLoginForbidden(PelriTecLoginsFragments fragment) {
        fragment.forbidTipView.setText("当前禁止登录，请");
        fragment.phoneLoginButton.setVisibility(View.GONE);
        fragment.accountLoginButton.setVisibility(View.GONE);
    }

}
