/*
 * Hosts the SDK's account screens in one activity, swapping fragments into cx_main_view and
 * keeping fragmentStack as its own record of the pages in the order shown. Navigation methods
 * build a fragment, optionally hand it a Bundle, and pass it to showFragment, which replaces the
 * view and appends to the list; onBackPressed walks the list back. onCreate chooses the first
 * page: a switchClient extra leads to the switch tips or bind-phone page, otherwise a saved token
 * decides between the login root page and a user-info request. updateUser reports a successful
 * user load through the static callBack, then either shows the approval page or hands on the token
 * and finishes.
 */
package com.pelritec.sdk.view.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecThreadUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.login.PelriTecTokenRouter;
import com.pelritec.sdk.view.PelriTecBaseActivity;
import com.pelritec.sdk.view.fragment.user.PelriTecAccountLoginFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecAccountRegFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecAccountRetrievalFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecApprovedFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecBindPhoneFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecForgetAccountFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecForgetPwdOneFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecForgetPwdThreeFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecForgetPwdTwoFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecLoginPhoeFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecLoginPhoneSetPwdFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecLoginsFragments;
import com.pelritec.sdk.view.fragment.user.PelriTecQuickPhoneLoginFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecSwitchTipsFragment;

import java.util.ArrayList;

/**
 * SDK的Activity主入口
 */
public class  PelriTecMainActivity extends PelriTecBaseActivity {

    // SDK的回调接口通知
    public static IPelriTecCallBack callBack;

    public static boolean isInitInfo;

    // 已显示的Fragment栈
    private ArrayList<Fragment> fragmentStack = new ArrayList<Fragment>();

    @Override
    public void finish() {
        super.finish();
        // Forgets the page record after finishing so the list holds no fragment references.
        fragmentStack.clear();
        overridePendingTransition(-1, -1);
    }

    /**
     * 跳到登录页
     */
    public void goToAccountLoginFragment() {
        showFragment(new PelriTecAccountLoginFragment());
    }

    /**
     * 跳到审核页
     * @param canGoBack  审核页是否可以返回
     */
    public void goToApprovedFragment(final boolean canGoBack) {
        // Delegates with a null Bundle, which the two-argument overload passes to setBundle as is.
        goToApprovedFragment(canGoBack, null);
    }

    /**
     * 跳到绑定手机页
     */
    public void goToBindPhoneFragment() {
        showFragment(new PelriTecBindPhoneFragment());
    }

    /**
     * 跳到手机登录页
     */
    public void goToLoginPhoneFragment() {
        showFragment(new PelriTecLoginPhoeFragment());
    }

    /**
     * 跳到设置密码页面
     */
    public void goToLoginPhoneSetPwdFragment() {
        showFragment(new PelriTecLoginPhoneSetPwdFragment());
    }

    /**
     * 跳到快速手机登录页
     */
    public void goToQuickPhoneLoginFragment(Bundle data) {
        PelriTecQuickPhoneLoginFragment pelriTecQuickPhoneLoginFragment = new PelriTecQuickPhoneLoginFragment();
        // The data is set before showFragment so it is on the fragment when the transaction
        // commits.
        pelriTecQuickPhoneLoginFragment.setShowData(data);
        showFragment(pelriTecQuickPhoneLoginFragment);
    }

    /**
     * 跳到客服页面
     */
    public void goToServices() {
        // Opens the customer chat through the SDK singleton; the fragment stack is left unchanged.
        PelriTecGameSDK.getInstance().openZcChat(this);
    }

    /**
     * 跳到注册页
     */
    public void gotoAccountRegFragment() {
        showFragment(new PelriTecAccountRegFragment());
    }

    /**
     * 跳到账号找回页
     * @param bundle  关于Bundle内容，参见{@link PelriTecAccountRetrievalFragment}
     */
    public void gotoAccountRetrievalFragment(Bundle bundle) {
        final PelriTecAccountRetrievalFragment retrievalFragment = new PelriTecAccountRetrievalFragment();
        retrievalFragment.setBundle(bundle);
        showFragment(retrievalFragment);
    }

    /**
     * 跳到指定Fragment页面并清空栈
     */
    public void gotoAppointFragmentAlsoRemoveOther(final Fragment fragment) {
        // Each fragment is removed in its own transaction; the list is cleared only after the
        // loop, since removing entries while iterating would throw
        // ConcurrentModificationException.
        for (final Fragment mFragment : fragmentStack) {
            getSupportFragmentManager().beginTransaction().remove(mFragment).commitAllowingStateLoss();// 移除之前的fragment
        }
        fragmentStack.clear();        //移除之前的fragment对象

        //跳到新的页面
        showFragment(fragment);

    }

