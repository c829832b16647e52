/*
 * Shows an account list as a drop-down under an EditText: a RecyclerView with the caller's adapter
 * sits inside a focusable PopupWindow, and the window's dismissal is forwarded to an optional
 * listener. showAccountList builds the window and stores it in popupWindow, which dismiss then
 * uses, so showAccountList must run before dismiss. The listener field is read only when the
 * window closes, so it may be set before or after showing.
 */
package com.pelritec.sdk.view.fragment.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.login.AccountListAdapter;

public final class AccountListPopup {

    /**
     * Keeps the activity as the Context used to inflate the layout and to look up resources by
     * name.
     */
    public AccountListPopup(FragmentActivity activity) {
        this.context = activity;
    }

    private Context context;
    private PopupWindow popupWindow;

    /**
     * Each call builds a new window and replaces popupWindow, so dismiss only reaches the most
     * recent one; width and height go straight to the PopupWindow.
     */
    public final void showAccountList(EditText view, int width, int height, AccountListAdapter adapter, AccountListAdapter.OnItemClickListener itemClickListener) {
        View popupView = LayoutInflater.from(context).inflate(PelriTecResourceUtil.getLayout(context, "cx_popupwindow_accountlist_layout"), null);

        RecyclerView review = popupView.findViewById(PelriTecResourceUtil.getId(context, "cx_pw_accountlist_review"));
        review.setLayoutManager(new LinearLayoutManager(context));
        review.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);

        // 创建 PopupWindow 实例
        popupWindow = new PopupWindow(popupView, width, height);

        // 设置 PopupWindow 背景
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(PelriTecResourceUtil.getDrawable(context, "cx_background_img")));

        // 设置 PopupWindow 可获取焦点
        popupWindow.setFocusable(true);

        // 在目标视图下方显示 PopupWindow
        popupWindow.showAsDropDown(view);

        popupWindow.setOnDismissListener(() -> {
            if (dismissListener != null) dismissListener.onDismiss();
        });
    }

    private DismissListener dismissListener;

    public final void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public final void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    public interface DismissListener {
        void onDismiss();
    }
}
