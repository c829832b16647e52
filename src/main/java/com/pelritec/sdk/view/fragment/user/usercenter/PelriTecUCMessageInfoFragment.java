/*
 * Shows one message's title, formatted send time and content, and lets the user delete it after
 * confirming. The message must be handed in through setPelriTecMessage before binding, or the
 * fields stay blank. Delete goes through a confirm dialog to deleteMessage, which calls the server
 * and then closes both the dialog and the screen.
 */
package com.pelritec.sdk.view.fragment.user.usercenter;

import android.os.Bundle;
import android.widget.TextView;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecMessage;
import com.pelritec.sdk.view.PelriTecThreeUserCenterBaseFragment;
import com.pelritec.sdk.weight.PelriTecDialog;
import com.pelritec.sdk.weight.PelriTecToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PelriTecUCMessageInfoFragment extends PelriTecThreeUserCenterBaseFragment {
    private TextView titleView;
    private TextView timeView;
    private TextView contentView;

    private PelriTecMessage message;

    @Override
    protected final String getLayoutName() {
        return "cx_fragment_user_center_message_info_layout";
    }

    @Override
    protected final void adjustLayoutForOrientation() {
        super.adjustLayoutForOrientation();
        titleView = (TextView) findView("messageInfoUCTitle");
        timeView = (TextView) findView("messageInfoUCTime");
        contentView = (TextView) findView("messageInfoUCContent");
    }

    @Override
    protected final void bindUserCenterActivity() {
        super.bindUserCenterActivity();
        if (message != null) {
            titleView.setText(message.getTitle());
            contentView.setText(message.getContent());

            // Sent time is in seconds
            long time = message.getSentTime();
            // The multiplication is done in long, so a time of 60 seconds becomes 60000 ms with no
            // int overflow.
            Date date = new Date(time * 1000L);
            // The pattern fixes the display as, for example, 2.5 seconds past a minute showing as
            // "...:00:02". The locale only affects symbols; the time zone is the device default.
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.CHINA);
            timeView.setText(format.format(date));
        }
    }

    @Override
    protected final void bindListeners() {
        findView("messageInfoUCFgBack").setOnClickListener(v -> userCenterActivity.onBackPressed());
        findView("messageInfoUCDelete").setOnClickListener(v -> {
            PelriTecDialog.getInstance(userCenterActivity).setTitle("确定删除当前消息").setCancelBtnText("取消")
                    .setCancelClickListener(PelriTecDialog::dismiss)
                    .setSubmitBtnText("确定")
                    .setSubmitClickListener(this::deleteMessage).show();
        });
    }

    public void setPelriTecMessage(PelriTecMessage message) {
        this.message = message;
    }

    private void deleteMessage(PelriTecDialog dialog) {
        // Reads message.getId() without a null check, so the delete button assumes a message was
        // set.
        PelriTecCore.getInstance().deleteMsg(message.getId(), new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public final void onComplete(PelriTecDataJson dataJson, Bundle extra) {
                PelriTecToast.showMessage(userCenterActivity, "删除成功");
                dialog.dismiss();
                userCenterActivity.onBackPressed();
            }
        });
    }
}