    /**
     * 跳到忘记账号界面
     */
    public void gotoForgetAccountFragment() {
        showFragment(new PelriTecForgetAccountFragment());
    }

    /**
     * 跳到忘记密码页第一页
     */
    public void gotoForgetPwdOneFragment() {
        showFragment(new PelriTecForgetPwdOneFragment());
    }

    /**
     * 跳到忘记密码页第三页
     */
    public void gotoForgetPwdThreeFragment(Bundle bundle) {
        final PelriTecForgetPwdThreeFragment forgetPwdThreeFragment = new PelriTecForgetPwdThreeFragment();
        // A null bundle is not passed on, unlike gotoAccountRetrievalFragment, which calls
        // setBundle unconditionally.
        if (bundle != null) {
            forgetPwdThreeFragment.setBundle(bundle);
        }
        showFragment(forgetPwdThreeFragment);
    }

    /**
     * 跳到忘记密码页第二页
     */
    public void gotoForgetPwdTwoFragment(Bundle bundle) {
        final PelriTecForgetPwdTwoFragment forgetPwdTwoFragment = new PelriTecForgetPwdTwoFragment();
        if (bundle != null) {
            forgetPwdTwoFragment.setBundle(bundle);
        }
        showFragment(forgetPwdTwoFragment);
    }

    /**
     * 查看隐私协议页
     */
    public void gotoPolicyProtocolFragment() {
        // Opens a separate activity instead of a fragment, so fragmentStack is unchanged.
        PelriTecCore.getInstance().openPrivacyAgreeActivity(this);
    }

    /**
     * 跳到切换设备的审核页面
     */
    public void gotoSwitchApprovedFragment() {
        // Built with canGoBack false and marked as a switch-client review before being shown.
        PelriTecApprovedFragment fragment = new PelriTecApprovedFragment(false);
        fragment.setSwitchClient(true);
        showFragment(fragment);
    }

    /**
     * 跳到切换提示页面
     */
    public void gotoSwitchTipsFragment() {
        showFragment(new PelriTecSwitchTipsFragment());
    }

