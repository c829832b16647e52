/*
 * Lets the user sign in by phone: one button requests an SMS code for the number, another submits
 * number and code to PelriTecCore.phoneLogin. Both handlers validate the phone on their own,
 * because the field can change between the two clicks. When the client switch in PelriTecConfig is
 * mandatory the back button is removed, so the user cannot leave this screen with it.
 */
package com.pelritec.sdk.view.fragment.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.login.BaseFragment;
import com.pelritec.sdk.weight.PelriTecToast;

public class PelriTecBindPhoneFragment extends BaseFragment {
    public static final int STATE_DEFAULT = 0;
    private ImageView backButton, serviceButton;
    private EditText phoneInput, codeInput;
    TextView getCodeButton;
    private Button loginButton;


    /**
     * The empty check runs before isChinaPhone, each failure toasting and returning; the code is
     * requested with purpose "login".
     */
    private void onGetCodeClick(View view) {
        String phone = getInputText(phoneInput);
        if (PelriTecUtils.isNullOrEmpty(phone)) {
            PelriTecToast.showMessage(getContext(), "手机号不能为空");
            return;
        }
        if (!PelriTecUtils.isChinaPhone(phone)) {
            PelriTecToast.showMessage(getContext(), "请输入正确的手机号");
            return;
        }
        PelriTecCore.getInstance().smsCode(phone, "login", new BindPhoneCodeCallback(this));
    }

    /**
     * The phone is read and checked again rather than remembered from the code request, so the
     * code is submitted for whatever number is in the field now.
     */
    private void onLoginClick(View view) {
        String phone = getInputText(phoneInput);
        if (PelriTecUtils.isNullOrEmpty(phone)) {
            PelriTecToast.showMessage(getContext(), "手机号不能为空");
            return;
        }
        if (!PelriTecUtils.isChinaPhone(phone)) {
            PelriTecToast.showMessage(getContext(), "请输入正确的手机号");
            return;
        }
        String code = getInputText(codeInput);
        if (PelriTecUtils.isNullOrEmpty(code)) {
            PelriTecToast.showMessage(getContext(), "请输入验证码");
            return;
        }
        // The third argument is passed as false, and the callback is given this fragment.
        PelriTecCore.getInstance().phoneLogin(phone, code, false, new BindPhoneIdentifyCallback(this));
    }

    @Override
    protected final String getLayoutName() {
        return "fragment_chu_xin_bind_phone";
    }

    @Override
    protected final void initView() {
        backButton = (ImageView) findViewByName("switchClientFgBack");
        serviceButton = (ImageView) findViewByName("switchClientFgService");
        phoneInput = (EditText) findViewByName("switchClientFgTelInput");
        codeInput = (EditText) findViewByName("switchClientFgCodeInput");
        getCodeButton = (TextView) findViewByName("switchClientFgGetCode");
        loginButton = (Button) findViewByName("switchClientFgLogin");
        // GONE, unlike INVISIBLE, also frees the button's layout space; the listener set in
        // initListener stays attached but a gone view cannot be clicked.
        if (PelriTecConfig.switchClient.isMandatory()) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void initListener() {
        backButton.setOnClickListener(view -> activity.onBackPressed());
        // The service button opens a chat through the SDK singleton, using the hosting activity.
        serviceButton.setOnClickListener(view -> PelriTecGameSDK.getInstance().openZcChat(activity));
        getCodeButton.setOnClickListener(this::onGetCodeClick);
        loginButton.setOnClickListener(this::onLoginClick);
    }
}
