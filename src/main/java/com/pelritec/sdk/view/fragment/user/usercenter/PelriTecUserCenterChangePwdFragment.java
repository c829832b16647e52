/*
 * Offers two ways to change a password, each guarded by checks on the shared pelriTecUser. Each
 * check method returns true when its condition holds. Otherwise it shows a dialog whose confirm
 * button opens a binding screen, and returns false so the caller stops. The account route needs
 * the account flag plus a phone or security phone. The phone route needs a phone that passes
 * isChinaPhone, then uses phone_passwd_flag to pick between the change screen and a set-password
 * screen.
 */
package com.pelritec.sdk.view.fragment.user.usercenter;

import android.os.Bundle;
import android.view.View;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecThreeUserCenterBaseFragment;
import com.pelritec.sdk.weight.PelriTecDialog;

//修改密码
public class PelriTecUserCenterChangePwdFragment extends PelriTecThreeUserCenterBaseFragment {

    private boolean checkPhoneBound() {
        // A stored phone that is present but fails isChinaPhone counts as unbound here, while
        // checkPhoneOrSecureBound only tests for empty values.
        boolean isBindPhone = PelriTecUtils.isChinaPhone(PelriTecConfig.pelriTecUser.getPhone());
        if (!isBindPhone) {
            PelriTecDialog.getInstance(getContext())
                    .setTitle("还未绑定手机，前往绑定后才可以修改手机登录密码")
                    .setCancelBtnText("取消").setCancelClickListener(PelriTecDialog::dismiss)
                    .setSubmitBtnText("前往绑定").setSubmitClickListener(d -> {
                        Bundle bundle = new Bundle();//绑定手机
                        // phoneType 1 with the title 绑定手机 is the same bundle that every dialog in
                        // this class uses to open the bind-phone screen.
                        bundle.putInt("phoneType", 1);
                        bundle.putString("title", "绑定手机");
                        userCenterActivity.goToPelriTecUCBindPhoneFragment(bundle);
                        d.dismiss();
                    }).show();
            return false;
        }
        return true;
    }

    private boolean checkAccountBound() {
        if (!PelriTecConfig.pelriTecUser.isFlag()) {
            PelriTecDialog.getInstance(getContext())
                    .setTitle("还未绑定账号，前往绑定后才可以修改账号登录密码")
                    .setCancelBtnText("取消").setCancelClickListener(PelriTecDialog::dismiss)
                    .setSubmitBtnText("前往绑定").setSubmitClickListener(d -> {
                        String phone = PelriTecConfig.pelriTecUser.getPhone();
                        String spPhone = PelriTecConfig.pelriTecUser.getSp_phone();
                        //如果都为null或空
                        if (PelriTecUtils.isNullOrEmpty(phone) && PelriTecUtils.isNullOrEmpty(spPhone)) {
                            Bundle bundle = new Bundle();//绑定手机
                            bundle.putInt("phoneType", 1);
                            bundle.putString("title", "绑定手机");
                            userCenterActivity.goToPelriTecUCBindPhoneFragment(bundle);
                        } else {
                            userCenterActivity.gotoUCBindAccountTwoFragment();
                        }
                        d.dismiss();
                    }).show();
            return false;
        }
        return true;
    }

    private boolean checkPhoneOrSecureBound() {
        String phone = PelriTecConfig.pelriTecUser.getPhone();
        String spPhone = PelriTecConfig.pelriTecUser.getSp_phone();
        //如果都为null或空
        if (PelriTecUtils.isNullOrEmpty(phone) && PelriTecUtils.isNullOrEmpty(spPhone)) {
            PelriTecDialog.getInstance(getContext())
                    .setTitle("还未绑定手机或密保手机，前往绑定后才可以修改账号登录密码")
                    .setCancelBtnText("取消").setCancelClickListener(PelriTecDialog::dismiss)
                    .setSubmitBtnText("前往绑定").setSubmitClickListener(d -> {
                        Bundle bundle = new Bundle();//绑定手机
                        bundle.putInt("phoneType", 1);
                        bundle.putString("title", "绑定手机");
                        userCenterActivity.goToPelriTecUCBindPhoneFragment(bundle);
                        d.dismiss();
                    }).show();
            return false;
        }
        return true;
    }


    @Override
    protected final void bindListeners() {
        //返回按钮
        findViewByName("changePwdUCFgBack").setOnClickListener(v -> userCenterActivity.onBackPressed());
        //修改账号密码
        findViewByName("changePwdUCFgAccountLogin").setOnClickListener(v -> {
            // && short-circuits, so a user with no account and no phones sees only the account
            // dialog. The phone dialog can appear only once the account flag is set.
            if (checkAccountBound() && checkPhoneOrSecureBound()) {
                userCenterActivity.gotoAcPwdChangeFragment();
            }
        });
        //修改手机密码
        findViewByName("changePwdUCFgPhoneLogin").setOnClickListener(this::onPhoneLoginClick);
    }

    private void onPhoneLoginClick(View v) {
        if (!checkPhoneBound()) {
            return;
        }
        // phone_passwd_flag picks the screen. When it is true the existing phone password is
        // changed.
        if (PelriTecConfig.pelriTecUser.isPhone_passwd_flag()) {
            userCenterActivity.gotoPhonePwdChangeFragment();
        } else {
            // With no phone password, the general change screen is opened with changeAcPwd false
            // and setPhonePwd true.
            Bundle bundle = new Bundle();
            bundle.putBoolean("changeAcPwd", false);
            bundle.putBoolean("setPhonePwd", true);
            userCenterActivity.gotoActualChangePwdFragment(bundle);
        }
    }

    @Override
    protected final String getLayout() {
        return "cx_fragment_user_center_change_pwd_layout";
    }
}
