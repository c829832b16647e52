/*
 * Shows the current user's name, UID and device ID, and marks visitor accounts. Its buttons copy
 * those IDs to the clipboard, log out after a confirm dialog, or open the agreement and policy
 * screens through the user-center activity. bindUserCenterActivity gets the clipboard service and
 * fills the views, and the copy button depends on both.
 */
package com.pelritec.sdk.view.fragment.user.usercenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.view.PelriTecThreeUserCenterBaseFragment;
import com.pelritec.sdk.weight.PelriTecDialog;
import com.pelritec.sdk.weight.PelriTecToast;

public class PelriTecUCMySelfFragment extends PelriTecThreeUserCenterBaseFragment {
    private ClipboardManager clipboard;

    private TextView accountView;
    private TextView accountIdView;
    private TextView deviceIdView;
    private TextView identityView;

    @Override
    protected final String getLayoutName() {
        return "cx_fragment_user_center_myself_layout";
    }

    @Override
    protected final void adjustLayoutForOrientation() {
        super.adjustLayoutForOrientation();
        accountView = (TextView) findView("myselfUCFgAccount");
        accountIdView = (TextView) findView("myselfUCFgAccountID");
        deviceIdView = (TextView) findView("myselfUCFgDeviceID");
        identityView = (TextView) findView("myselfUCFgIdentity");

    }

    @Override
    protected final void bindListeners() {
        findView("myselfUCFgBack").setOnClickListener(v -> userCenterActivity.onBackPressed());
        // Builds one labelled string from three sources: the user name under the first label, the
        // UID read back from accountIdView's text, and the device ID, which is looked up again.
        findView("myselfUCFgCopyID").setOnClickListener(v -> {
            String userId = PelriTecConfig.pelriTecUser.getName();
            String accountId = accountIdView.getText().toString();
            String deviceId = PelriTecDeviceUtils.getOpenUDID(getContext());
            String id = "用户ID:" + userId + " 账号ID:" + accountId + " 设备ID:" + deviceId;
            ClipData clipData = ClipData.newPlainText("Label", id);
            // Uses the clipboard field set in bindUserCenterActivity, so it relies on that method
            // having run before the tap.
            clipboard.setPrimaryClip(clipData);
            PelriTecToast.showMessage(getContext(), "复制成功");
        });
        findView("myselfUCFgSwitchAccount").setOnClickListener(v -> {
            PelriTecDialog.getInstance(userCenterActivity)
                    .setTitle("确定退出当前账号？")
                    .setCancelBtnText("取消")
                    .setCanTouchOutside(true)
                    .setCancelClickListener(PelriTecDialog::dismiss)
                    .setSubmitBtnText("确定")
                    .setSubmitClickListener(dialog -> {
                        // The dialog is dismissed before logout is started.
                        dialog.dismiss();
                        // Logout gets both the activity kept in the global config and this
                        // user-center activity.
                        PelriTecGameSDK.getInstance().logout(PelriTecConfig.s_Activity, userCenterActivity);
                    }).show();
        });
        findView("myselfUCFgUserAgreement").setOnClickListener(v -> userCenterActivity.gotoUserAgreementFragment());
        findView("myselfUCFgPolicy").setOnClickListener(v -> userCenterActivity.gotoPolicyProtocolFragment());
    }

    @Override
    protected final void bindUserCenterActivity() {
        super.bindUserCenterActivity();
        clipboard = (ClipboardManager) userCenterActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        accountView.setText("用户名:" + PelriTecConfig.pelriTecUser.getName());
        accountIdView.setText(PelriTecConfig.pelriTecUser.getUid());
        deviceIdView.setText(PelriTecDeviceUtils.getOpenUDID(getContext()));
        // The identity label is shown only when the user is a visitor, and hidden otherwise.
        identityView.setVisibility(PelriTecConfig.pelriTecUser.isVisitor() ? View.VISIBLE : View.GONE);
    }
}
