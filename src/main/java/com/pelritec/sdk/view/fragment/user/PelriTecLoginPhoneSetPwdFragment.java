/*
 * Lets a user who just logged in by phone set a password, or skip straight into the game.
 * Submitting checks the input and registers it against the phone number held in
 * PelriTecConfig.pelriTecUser, so that user must already be set when this screen opens. Skipping
 * sends an unverified user to real-name verification; a verified user gets fresh user info fetched
 * and handed to the listener.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.login.BaseFragment;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.weight.PelriTecToast;

/**
 * 类  名：PelriTecLoginPhoneSetPwdFragment
 * 描  述：手机号登录后设置密码
 */

public class PelriTecLoginPhoneSetPwdFragment extends BaseFragment {

    private Button submitButton;
    private EditText pwdInput;

    @Override
    protected final String getLayoutName() {
        return "cx_fragment_login_phone_setpwd_layout";
    }
    @Override
    protected final void initViews() {
        submitButton = (Button) findViewByName("settingPwdFgOk");//确定按钮
        pwdInput = (EditText) findViewByName("settingPwdFgInput");//输入密码
    }

    @Override
    protected final void initListeners() {
        submitButton.setOnClickListener(this::onSubmitClick);
        findViewByName("settingPwdFgEnterGame").setOnClickListener(v->
                enterGame());//暂不设置密码
    }

    /**
     * Rejects empty input, then anything shorter than 6 characters: "12345" fails and "123456"
     * passes. The password goes through PelriTecUtils.md5, as in password login.
     */
    private void onSubmitClick(View v) {
        String pwdValue = getTextValue(pwdInput);
        if (PelriTecUtils.isNullOrEmpty(pwdValue)) {
            PelriTecToast.showMessage(getContext(),"请输入密码");
            return;
        }
        if (pwdValue.length() < 6) {
            PelriTecToast.showMessage(getContext(),"密码至少6位");
            return;
        }
        String phone = PelriTecConfig.pelriTecUser.getPhone();
        PelriTecCore.getInstance().phoneReg(phone, PelriTecUtils.md5(pwdValue), new SetPwdResultCallBack(this));
    }

    /**
     * An identify value of 0 opens the approval screen with false. Any other value triggers a
     * userInfo request, whose result and bundle go to listener.updateUser.
     */
    private void enterGame(){
        if(PelriTecConfig.pelriTecUser.getIdentify()==0){
            listener.goToApprovedFragment(false);//弹出实名
        }else{
            PelriTecCore.getInstance().userInfo(new PelriTecDelegateCallBack.CommonResult() {
                @Override
                public final void onComplete(PelriTecDataJson result, Bundle bundle) {
                    listener.updateUser(result.getResult(), bundle);//验证通过进入游戏
                }
            });
        }
    }


}
