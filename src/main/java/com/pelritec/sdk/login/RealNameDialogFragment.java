/*
 * Shows a dialog that cannot be cancelled, asking for a real name and an ID card number, and
 * submits them through PelriTecCore.identify. onCreateView locks the dialog, hides the back
 * control, finds the inputs and submit button by resource name, colours a fixed phrase in the tips
 * text and wires the button. onSubmit validates both inputs, showing a toast and stopping at the
 * first failure. getInstance hands out one shared instance, and show removes it from the manager
 * before showing it again.
 */
package com.pelritec.sdk.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.weight.PelriTecToast;

import java.util.Locale;

/**
 * 强制认证
 */
public final class RealNameDialogFragment extends DialogFragment {

    private EditText nameEdit, idCardEdit;
    /**
     * Set in onCreateView and used by onSubmit for its toasts.
     */
    FragmentActivity activity;
    private View rootView;
    private Button submitButton;

    public RealNameDialogFragment() {}

    /**
     * 利用静态内部类的特性获取单实例，且线程安全
     */
    private static final class SingletonHolder {
        /**
         * Created on the first getInstance call, when the holder class is initialised.
         */
        private static final RealNameDialogFragment INSTANCE = new RealNameDialogFragment();
    }

    public static RealNameDialogFragment getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void setupListeners() {
        submitButton.setOnClickListener(this::onSubmit);
    }

    /**
     * 提交用户实名信息
     */
    private void onSubmit(View view) {

        //判断姓名是否合理
        String trueName = nameEdit.getText().toString().trim();
        // The name is checked first; if it fails, the ID number is never checked.
        if (!PelriTecUtils.isNmaeVaild(trueName)) {
            PelriTecToast.showMessage(activity, "\u8bf7\u8f93\u5165\u60a8\u7684\u771f\u5b9e\u59d3\u540d");
            return;
        }
        //判断身份证号码是否合理
        String IDCard = idCardEdit.getText().toString().trim();
        // Only a lowercase x triggers upper-casing, e.g. "...x" becomes "...X" before isIdCard
        // sees it.
        if (IDCard.contains("x")) {
            IDCard = IDCard.toUpperCase(Locale.ENGLISH);
        }
        if (!PelriTecUtils.isIdCard(IDCard)) {
            PelriTecToast.showMessage(activity, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8eab\u4efd\u8bc1\u53f7\u7801");
            return;
        }
        //两项都合理  请求网络
        PelriTecCore.getInstance().identify(trueName, IDCard, new AuthSuccessCallback(this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and touches outside the dialog cannot dismiss it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // The no-title feature has to be requested before the window gets content, which is why it
        // comes before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        activity = getActivity();
        @LayoutRes int layoutRes = PelriTecResourceUtil.getLayout(activity, "cx_fragment_approved_layout");
        rootView = inflater.inflate(layoutRes, container, false);
        View backView = rootView.findViewById(PelriTecResourceUtil.getId(activity, "cx_fragment_img_back"));
        // INVISIBLE rather than GONE keeps the back control's space in the layout.
        backView.setVisibility(View.INVISIBLE);
        nameEdit = rootView.findViewById(PelriTecResourceUtil.getId(activity, "cx_fragment_approved_et_name"));
        idCardEdit = rootView.findViewById(PelriTecResourceUtil.getId(activity, "editText2"));
        submitButton = rootView.findViewById(PelriTecResourceUtil.getId(activity, "button"));
        submitButton.setText("\u63d0\u4ea4");
        TextView textView = rootView.findViewById(PelriTecResourceUtil.getId(activity, "approvedFgTips"));
        String text = textView.getText().toString();

        String targetString = "\u300a\u7f51\u7edc\u5b89\u5168\u6cd5\u300b\u300a\u672a\u6210\u5e74\u4eba\u4fdd\u62a4\u6cd5\u300b\u300a\u5173\u4e8e\u9632\u6b62\u672a\u6210\u5e74\u4eba\u6c89\u8ff7\u7f51\u7edc\u6e38\u620f\u7684\u901a\u77e5\u300b";
        // Only the last occurrence of the phrase is coloured; if the tips text lacks it, a marker
        // is printed and the text stays plain.
        if (text.contains(targetString)) {
            SpannableString spannable = new SpannableString(text);
            int start = text.lastIndexOf(targetString);
            int end = start + targetString.length();
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#D81E06")),
                    start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannable);
        } else {
            System.out.println("PelriTecForceAuthFragment#initView()#112");
        }

        setupListeners();

        // The listener returns false for every key, so no key is consumed here and the dialog's
        // own handling, already set to non-cancellable, applies.
        getDialog().setOnKeyListener((dialogInterface, keyCode, keyEvent) -> false);

        return rootView;
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        // A destroyed manager makes show return without doing anything.
        if (manager.isDestroyed()) {
            return;
        }
        try {
            // The shared instance is removed from the manager before super.show adds it, so the
            // same instance can be shown again through that manager; any exception is printed and
            // swallowed.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
