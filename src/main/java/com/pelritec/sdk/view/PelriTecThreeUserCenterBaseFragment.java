package com.pelritec.sdk.view;

import android.content.res.Configuration;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.login.BaseFragment;
import com.pelritec.sdk.view.activity.PelriTecUserCenterActivity;

/**
 *  用户中心页面Fragment基类
 */
public abstract class PelriTecThreeUserCenterBaseFragment extends BaseFragment {
    public PelriTecUserCenterActivity userCenterActivity;


    @Override
    protected final boolean hasToolbar() {
        return false;
    }

    @Override
    protected void adjustLayoutForOrientation() {
        // In landscape, e.g. marginTop 40 gives top padding 40 and bottom padding 35. Requires
        // rootView to be a ConstraintLayout with at least one child.
        if (PelriTecConfig.pelriTecGameSetting.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            ((ConstraintLayout)rootView).getChildAt(0).setPadding(0, PelriTecUserCenterActivity.marginTop, 0, PelriTecUserCenterActivity.marginTop - 5);        //横屏上边距
        } else {
            // Needs a FrameLayout parent. The margin is added, not set, so each call adds
            // marginTop again.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            layoutParams.leftMargin = layoutParams.leftMargin + PelriTecUserCenterActivity.marginTop;
            rootView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void bindUserCenterActivity() {

        // Throws ClassCastException unless the host is a PelriTecUserCenterActivity.
        this.userCenterActivity = (PelriTecUserCenterActivity) hostActivity;
    }

}
