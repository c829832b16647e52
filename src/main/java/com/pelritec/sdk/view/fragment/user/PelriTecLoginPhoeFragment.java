/*
 * Runs the phone login screen in two modes, password and SMS code. The mode is never stored in a
 * field; it is read from which of pwdLayout and vercodeLayout is visible. initData reads the login
 * types that the welcome screen stored in PelriTecConfig.loginType and decides whether the user
 * may switch modes. toggleLoginMode flips the two layouts, and onLoginClick chooses the request
 * with the same visibility test. Both login paths and the code request check the phone number the
 * same way before calling PelriTecCore, and results go to callback objects built with this
 * fragment.
 */
package com.pelritec.sdk.view.fragment.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.login.BaseFragment;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.weight.PelriTecToast;

/**
 * 类  名：PelriTecLoginPhoeFragment
 * 描  述：登录 验证登录方式
 */

public class PelriTecLoginPhoeFragment extends BaseFragment {
    /**
     * Passed to gotoUserAgreementFragment when the agreement link is tapped.
     */
    public static final int STATE_DEFAULT = 0;

    private ConstraintLayout vercodeLayout,pwdLayout;
    private EditText phoneInput, pwdInput, codeInput;
    private Button loginButton;
    TextView getCodeView;
    private CheckBox agreeCheckBox;
    private  TextView switchModeView,forgetPwdView;
    private  ImageView backButton;

    @Override
    protected final String getLayoutName() {
        return "cx_fragment_login_phone_layout";
    }
    @Override
    protected final void initViews() {
        backButton = (ImageView) findViewByName("cx_fragment_img_back");//返回按钮
        vercodeLayout = (ConstraintLayout) findViewByName("cx_fragment_login_phone_view_vercode");//验证登录layout
        pwdLayout = (ConstraintLayout) findViewByName("cx_fragment_login_phone_view_pwd");//密码登录layout
        switchModeView = (TextView) findViewByName("cx_fragment_login_phone_tv_change");//切换登录
        forgetPwdView = (TextView) findViewByName("cx_fragment_login_phone_tv_forgetpwd");//忘记密码
        loginButton = (Button) findViewByName("cx_fragment_account_bt_login");//登录按钮
        getCodeView = (TextView) findViewByName("loginPhoneFgGetCode");//获取验证码 ui 控件
        codeInput = (EditText) findViewByName("cx_fragment_account_et_pwd");//验证码输入框
        phoneInput = (EditText) findViewByName("cx_fragment_account_et_name");//手机号输入框
        pwdInput = (EditText) findViewByName("loginPhoneFgPwdInput");//密码输入框
        agreeCheckBox = (CheckBox) findViewByName("loginPhoneFgAgreeCheck");//是否同意协议

    }

    /**
     * Per the welcome screen's comments, type 4 is phone code login and type 5 is phone password
     * login. With both types the switch link is shown. With only 5, toggleLoginMode runs once and
     * the link is hidden; from a layout with the code view visible and the password view
     * invisible, that toggle lands on password mode. With only 4, or neither, the link is hidden
     * and the layout's initial mode stays. Example: types [4, 5] show the link, and types [5]
     * toggle and then hide it.
     */
    @Override
    protected final void initData() {

        //=================根据配置来显示按钮，如配置了 多种方式登录也需要给用户自行选择====================
        if (PelriTecConfig.loginType.getLoginType().contains(4) && PelriTecConfig.loginType.getLoginType().contains(5)) {

            switchModeView.setVisibility(View.VISIBLE);
        }else if (PelriTecConfig.loginType.getLoginType().contains(4) && !PelriTecConfig.loginType.getLoginType().contains(5)) {
            switchModeView.setVisibility(View.GONE);
        } else if (!PelriTecConfig.loginType.getLoginType().contains(4) && PelriTecConfig.loginType.getLoginType().contains(5)) {
            toggleLoginMode();
            switchModeView.setVisibility(View.GONE);
        } else {
            switchModeView.setVisibility(View.GONE);
        }

    }