    /**
     * 查看玩家协议页面
     */
    public void gotoUserAgreementFragment(int closedStatus) {
        PelriTecCore.getInstance().openProtocolAgreeActivity(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Back pops one page: with an empty list nothing happens; the set-password page, an approval
     * page that cannot go back, and the bind and tips pages in a mandatory switch all swallow the
     * press; with one page left the activity closes unless that page is the login root.
     */
    @Override
    public void onBackPressed() {
        if (fragmentStack.size() > 0) {
            if (getCurrentFocus() != null) {
                // The keyboard is hidden before any of the checks below, so it also closes when
                // the press is then ignored.
                final InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // The last entry is the page on screen because showFragment appends.
            final Fragment topFragment = fragmentStack.get(fragmentStack.size() - 1);
            // 当前为设置密码页面，点击返回无反应
            if (topFragment instanceof PelriTecLoginPhoneSetPwdFragment) {
                return;
            }

            // 审核页面在状态未满足时不可返回
            if (topFragment instanceof PelriTecApprovedFragment && !PelriTecApprovedFragment.canGoBack()) {
                return;
            }
            //如果是切换账号且设置为强制绑定，点击返回键无效
            if (topFragment instanceof PelriTecBindPhoneFragment && PelriTecConfig.switchClient.isMandatory()) {
                return;
            }
            //如果是切换账号提示页且强制绑定的，点击返回键无效
            if (topFragment instanceof PelriTecSwitchTipsFragment && PelriTecConfig.switchClient.isMandatory()) {
                return;
            }

            if (1 == fragmentStack.size()) {
                // 最外层的fragment不可直接关闭
                if (topFragment instanceof PelriTecLoginsFragments) {
                    return;
                }
                // No transaction here uses addToBackStack, so the default handling closes the
                // activity rather than popping a fragment.
                super.onBackPressed();
                return;
            }

            // Example: with [Logins, AccountLogin, Reg] the existing AccountLogin instance is put
            // back and the list becomes [Logins, AccountLogin]. replace is used directly because
            // showFragment would append the page a second time.
            final Fragment previousFragment = fragmentStack.get(fragmentStack.size() - 2);
            this.getSupportFragmentManager().beginTransaction().replace(PelriTecResourceUtil.getId(this, "cx_main_view"), previousFragment).commitAllowingStateLoss();
            // 移除最后一个
            fragmentStack.remove(fragmentStack.size() - 1);
        }
    }

    /**
     * @param savedInstanceState Activity bundle栈数据
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class inflates this layout inside its notch wrapper.
        setContentView(PelriTecResourceUtil.getLayout(this, "cx_activity_main_layout"));
        // 键盘弹出时调整窗口大小，并始终隐藏键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        findViewById(PelriTecResourceUtil.getId(this, "cx_main_view"));

        // 区分是绑定还是登录页面
        final Bundle data = getIntent().getExtras();
        // Only the presence of the switchClient key matters, not its value.
        if (data != null && data.containsKey("switchClient")) {
            if (PelriTecConfig.switchClient.isBind()) {
                gotoSwitchTipsFragment();
            } else {
                goToBindPhoneFragment();
            }
        } else {
            final Context ctx = this.getApplicationContext().getApplicationContext();
            // The saved token comes from private preferences; a missing key gives an empty string.
            final SharedPreferences sp = ctx.getSharedPreferences("pelritec_sp_storage", Context.MODE_PRIVATE);
            final String token = sp.getString("user_token", "");
            // Stored on the shared user even when empty, before deciding which page to show.
            PelriTecConfig.pelriTecUser.setToken(token);
            if (PelriTecUtils.isNullOrEmpty(token)) {
                showFragment(new PelriTecLoginsFragments());
            } else {
                // No fragment is shown on this path before the user-info request returns.
                PelriTecCore.getInstance().userInfo(new LoginResultCallback(this));
            }
        }
    }

    /**
     * 重返登录页,同时将返回栈中的fragment全部移除
     */
    public void returnAccountLoginFragment() {
        // 移除之前的fragment
        for (final Fragment mFragment : fragmentStack) {
            // Same clearing as gotoAppointFragmentAlsoRemoveOther: one remove transaction per
            // page, then the list is cleared after the loop.
            getSupportFragmentManager().beginTransaction().remove(mFragment).commitAllowingStateLoss();
        }
        fragmentStack.clear();    //移除之前的fragment对象

        // 跳到新的页面
        showFragment(new PelriTecLoginsFragments());
        // Two pages are pushed, so the list ends as [Logins, AccountLogin] and back from the
        // account login returns to the login root, where a single-page back press is ignored.
        goToAccountLoginFragment();
    }

    /**
     * 更新用户信息方法
     *
     * @param result 接口调用结果
     * @param data   接口关联的数据
     */
    public void updateUser(PelriTecResult result, Bundle data) {
        // A failed result does nothing: no page changes and callBack is not called.
        if (result.isOK()) {     //用户信息获取成功
            // The UI work below is posted to the main thread, whatever thread delivered the
            // result.
            PelriTecThreadUtils.getInstance().excuteInMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        // Code 2 carries the shared user object.
                        callBack.callBack(2, PelriTecConfig.pelriTecUser);
                    }

                    //身份未认证时跳转审核页面，否则处理登录token并关闭
                    if (0 == PelriTecConfig.pelriTecUser.getIdentify()) {
                        goToApprovedFragment(false);
                    } else {
                        PelriTecTokenRouter.handleLoginToken(PelriTecMainActivity.this, PelriTecConfig.pelriTecUser.getToken());
                        finish();
                    }
                }
            });

        }
    }

    /**
     * 显示Fragment
     *
     * @param fragment 待显示的fragment
     */
    final void showFragment(final Fragment fragment) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Every call replaces the view and adds a new entry, even if a page of the same type is
        // already listed.
        ft.replace(PelriTecResourceUtil.getId(this, "cx_main_view"), fragment);
        ft.commitAllowingStateLoss();
        // commitAllowingStateLoss runs asynchronously, so the fragment is listed before it is
        // attached.
        fragmentStack.add(fragment);
    }

    /**
     * 审核通过不通过页面； 签名与{@link #goToApprovedFragment(boolean)} 不同
     *
     * @param canGoBack 审核页是否可以返回
     */
    public void goToApprovedFragment(final boolean canGoBack, Bundle data) {
        final PelriTecApprovedFragment approvedFragment = new PelriTecApprovedFragment(canGoBack);
        // data may be null when called through the one-argument overload.
        approvedFragment.setBundle(data);
        showFragment(approvedFragment);
    }


}
