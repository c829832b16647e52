/*
 * Shows the one-tap phone login screen with the carrier name, the phone number and a protocol line
 * whose bracketed titles are clickable. All of this comes from the Bundle given through
 * setShowData and read once in initViews, so it must be set before the view is created; with no
 * bundle, the layout's own texts stay. The agreement box is cleared on every resume, and the login
 * button's listener acts here only when the box is unticked.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelritec.sdk.login.BaseFragment;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.weight.PelriTecToast;

/**
 * 类  名：PelriTecQuickPhoneLoginFragment
 * 描  述：一键登录方式
 */

public class PelriTecQuickPhoneLoginFragment extends BaseFragment {
    private CheckBox agreeCheckBox;
    private ImageView backButton;
    private TextView phoneNumView;
    private ImageView servicesButton;
    private Button loginButton;
    private TextView protocolView;
    private Bundle showData;
    private TextView smsView;

    public Bundle getShowData() {
        return showData;
    }

    /**
     * Keys read from it: "telecom", "number", "protocolUrl" and "protocolName".
     */
    public void setShowData(Bundle showData) {
        this.showData = showData;
    }

    /**
     * Clearing the box on each resume means the user must tick it again whenever they come back to
     * this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        agreeCheckBox.setChecked(false);
    }

    @Override
    protected final String getLayoutName() {
        return "cx_fragment_fast_phone_layout";
    }
    @Override
    protected final void initViews() {
        backButton = (ImageView) findViewByName("cx_fragment_img_back");//返回按钮
        servicesButton = (ImageView) findViewByName("cx_fragment_img_services");//客服按钮
        phoneNumView = (TextView) findViewByName("cx_fragment_fast_phone_tv_phonenum");//手机号
        loginButton = (Button) findViewByName("cx_fragment_fast_phone_bt_login");//登录按钮
        smsView = (TextView) findViewByName("cx_fragment_fast_phone_tv_sms");//运营商状态显示
        agreeCheckBox = (CheckBox) findViewByName("cx_fragment_fast_phone_cb_state");//协议选择按钮
        protocolView = (TextView) findViewByName("cx_fragment_fast_phone_tv_messages");//协议显示区域

        if (getShowData() != null) {
            // The layout text of smsView serves as a String.format template, filled with the
            // "telecom" value.
            smsView.setText(String.format(smsView.getText().toString(), getShowData().getString("telecom")));//运营商显示
            phoneNumView.setText(getShowData().getString("number"));//手机号
            String url = getShowData().getString("protocolUrl");//协议地址
            //协议设置
            String protocolText = String.format(protocolView.getText().toString(),getShowData().getString("protocolName"));
            SpannableString spanStr = new SpannableString(protocolText);
            WebProtocolSpan protocolSpan = new WebProtocolSpan(this, url);
            String linkText = "《" + getShowData().getString("protocolName") + "》";
            int linkStart = protocolText.indexOf(linkText);
            spanStr.setSpan(protocolSpan, linkStart, linkStart + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            UserAgreementSpan agreementSpan = new UserAgreementSpan(this);//用户协议
            linkText = "《用户协议》";
            linkStart = protocolText.indexOf(linkText);
            spanStr.setSpan(agreementSpan, linkStart, linkStart + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            PolicyProtocolSpan policySpan = new PolicyProtocolSpan(this);//隐私政策
            linkText = "《隐私政策》";
            linkStart = protocolText.indexOf(linkText);
            spanStr.setSpan(policySpan, linkStart, linkStart + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            protocolView.setText(spanStr);
            protocolView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    protected final void initListeners() {
        backButton.setOnClickListener(v -> {
            activity.onBackPressed();
        });
        servicesButton.setOnClickListener(v -> {
            listener.goToServices();
        });
        loginButton.setOnClickListener(v -> {
            if (!agreeCheckBox.isChecked()) {
                //未勾选协议
                PelriTecToast.showMessage(activity, getString(PelriTecResourceUtil.getString(activity, "cx_v3_uncheck_agreement")));
            }
        });
    }

}
