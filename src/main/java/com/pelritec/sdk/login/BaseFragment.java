package com.pelritec.sdk.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;

/**
 * Base of every login and user-center page. The view is inflated from the layout named by the
 * page, then the hooks run in this order: view lookups, data, listeners, and last the host binding
 * of the user-center pages (so a listener cleared there stays cleared).
 * Pages override each hook under one of several names; each alias falls through to the next.
 */
public abstract class BaseFragment extends Fragment {

    /** The hosting activity. */
    public FragmentActivity activity;
    /** The login host; host, navigator and listener are the same pointer (null in the user center). */
    public PelriTecMainActivity host;
    public PelriTecMainActivity navigator;
    public PelriTecMainActivity listener;
    /** The hosting activity, cast by the user-center base to its own host. */
    protected Activity hostActivity;
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = requireActivity();
        hostActivity = activity;
        if (activity instanceof PelriTecMainActivity) {
            host = navigator = listener = (PelriTecMainActivity) activity;
        }
        rootView = inflater.inflate(PelriTecResourceUtil.getLayout(activity, getLayoutName()), container, false);
        initView();
        adjustLayoutForOrientation();
        initData();
        initListener();
        bindUserCenterActivity();
        return rootView;
    }

    /** Name of the page's layout. */
    protected String getLayoutName() {
        return getLayoutId();
    }

    protected String getLayoutId() {
        return getLayout();
    }

    protected String getLayout() {
        return null;
    }

    protected void initView() {
        initViews();
    }

    protected void initViews() {
    }

    protected void adjustLayoutForOrientation() {
    }

    protected void initData() {
    }

    protected void initListener() {
        initListeners();
    }

    protected void initListeners() {
        bindListeners();
    }

    protected void bindListeners() {
    }

    protected void bindUserCenterActivity() {
    }

    protected boolean hasToolbar() {
        return false;
    }

    protected View findViewByName(String name) {
        return rootView.findViewById(PelriTecResourceUtil.getId(activity, name));
    }

    protected View findView(String name) {
        return findViewByName(name);
    }

    protected String getInputText(EditText editText) {
        return EditTextUtils.getInputText(editText);
    }

    protected String getTextValue(EditText editText) {
        return EditTextUtils.getInputText(editText);
    }

    public static String getText(EditText editText) {
        return EditTextUtils.getText(editText);
    }

    protected int getDrawableId(String name) {
        return PelriTecResourceUtil.getDrawable(activity, name);
    }

    /** The phone-type menu: bound phone or security phone. */
    protected int getMenuResId() {
        return activity.getResources().getIdentifier("cx_menu_tel_type", "menu", activity.getPackageName());
    }

    protected int getMenuLayoutId() {
        return getMenuResId();
    }

    /** The bound-phone item of the phone-type menu. */
    protected int getBindPhoneItemId() {
        return PelriTecResourceUtil.getId(activity, "cx_menu_bind_phone");
    }

    protected int getBindMenuItemId() {
        return getBindPhoneItemId();
    }
}