    @Override
    protected final void initListeners() {
        backButton.setOnClickListener(v -> {
            activity.onBackPressed();
        });
        switchModeView.setOnClickListener(v -> {
            toggleLoginMode();
        });
        // After the advice toast, the toggle moves from password mode to code mode, where the
        // advice applies.
        forgetPwdView.setOnClickListener(v -> {
            PelriTecToast.showMessage(activity, "请使用手机号+验证码直接登录后修改密码");
            toggleLoginMode();
        });
        loginButton.setOnClickListener(this::onLoginClick);//登录按钮
        getCodeView.setOnClickListener(this::onGetCodeClick);//获取验证码
        findViewByName("cx_fragment_img_services").setOnClickListener(v -> {
            listener.goToServices();
        });
        findViewByName("loginPhoneFgAgreement").setOnClickListener(v-> listener.gotoUserAgreementFragment(STATE_DEFAULT));//用户协议
        findViewByName("loginPhoneFgPolicy").setOnClickListener(v-> listener.gotoPolicyProtocolFragment());//隐私政策

    }


    /**
     * Order matters: the agreement box comes first, then the phone number is checked for emptiness
     * before its format, and only then the password or the code.
     */
    private void onLoginClick(View v) {
        if (!agreeCheckBox.isChecked()) {//当协议的时候需要先勾选协议之后才可以登录
            PelriTecToast.showMessage(getContext(),"请先勾选下方协议再登录");
            return;
        }
        // Password mode is chosen only for exactly password VISIBLE and code INVISIBLE, the state
        // produced by toggleLoginMode's first branch. Every other visibility combination falls
        // through to code login.
        if (pwdLayout.getVisibility() == View.VISIBLE && vercodeLayout.getVisibility() == View.INVISIBLE) {
            //密码登录
            String phoneValue = getTextValue(phoneInput);
            if (PelriTecUtils.isNullOrEmpty(phoneValue)) {
                PelriTecToast.showMessage(getContext(), "手机号不能为空");
                return;
            }
            if (!PelriTecUtils.isChinaPhone(phoneValue)) {
                PelriTecToast.showMessage(getContext(), "请输入正确的手机号");
                return;
            }
            String pwdValue = getTextValue(pwdInput);
            if (PelriTecUtils.isNullOrEmpty(pwdValue)) {
                PelriTecToast.showMessage(getContext(), "请输入密码");
                return;
            }
            // The password goes through PelriTecUtils.md5 before phonePwdLogin. The set-password
            // screen does the same before phoneReg, so the two should be changed together.
            PelriTecCore.getInstance().phonePwdLogin(phoneValue, PelriTecUtils.md5(pwdValue), new LoginPhoneResultCallBack(this));
        } else {
            //验证码登录
            String phoneValue = getTextValue(phoneInput);
            if (PelriTecUtils.isNullOrEmpty(phoneValue)) {
                PelriTecToast.showMessage(getContext(), "手机号不能为空");
                return;
            }
            if (!PelriTecUtils.isChinaPhone(phoneValue)) {
                PelriTecToast.showMessage(getContext(), "请输入正确的手机号");
                return;
            }
            String codeValue = getTextValue(codeInput);
            if (PelriTecUtils.isNullOrEmpty(codeValue)) {
                PelriTecToast.showMessage(getContext(), "请输入验证码");
                return;
            }
            // The code is sent as typed, without md5.
            PelriTecCore.getInstance().phoneLogin(phoneValue, codeValue, new PhoneLoginCallback(this));
        }
    }

    private void  onGetCodeClick (View v) {
        String phoneValue = getTextValue(phoneInput);
        if (PelriTecUtils.isNullOrEmpty(phoneValue)) {
            PelriTecToast.showMessage(getContext(),"手机号不能为空");
            return;
        }
        if (!PelriTecUtils.isChinaPhone(phoneValue)) {
            PelriTecToast.showMessage(getContext(),"请输入正确的手机号");
            return;
        }
        // Requests an SMS code with the purpose string "login". Only the phone number is checked
        // here; the agreement box is not.
        PelriTecCore.getInstance().smsCode(phoneValue, "login", new SendCodeResultCallBack(this));
    }

    /**
     * From code visible with password invisible, it shows password mode and relabels the link to
     * offer code login. Any other state, including both layouts visible, goes to code mode and
     * relabels the link to offer password login.
     */
    private void toggleLoginMode(){
        if(View.INVISIBLE == pwdLayout.getVisibility() && vercodeLayout.getVisibility()==View.VISIBLE){
            pwdLayout.setVisibility(View.VISIBLE);
            vercodeLayout.setVisibility(View.INVISIBLE);
            switchModeView.setText("验证码登录");
        }else{
            pwdLayout.setVisibility(View.INVISIBLE);
            vercodeLayout.setVisibility(View.VISIBLE);
            switchModeView.setText("手机号密码登录");
        }
    }

}
