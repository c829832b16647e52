/*
 * Displays the real name and ID card number already stored on the signed-in user, with a back
 * button. Views are looked up in adjustLayoutForOrientation and filled in bindUserCenterActivity,
 * which therefore has to run after it.
 */
package com.pelritec.sdk.view.fragment.user.usercenter;

import android.widget.TextView;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.view.PelriTecThreeUserCenterBaseFragment;

public class PelriTecUCAutResultFragment extends PelriTecThreeUserCenterBaseFragment {
    private TextView nameText;
    private TextView idCardText;

    @Override
    protected final String getLayoutId() {
        return "cx_fragment_user_center_aut_result_layout";
    }

    @Override
    protected final void adjustLayoutForOrientation() {
        super.adjustLayoutForOrientation();

        nameText = (TextView) findView("autResultUCFgName");

        idCardText = (TextView) findView("autResultUCFgIdCard");
    }

    @Override
    protected final void bindUserCenterActivity() {
        super.bindUserCenterActivity();

        // Both values are shown exactly as stored on the user model; no masking is applied here.
        nameText.setText(PelriTecConfig.pelriTecUser.getCard_name());

        idCardText.setText(PelriTecConfig.pelriTecUser.getCard_num());
    }

    @Override
    protected final void initListener() {
        findView("autResultUCFgBack").setOnClickListener(v -> userCenterActivity.onBackPressed());
    }
}
