/*
 * Collects a phone number and SMS code for binding either a login phone or a security phone,
 * chosen from a popup menu. The get-code button checks the number and requests an SMS code of type
 * "bind". The next button checks the number and code and sends them to verifyCode with a
 * VerifyCodeCallback. submitBind reads the label shown by the menu to choose between bindTel and
 * securePhone. View fields are looked up in adjustLayoutForOrientation and the popup menu is built
 * in bindUserCenterActivity, so both must have run before any of these listeners is tapped.
 */
package com.pelritec.sdk.view.fragment.user.usercenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.login.EditTextUtils;
import com.pelritec.sdk.view.PelriTecThreeUserCenterBaseFragment;
import com.pelritec.sdk.weight.PelriTecToast;

//绑定手机/密保手机
public class PelriTecUserCenterBindAccountOneFragment extends PelriTecThreeUserCenterBaseFragment {

    TextView getCodeView;
    private EditText phoneInput;
    private EditText codeInput;
    private ConstraintLayout telTypeLayout;
    TextView telTypeResult;
    private PopupMenu telTypeMenu;

    @Override
    protected final void adjustLayoutForOrientation() {
        super.adjustLayoutForOrientation();
        telTypeLayout = (ConstraintLayout) findViewByName("bindAccountUCFgTelType");
        telTypeResult = (TextView) findViewByName("bindAccountUCFgTelTypeResult");
        phoneInput = (EditText) findViewByName("bindAccountUCFgPhoneInput");
        codeInput = (EditText) findViewByName("bindAccountUCFgCodeInput");
        getCodeView = (TextView) findViewByName("bindAccountUCFgGetCode");
    }

    @Override
    protected final void bindListeners() {
        //返回按钮
        findViewByName("bindAccountUCFgBack").setOnClickListener(v -> userCenterActivity.onBackPressed());
        //下一步
        findViewByName("bindAccountUCFgNext").setOnClickListener(this::onNextClick);
        //打开手机类型菜单
        telTypeLayout.setOnClickListener(v -> telTypeMenu.show());
        //获取短信验证码
        getCodeView.setOnClickListener(this::onGetCodeClick);
    }

    /**
     * 校验手机号和验证码
     */
    private void onNextClick(View v) {
        String phoneNum = EditTextUtils.getText(phoneInput);
        if (PelriTecUtils.isNullOrEmpty(phoneNum)) {
            PelriTecToast.showMessage(getContext(), "请输入手机号");
            return;
        }
        if (!PelriTecUtils.isChinaPhone(phoneNum)) {
            PelriTecToast.showMessage(getContext(), "手机号格式不正确");
            return;
        }
        String code = EditTextUtils.getText(codeInput);
        if (PelriTecUtils.isNullOrEmpty(code)) {
            PelriTecToast.showMessage(getContext(), "请输入验证码");
            return;
        }
        // Checks run in the order empty number, format, empty code, and the first failure shows
        // one toast and stops. Only a number that passes isChinaPhone gets here, and the callback
        // holds that number and code.
        PelriTecCore.getInstance().verifyCode(phoneNum, code, "bind", new VerifyCodeCallback(this, phoneNum, code));
    }

    /**
     * 获取短信验证码
     */
    private void onGetCodeClick(View v) {
        //校验手机号格式是否正确
        String phone = EditTextUtils.getText(phoneInput);
        if (PelriTecUtils.isNullOrEmpty(phone)) {
            PelriTecToast.showMessage(getContext(),  "请输入手机号");
            return;
        }
        if (!PelriTecUtils.isChinaPhone(phone)) {
            PelriTecToast.showMessage(getContext(), "手机号格式不正确");
            return;
        }
        PelriTecCore.getInstance().smsCode(phone, "bind", new SmsCodeCallback(this));
    }

    @Override
    protected final void bindUserCenterActivity() {
        super.bindUserCenterActivity();
        telTypeMenu = new PopupMenu(userCenterActivity, telTypeLayout);
        telTypeMenu.getMenuInflater().inflate(getMenuLayoutId(), telTypeMenu.getMenu());
        telTypeMenu.setOnMenuItemClickListener(item -> {
            // The text set here is the state that submitBind compares against later, so changing
            // either string changes which request is chosen.
            if (item.getItemId() == getBindMenuItemId()) {
                telTypeResult.setText("绑定手机");
            } else {
                telTypeResult.setText("密保手机");
            }
            return false;
        });
    }

    @Override
    protected final String getLayout() {
        return "cx_fragment_user_center_bind_account_one_layout";
    }

    static void submitBind(PelriTecUserCenterBindAccountOneFragment fragment, String phone, String code) {
        // Only the exact label "绑定手机" selects bindTel. Any other text shown, including whatever
        // the layout shows before a menu pick, goes to securePhone.
        if ("绑定手机".equals(fragment.telTypeResult.getText().toString())) {
            PelriTecCore.getInstance().bindTel(phone,code, new BindTelCallback(fragment));
        } else {
            PelriTecCore.getInstance().securePhone(phone, code, new BindAccountOneCallBack(fragment));
        }
    }
}
