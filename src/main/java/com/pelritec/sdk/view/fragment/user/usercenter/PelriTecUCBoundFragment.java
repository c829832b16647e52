/*
 * Shows which number is already bound, either the bound phone or the security phone, and offers to
 * change it. setType must be called before adjustLayoutForOrientation, because the number and
 * labels are chosen there from phoneType.
 */
package com.pelritec.sdk.view.fragment.user.usercenter;

import android.os.Bundle;
import android.widget.TextView;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecThreeUserCenterBaseFragment;

public class PelriTecUCBoundFragment extends PelriTecThreeUserCenterBaseFragment {
    private TextView messageText;
    private TextView titleText;
    private TextView telText;

    /**
     * 0 selects the bound phone; any other value selects the security phone and replaces the title
     * and message text.
     */
    private volatile int phoneType = 0;

    @Override
    protected final void adjustLayoutForOrientation() {
        super.adjustLayoutForOrientation();

        titleText = (TextView) findView("boundUCFgTitle");

        messageText = (TextView) findView("boundUCFgMessages");

        telText = (TextView) findView("boundUCFgTel");

        if (phoneType == 0) {
            telText.setText(PelriTecUtils.hidePhoneNumber(PelriTecConfig.pelriTecUser.getPhone()));
        } else {
            titleText.setText("绑定密保手机");

            messageText.setText("当前账号已绑定密保手机：");

            telText.setText(PelriTecUtils.hidePhoneNumber(PelriTecConfig.pelriTecUser.getSp_phone()));
        }
    }

    @Override
    protected final String getLayoutId() {
        return "cx_fragment_user_center_bound_layout";
    }

    @Override
    protected final void initListener() {
        findView("boundUCFgBack").setOnClickListener(v -> activity.onBackPressed());

        findView("boundUCFgChangeBind").setOnClickListener(v -> {
            Bundle args = new Bundle();

            // Passes this fragment's own value, 0 or another value, unchanged under the phoneType
            // key to the change screen.
            args.putInt("phoneType", phoneType);

            userCenterActivity.gotoChangeBindPhoneFragment(args);
        });
    }

    public void setType(int type) {
        this.phoneType = type;
    }
}
