/*
 * Drives the login host through every login route, using StubServer's responses and FlowTestBase's
 * helpers. Each test sets the server's login config and accounts, opens the login host the way the
 * game does, and then works its pages by view name. It checks three things: what the server
 * recorded, what the game's callback got and whether the host finished. Callback code 2 is the one
 * the tests wait on as the game getting the user, and code 3 is the one they wait on as a logout.
 * RichAuth's SIM phone is static, so it is reset after each test.
 */
package com.pelritec.sdk.view.fragment.user;

import static com.pelritec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.rich.oauth.core.RichAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Every way into the game through the login pages, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends FlowTestBase {
    /**
     * Shares ADULT_ID's form, but the approval page refuses it before any identify request reaches
     * the server.
     */
    private static final String MINOR_ID = "110101201501011233";

    /**
     * Two tests set RichAuth's static SIM phone to null to make the carrier login fail. Without
     * this reset, that null would carry into later tests.
     */
    @After
    public void restoreSim() {
        RichAuth.setSimPhone(RichAuth.DEFAULT_SIM_PHONE);
    }

    /** The login choice once the server's config has come. */
    private PelriTecLoginsFragments logins(PelriTecMainActivity host) {
        // The login choice page is attached before the server's config has arrived.
        PelriTecLoginsFragments page = page(host, PelriTecLoginsFragments.class);
        // Visibility changes only once the config answer is applied. Asserting on the buttons
        // before that would read the layout's defaults.
        waitFor("login config", () -> view(page, "fastJoinFgContentLayout").getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void theServersLoginConfigDecidesTheWaysOffered() {
        // With config 1, the choice page shows the forbidden text and hides both login buttons.
        server.setLoginConfig(1);
        PelriTecLoginsFragments forbidden = logins(openLogin());
        assertEquals("当前禁止登录，请", text(forbidden, "textView6"));
        assertEquals(View.GONE, view(forbidden, "cx_fragment_fastjoin_bt_account").getVisibility());
        assertEquals(View.GONE, view(forbidden, "cx_fragment_fastjoin_bt_fastphone").getVisibility());

        // With config 3 and 5, the one-key button is shown, and the account button leads to the
        // phone page with a password field and no switch link.
        server.setLoginConfig(3, 5);
        PelriTecMainActivity host = openLogin();
        PelriTecLoginsFragments page = logins(host);
        assertEquals(View.VISIBLE, view(page, "cx_fragment_fastjoin_bt_fastphone").getVisibility());
        assertEquals("手机密码登录", text(page, "cx_fragment_fastjoin_bt_account"));
        click(page, "cx_fragment_fastjoin_bt_account");
        PelriTecLoginPhoeFragment phonePage = page(host, PelriTecLoginPhoeFragment.class);
        assertEquals(View.VISIBLE, view(phonePage, "cx_fragment_login_phone_view_pwd").getVisibility());
        assertEquals(View.GONE, view(phonePage, "cx_fragment_login_phone_tv_change").getVisibility());

        // Back: the phone page returns to the choice, where back does nothing.
        host.onBackPressed();
        // Waits until the choice page is back in the container, and only then presses back on it.
        page(host, PelriTecLoginsFragments.class);
        host.onBackPressed();
        assertFalse(host.isFinishing());
    }

    @Test
    public void smsCodeLoginRefusesAWrongCodeThenSetsAPasswordForPhoneAndPasswordLogin() {
        // With config 4 and 5, the phone page opens in SMS-code mode.
        server.setLoginConfig(4, 5);
        PelriTecMainActivity host = openLogin();
        click(logins(host), "cx_fragment_fastjoin_bt_account");
        PelriTecLoginPhoeFragment phonePage = page(host, PelriTecLoginPhoeFragment.class);
        ((CheckBox) view(phonePage, "loginPhoneFgAgreeCheck")).setChecked(true);
        type(phonePage, "cx_fragment_account_et_name", PHONE);
        // A phone with no account yet logs in by code; the server creates the account without a
        // phone password.
        wrongCodeThenTheTextedOne(phonePage, "loginPhoneFgGetCode", PHONE, "cx_fragment_account_et_pwd", "cx_fragment_account_bt_login");

        // A new phone has no password: set one (back is blocked there); the player then logs in again.
        PelriTecLoginPhoneSetPwdFragment setPwd = page(host, PelriTecLoginPhoneSetPwdFragment.class);
        // Back is blocked on the set-password page; the same fragment instance must still be shown
        // afterwards.
        host.onBackPressed();
        assertSame(setPwd, page(host, PelriTecLoginPhoneSetPwdFragment.class));
        type(setPwd, "settingPwdFgInput", "secret9");
        click(setPwd, "settingPwdFgOk");
        // Setting the password ends in a logout (code 3) rather than a login, so the player has to
        // log in again.
        waitFor("logged out after setting the password", () -> called(3));
        assertEquals(PelriTecUtils.md5("secret9"), server.account(PHONE).phonePasswd);
        assertTrue(host.isFinishing());

        // Marks the account as identified on the server, so the second login skips the real-name
        // page.
        server.account(PHONE).identify = 1;
        PelriTecMainActivity again = openLogin();
        click(logins(again), "cx_fragment_fastjoin_bt_account");
        PelriTecLoginPhoeFragment pwdPage = page(again, PelriTecLoginPhoeFragment.class);
        // Switches the phone page from code input to password input. loginPhoneFgPwdInput is only
        // used after this.
        click(pwdPage, "cx_fragment_login_phone_tv_change");
        ((CheckBox) view(pwdPage, "loginPhoneFgAgreeCheck")).setChecked(true);
        type(pwdPage, "cx_fragment_account_et_name", PHONE);
        type(pwdPage, "loginPhoneFgPwdInput", "secret9");
        click(pwdPage, "cx_fragment_account_bt_login");
        waitFor("game got the user", () -> called(2));
        // The callback's data is the very user object the SDK keeps in PelriTecConfig, not a copy.
        assertSame(PelriTecConfig.pelriTecUser, calls.get(calls.size() - 1)[1]);
        assertEquals(server.account(PHONE).token, storedToken());
        assertTrue(again.isFinishing());
    }

    @Test
    public void realNameApprovalRefusesBadIdsThenGivesTheGameTheUser() {
        // The account has no name, only a phone and a phone password, so only the phone password
        // login fits it.
        StubServer.Account user = server.addAccount(null, null, PHONE);
        user.phonePasswd = PelriTecUtils.md5("secret9");
        server.setLoginConfig(5);
        PelriTecMainActivity host = openLogin();
        click(logins(host), "cx_fragment_fastjoin_bt_account");
        PelriTecLoginPhoeFragment pwdPage = page(host, PelriTecLoginPhoeFragment.class);
        ((CheckBox) view(pwdPage, "loginPhoneFgAgreeCheck")).setChecked(true);
        type(pwdPage, "cx_fragment_account_et_name", PHONE);
        type(pwdPage, "loginPhoneFgPwdInput", "secret9");
        click(pwdPage, "cx_fragment_account_bt_login");

        // The account's identify flag was never set, so a successful login stops on the approval
        // page instead of reaching the game.
        PelriTecApprovedFragment approved = page(host, PelriTecApprovedFragment.class);
        host.onBackPressed();
        assertSame(approved, page(host, PelriTecApprovedFragment.class));
        type(approved, "cx_fragment_approved_et_name", "张三");
        // The refused ID fails the page's own check. The minor's ID passes that check but is then
        // refused with the second toast.
        refusedThenSent(approved, "editText2", "110101199003077775", MINOR_ID, "button", "身份证号码不正确");
        waitForToast("禁止未成年人进入游戏");
        // The minor is stopped before any identify request reaches the server.
        assertTrue(server.requests("/v1/auth/identify").isEmpty());

        type(approved, "editText2", ADULT_ID);
        click(approved, "button");
        waitFor("game got the user", () -> called(2));
        assertEquals(1, user.identify);
        assertEquals(ADULT_ID, user.cardNum);
        assertTrue(host.isFinishing());
    }

    @Test
    public void registerRefusesATakenNameThenTheAccountLogsInFromTheRecordedList() {
        // Takes the name that the first registration attempt will try.
        server.addAccount("player01", PelriTecUtils.md5("secret1"), null);
        server.setLoginConfig(2);
        PelriTecMainActivity host = openLogin();
        click(logins(host), "cx_fragment_fastjoin_bt_account");
        click(page(host, PelriTecAccountLoginFragment.class), "accountLoginFgRegister");
        PelriTecAccountRegFragment reg = page(host, PelriTecAccountRegFragment.class);
        type(reg, "accountRegFgAccountInput", "player01");
        type(reg, "accountRegFgPwdInput", "secret2");
        click(reg, "accountRegFgRegister");
        // The toast is the server's error code joined to its message by a colon.
        waitForToast(StubServer.E_NAME_TAKEN + ":账号已存在");
        assertSame(reg, page(host, PelriTecAccountRegFragment.class));

        type(reg, "accountRegFgAccountInput", "player02");
        click(reg, "accountRegFgRegister");
        PelriTecApprovedFragment approved = page(host, PelriTecApprovedFragment.class);
        type(approved, "cx_fragment_approved_et_name", "张三");
        type(approved, "editText2", ADULT_ID);
        click(approved, "button");
        waitFor("game got the new user", () -> called(2));
        // The server stores the MD5 of the password, not the password.
        assertEquals(PelriTecUtils.md5("secret2"), server.account("player02").passwd);

        // Next time the account is offered from the recorded list.
        sdk.logout(game);
        waitFor("logged out", () -> called(3));
        PelriTecMainActivity again = openLogin();
        click(logins(again), "cx_fragment_fastjoin_bt_account");
        PelriTecAccountLoginFragment login = page(again, PelriTecAccountLoginFragment.class);
        // The account field is prefilled with the last account that logged in.
        assertEquals("player02", text(login, "accountLoginFgAccountInput"));
        click(login, "accountLoginFgMore");
        // The recorded-account list lives in a popup window, not in the fragment, so it is found
        // through the application's latest popup.
        RecyclerView recorded = shadowOf(again.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(PelriTecResourceUtil.getId(again, "cx_pw_accountlist_review"));
        assertEquals(1, recorded.getAdapter().getItemCount());
        type(login, "accountLoginFgPwdInput", "secret2");
        // Code 2 is already in calls from the first login, so the wait looks only at callbacks
        // added after this point.
        int before = calls.size();
        click(login, "accountLoginFgLogin");
        waitFor("logged in again", () -> calls.size() > before && (int) calls.get(calls.size() - 1)[0] == 2);
        assertEquals(server.account("player02").token, storedToken());
    }

    @Test
    public void oneKeyLoginUsesTheCarrierPageAndFallsBackToPhoneLogin() {
        server.setLoginConfig(3, 4);
        PelriTecMainActivity host = openLogin();
        PelriTecLoginsFragments page = logins(host);
        click(page, "cx_fragment_fastjoin_bt_fastphone");
        // The permission is explained first; either answer goes on to the one-key login.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog carrierPage = RichAuth.getInstance().currentPage();
        TextView sms = carrierPage.findViewById(PelriTecResourceUtil.getId(host, "cx_fragment_fast_phone_tv_sms"));
        assertEquals("中国移动提供认证服务", sms.getText().toString());
        // The first child of the carrier dialog's content root holds its views; its last child is
        // clicked to submit the carrier login.
        ViewGroup content = (ViewGroup) ((ViewGroup) carrierPage.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(content.getChildCount() - 1).performClick();
        waitFor("game got the carrier's user", () -> called(2));
        // Exactly one one-key login request reached the server, and the user's phone is the SIM
        // phone RichAuth reported.
        assertEquals(1, server.requests("/v2/login/ologin").size());
        assertEquals(RichAuth.DEFAULT_SIM_PHONE, PelriTecConfig.pelriTecUser.getPhone());
        page(host, PelriTecApprovedFragment.class); // a new carrier user still has to give its real name

        // Without a SIM phone the carrier login fails.
        RichAuth.setSimPhone(null);
        // forgetLogin clears the token so that reopening does not log straight back in.
        forgetLogin();
        PelriTecMainActivity noSim = openLogin();
        PelriTecLoginsFragments choice = logins(noSim);
        click(choice, "cx_fragment_fastjoin_bt_fastphone");
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // After the failure toast, the flow falls back to the phone login page.
        waitForToast("一键登录失败，请使用手机号登录");
        page(noSim, PelriTecLoginPhoeFragment.class);
    }

    @Test
    public void aCarrierLoginFailingAfterPreLoginFallsBackToPhoneLogin() {
        server.setLoginConfig(3, 4);
        PelriTecMainActivity host = openLogin();
        PelriTecLoginsFragments page = logins(host);
        RichAuth.setSimPhone(null);
        // Calls the pre-login callback directly, as if pre-login had succeeded. The carrier login
        // that follows fails because the SIM phone was cleared.
        new FastLoginCallBack(page).onSuccess(); // pre-login has succeeded; the carrier's login fails
        waitForToast("一键登录失败，请使用手机号登录");
        page(host, PelriTecLoginPhoeFragment.class);
    }

    @Test
    public void forgottenPasswordIsResetByTheBoundPhoneAndForgottenAccountsAreFoundByPhone() {
        // The account is bound to PHONE, which the password reset sends its code to.
        server.addAccount("player01", PelriTecUtils.md5("secret1"), PHONE);
        server.setLoginConfig(2);
        PelriTecMainActivity host = openLogin();
        click(logins(host), "cx_fragment_fastjoin_bt_account");
        click(page(host, PelriTecAccountLoginFragment.class), "accountLoginFgForgetPwd");
        PelriTecForgetPwdOneFragment one = page(host, PelriTecForgetPwdOneFragment.class);
        type(one, "forgetPwdOneFgAccountInput", "player01");
        click(one, "forgetPwdOneFgNext");
        PelriTecForgetPwdTwoFragment two = page(host, PelriTecForgetPwdTwoFragment.class);
        // The bound phone is shown masked: for 13800138000, the first three and last four digits
        // stay and the four in between become asterisks.
        waitFor("bound phone shown", () -> "138****8000".equals(text(two, "forgetPwdTwoFgPhone")));
        textedCode(two, "forgetPwdTwoFgGetCode", PHONE, "forgetPwdTwoFgCodeInput");
        click(two, "forgetPwdTwoFgNext");
        PelriTecForgetPwdThreeFragment three = page(host, PelriTecForgetPwdThreeFragment.class);
        type(three, "forgetPwdThreeFgPwdInput", "secret3");
        // The confirmation first gets a different password, which is refused with the mismatch
        // toast, and then the matching one.
        refusedThenSent(three, "forgetPwdThreeFgCommitInput", "secret4", "secret3", "forgetPwdThreeFgOk", "两次密码输入不一致");
        page(host, PelriTecAccountLoginFragment.class);
        assertEquals(PelriTecUtils.md5("secret3"), server.account("player01").passwd);

        // Forget account: phone and code list the accounts of that phone.
        click(page(host, PelriTecAccountLoginFragment.class), "accountLoginFgForgetPwd");
        // The forget-account route starts from the same first page of the password reset.
        click(page(host, PelriTecForgetPwdOneFragment.class), "forgetPwdOneFgForgetAccount");
        PelriTecForgetAccountFragment forget = page(host, PelriTecForgetAccountFragment.class);
        type(forget, "forgetAccountFgPhoneInput", PHONE);
        textedCode(forget, "forgetAccountFgGetCode", PHONE, "forgetAccountFgCodeInput");
        click(forget, "forgetAccountFgNext");
        PelriTecAccountRetrievalFragment found = page(host, PelriTecAccountRetrievalFragment.class);
        // The only account bound to PHONE is listed once the code is accepted.
        waitFor("accounts listed", () -> "player01".equals(text(found, "accountRetrievalFgAccounts")));
    }

    @Test
    public void switchClientBindsThePhoneOrShowsTheTipsThenDownloadsTheClient() {
        // A stored token makes openLogin log in without showing any page.
        storedUser("player01", PHONE);
        openLogin();
        waitFor("logged in", () -> called(2));
        // With this arrangement, switchClient opens the bind-phone page.
        server.setTurnop(true, false, false, null);
        sdk.switchClient();
        // switchClient starts the host asynchronously, so the test waits for the intent before
        // building the activity from it.
        waitFor("bind page opened", () -> shadowOf(game).peekNextStartedActivity() != null);
        PelriTecMainActivity host = Robolectric.buildActivity(PelriTecMainActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        PelriTecBindPhoneFragment bind = page(host, PelriTecBindPhoneFragment.class);
        type(bind, "switchClientFgTelInput", PHONE);
        textedCode(bind, "switchClientFgGetCode", PHONE, "switchClientFgCodeInput");
        click(bind, "switchClientFgLogin");
        // Binding closes the host after one userBind request and then shows a dialog asking to
        // download the client.
        waitFor("bound and closed", () -> host.isFinishing());
        assertEquals(1, server.requests("/v1/sdk/userBind").size());
        assertTrue("download asked", ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // With all three flags set, switchClient opens the tips page instead.
        server.setTurnop(true, true, true, null);
        sdk.switchClient();
        waitFor("tips opened", () -> shadowOf(game).peekNextStartedActivity() != null);
        PelriTecMainActivity tipsHost = Robolectric.buildActivity(PelriTecMainActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        PelriTecSwitchTipsFragment tips = page(tipsHost, PelriTecSwitchTipsFragment.class);
        tipsHost.onBackPressed();
        // The tips page blocks back, so the host must not finish.
        assertFalse("mandatory: back is blocked", tipsHost.isFinishing());
        assertTrue(text(tips, "switchTipsFgContent").contains("点击这里"));
        click(tips, "switchTipsFgDownload");
        assertTrue(tipsHost.isFinishing());
    }
}
