/*
 * Exercises the user center that the float button opens for a user who is already logged in. Each
 * test first stores a user token, which lets openLogin log in with no pages. It then shows the
 * float button, finds it among the game's window views and taps it. The user center activity is
 * then built from the intent that tap started. The home helper waits until the server has seen the
 * user-info and message requests, and only then idles the main looper. After that, menu entries
 * are chosen by their position in the grid: 0 account security, 1 passwords, 2 real name, 4
 * messages. Results are checked on the StubServer's account objects and on the callback codes.
 */
package com.pelritec.sdk.view.fragment.user.usercenter;

import static com.pelritec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelritec.sdk.login.RealNameDialogFragment;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.activity.PelriTecUserCenterActivity;
import com.pelritec.sdk.view.activity.PelriTecWebProtocolActivity;
import com.pelritec.sdk.view.fragment.user.FlowTestBase;
import com.pelritec.sdk.weight.FloatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;

import stubserver.StubServer;

/** The user center's pages as the float button opens them, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFlowTest extends FlowTestBase {
    /**
     * PHONE2 is bound as the security phone, or as the visitor's phone. PHONE3 replaces PHONE as
     * the bound phone.
     */
    private static final String PHONE2 = "13900139000";
    private static final String PHONE3 = "13700137000";
    /**
     * The controller is kept so a test can recreate the user center activity.
     */
    private ActivityController<PelriTecUserCenterActivity> ucController;
    private PelriTecUserCenterActivity uc;
    /**
     * The float button is kept so a test can check its unread dot after home has loaded.
     */
    private FloatView floatButton;

    /** Logs the stored user in, then taps the float button. */
    private PelriTecUserCenterHomeFragment openUserCenter() {
        login();
        return tapFloatButton();
    }

    private void login() {
        openLogin();
        waitFor("logged in", () -> called(2));
    }

    private PelriTecUserCenterHomeFragment tapFloatButton() {
        sdk.showFloat(game);
        // showFloat adds the button as a window through the game's window manager, so it is found
        // among that manager's views rather than in an activity layout.
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        for (View view : windows.getViews()) {
            // If several float views are present, the last one in the list is used.
            if (view instanceof FloatView) floatButton = (FloatView) view;
        }
        floatButton.performClick();
        // The tap starts the user center by intent, so the activity is built from that started
        // intent.
        ucController = Robolectric.buildActivity(PelriTecUserCenterActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        uc = ucController.get();
        return home();
    }

    private <T extends Fragment> T ucPage(Class<T> type) {
        return page(uc, "cx_left_framelayout", type);
    }

    private PelriTecUserCenterHomeFragment home() {
        PelriTecUserCenterHomeFragment home = ucPage(PelriTecUserCenterHomeFragment.class);
        // Waits for at least two user-info requests and one messages request before idling the
        // looper, so that the home page has applied their answers.
        waitFor("user refreshed", () -> server.requests("/v1/auth/userinfo").size() >= 2 && server.requests("/v1/sdk/messages").size() >= 1);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private RecyclerView.ViewHolder menuItem(PelriTecUserCenterHomeFragment home, int index) {
        RecyclerView menus = view(home, "userCenterHomeFgMenus");
        // The width is fixed at 1080 and the height is left unbounded, so layout binds every row
        // of the grid. Without a layout pass, findViewHolderForAdapterPosition returns null.
        menus.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        menus.layout(0, 0, menus.getMeasuredWidth(), menus.getMeasuredHeight());
        return menus.findViewHolderForAdapterPosition(index);
    }

    private void clickMenu(int index) {
        // The index must be laid out by menuItem, so each click first goes back through home and
        // that layout pass.
        menuItem(home(), index).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void submitDialog() {
        // Finds the submit button of the SDK's confirm dialog. The resource id is looked up with
        // the dialog's own context.
        View submit = ShadowDialog.getLatestDialog().findViewById(PelriTecResourceUtil.getId(ShadowDialog.getLatestDialog().getContext(), "cx_core_dialog_submit"));
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeShowsTheUserTheMenuTheServersActivitiesAndTheUnreadDot() {
        StubServer.Account user = storedUser("player01", PHONE);
        server.addMessage(user.uid, "欢迎", "欢迎来到游戏");
        // Adds five activities, of which only four are shown.
        for (int i = 1; i <= 5; i++) server.addActivity("活动" + i, server.baseUrl() + "/act/" + i);
        PelriTecUserCenterHomeFragment home = openUserCenter();
        assertEquals("player01", text(home, "homeUCFgUserName"));
        RecyclerView menus = view(home, "userCenterHomeFgMenus");
        // Nine items in all: the five fixed entries plus four activities.
        waitFor("four activities added", () -> menus.getAdapter().getItemCount() == 9);
        assertEquals("账号安全", text(menuItem(home, 0).itemView, "userCenterMenuItemInfo"));
        ImageView icon = menuItem(home, 0).itemView.findViewById(PelriTecResourceUtil.getId(uc, "userCenterMenuItemImg"));
        waitFor("icon loaded", () -> icon.getDrawable() != null);
        // The unread message shows a dot on menu entry 4, the messages entry.
        assertEquals(View.VISIBLE, menuItem(home, 4).itemView.findViewById(PelriTecResourceUtil.getId(uc, "userCenterMenuItemDot")).getVisibility());
        assertEquals("the float button shows the unread dot too", View.VISIBLE, floatButton.getChildAt(1).getVisibility());
        // Entry 5 is the fifth activity added, the last one added, so the activities are shown
        // newest first.
        assertEquals("活动5", text(menuItem(home, 5).itemView, "userCenterMenuItemInfo"));
        // The grid's dividers: none under a full last row (9 items in 3 columns), one under the rows above.
        Rect offsets = new Rect();
        // Position 8 is in the last of three full rows (6 to 8), so it gets no bottom offset.
        // Position 4 is in the middle row, so it does.
        menus.getItemDecorationAt(0).getItemOffsets(offsets, 8, menus);
        assertEquals(0, offsets.bottom);
        menus.getItemDecorationAt(0).getItemOffsets(offsets, 4, menus);
        assertTrue(offsets.bottom > 0);

        clickMenu(5);
        PelriTecUCWebViewFragment web = ucPage(PelriTecUCWebViewFragment.class);
        assertEquals("活动5", text(web, "webViewUCFgTitle"));
        assertEquals(server.baseUrl() + "/act/5", shadowOf((WebView) view(web, "webViewUCFgWebView")).getLastLoadedUrl());
    }

    @Test
    public void aMessagesAnswerWithoutDataLeavesHomeAndAnEmptyMessageList() {
        storedUser("player01", PHONE);
        // The messages route answers with an empty list, so the answer carries no message data.
        server.route("/v1/sdk/messages", r -> new ArrayList<>());
        PelriTecUserCenterHomeFragment home = openUserCenter();
        assertEquals("player01", text(home, "homeUCFgUserName"));
        clickMenu(4);
        PelriTecUCMessageFragment list = ucPage(PelriTecUCMessageFragment.class);
        waitFor("empty list shown", () -> view(list, "messageUCFgNoDataTxt").getVisibility() == View.VISIBLE);
    }

    /**
     * Reads text from a list item's view rather than from a fragment. The id is looked up with the
     * item's context.
     */
    private static String text(View item, String name) {
        return ((TextView) item.findViewById(PelriTecResourceUtil.getId(item.getContext(), name))).getText().toString();
    }

    @Test
    public void myInfoShowsAndCopiesTheIdsOpensTheAgreementsAndSwitchesAccount() {
        StubServer.Account user = storedUser("player01", PHONE);
        click(openUserCenter(), "userCenterHomeFgUserInfo");
        PelriTecUCMySelfFragment me = ucPage(PelriTecUCMySelfFragment.class);
        assertEquals("用户名:player01", text(me, "myselfUCFgAccount"));
        assertEquals(user.uid, text(me, "myselfUCFgAccountID"));
        // The device ID shown is the SDK's OpenUDID for this context.
        assertEquals(PelriTecDeviceUtils.getOpenUDID(uc), text(me, "myselfUCFgDeviceID"));
        click(me, "myselfUCFgCopyID");
        ClipboardManager clipboard = (ClipboardManager) uc.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text contains the account ID after its label, not the ID alone.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("账号ID:" + user.uid));
        click(me, "myselfUCFgPolicy");
        assertEquals(PelriTecWebProtocolActivity.class.getName(), shadowOf(uc).getNextStartedActivity().getComponent().getClassName());

        click(me, "myselfUCFgSwitchAccount");
        // Confirms the switch in the dialog; this logs out (code 3), closes the user center and
        // clears the stored token.
        submitDialog();
        waitFor("logged out", () -> called(3));
        assertTrue(uc.isFinishing());
        // storedToken returns "" both when the key is absent and when it is empty.
        assertEquals("", storedToken());
    }

    @Test
    public void accountSecurityBindsASecurityPhoneAndChangesTheBoundPhoneByCode() {
        StubServer.Account user = storedUser("player01", PHONE);
        openUserCenter();
        clickMenu(0);
        PelriTecUCAcSecurityFragment security = ucPage(PelriTecUCAcSecurityFragment.class);
        // The bound phone 13800138000 is shown masked, keeping its first three and last four
        // digits.
        assertEquals("138****8000", text(security, "acSecurityUCFgBindPhone"));
        assertEquals("未绑定", text(security, "acSecurityUCFgPwdPhone"));
        click(security, "acSecurityUCFgPwdPhoneSetting");
        PelriTecUCBindPhoneFragment bind = ucPage(PelriTecUCBindPhoneFragment.class);
        type(bind, "bindPhoneUCFgPhoneInput", PHONE2);
        wrongCodeThenTheTextedOne(bind, "bindPhoneUCFgGetCode", PHONE2, "bindPhoneUCFgCodeInput", "bindPhoneUCFgOk");
        PelriTecUCAcSecurityFragment back = ucPage(PelriTecUCAcSecurityFragment.class);
        // The security phone is stored separately from the bound phone: spPhone changes and phone
        // stays PHONE.
        assertEquals(PHONE2, user.spPhone);
        assertEquals("139****9000", text(back, "acSecurityUCFgPwdPhone"));

        // Change the bound phone: the old phone's code first, then the new phone's.
        click(back, "acSecurityUCFgBindPhoneSetting");
        click(ucPage(PelriTecUCBoundFragment.class), "boundUCFgChangeBind");
        PelriTecUCChangeBindPhoneFragment old = ucPage(PelriTecUCChangeBindPhoneFragment.class);
        // Changing the bound phone first needs a code sent to the old phone.
        textedCode(old, "changeBindPhoneUCFgGetCode", PHONE, "changeBindPhoneUCFgCodeInput");
        click(old, "changeBindPhoneUCFgNext");
        // The same bind page is reused for the new phone, with a change-bind title.
        PelriTecUCBindPhoneFragment newPhone = ucPage(PelriTecUCBindPhoneFragment.class);
        assertEquals("更换绑定手机", text(newPhone, "bindPhoneUCFgTitle"));
        type(newPhone, "bindPhoneUCFgPhoneInput", PHONE3);
        textedCode(newPhone, "bindPhoneUCFgGetCode", PHONE3, "bindPhoneUCFgCodeInput");
        click(newPhone, "bindPhoneUCFgOk");
        ucPage(PelriTecUserCenterHomeFragment.class);
        // Only the bound phone is replaced.
        assertEquals(PHONE3, user.phone);
    }

    @Test
    public void passwordsChangeBySmsCodeAndAMismatchIsRefused() {
        StubServer.Account user = storedUser("player01", PHONE);
        openUserCenter();
        clickMenu(1);
        // Chooses the account password, which is changed after a code to the bound phone.
        click(ucPage(PelriTecUserCenterChangePwdFragment.class), "changePwdUCFgAccountLogin");
        PelriTecUCAcPwdChangeFragment byCode = ucPage(PelriTecUCAcPwdChangeFragment.class);
        textedCode(byCode, "acPwdChangeUCFgGetCode", PHONE, "acPwdChangeUCFgCodeInput");
        click(byCode, "acPwdChangeUCFgNext");
        PelriTecUCChangePwdFragment newPwd = ucPage(PelriTecUCChangePwdFragment.class);
        type(newPwd, "commitChangePwdUcFgPwdInput", "secret5");
        // The mismatch toast comes before the matching confirmation is sent.
        refusedThenSent(newPwd, "commitChangePwdUcFgCommitInput", "secret6", "secret5", "commitChangePwdUcFgOk", "两次密码不一致");
        ucPage(PelriTecUserCenterHomeFragment.class);
        assertEquals(PelriTecUtils.md5("secret5"), user.passwd);

        // The phone has no password yet: it is set without a code; then it is changed by code.
        clickMenu(1);
        click(ucPage(PelriTecUserCenterChangePwdFragment.class), "changePwdUCFgPhoneLogin");
        PelriTecUCChangePwdFragment setPwd = ucPage(PelriTecUCChangePwdFragment.class);
        assertEquals("设置密码", text(setPwd, "cx_pwd_title"));
        type(setPwd, "commitChangePwdUcFgPwdInput", "secret7");
        type(setPwd, "commitChangePwdUcFgCommitInput", "secret7");
        click(setPwd, "commitChangePwdUcFgOk");
        ucPage(PelriTecUserCenterHomeFragment.class);
        assertEquals(PelriTecUtils.md5("secret7"), user.phonePasswd);

        // Now that a phone password exists, the same menu route asks for a code first.
        clickMenu(1);
        click(ucPage(PelriTecUserCenterChangePwdFragment.class), "changePwdUCFgPhoneLogin");
        PelriTecUCPhonePwdChangeFragment phoneCode = ucPage(PelriTecUCPhonePwdChangeFragment.class);
        textedCode(phoneCode, "phoneChangePwdUCFgGetCode", PHONE, "phoneChangePwdUCFgCodeInput");
        click(phoneCode, "phoneChangePwdUCFgNext");
        PelriTecUCChangePwdFragment phonePwd = ucPage(PelriTecUCChangePwdFragment.class);
        type(phonePwd, "commitChangePwdUcFgPwdInput", "secret8");
        type(phonePwd, "commitChangePwdUcFgCommitInput", "secret8");
        click(phonePwd, "commitChangePwdUcFgOk");
        ucPage(PelriTecUserCenterHomeFragment.class);
        assertEquals(PelriTecUtils.md5("secret8"), user.phonePasswd);
    }

    @Test
    public void realNameIsCheckedAndSentThenTheResultPageShowsIt() {
        StubServer.Account user = storedUser("player01", PHONE);
        login();
        // The flag is cleared only after the login, so the login does not stop on the approval
        // page. The user center's refresh then picks up identify 0.
        user.identify = 0;
        tapFloatButton();
        waitFor("identity refreshed", () -> PelriTecConfig.pelriTecUser.getIdentify() == 0);
        clickMenu(2);
        PelriTecUCAuthenticationFragment auth = ucPage(PelriTecUCAuthenticationFragment.class);
        type(auth, "autUCFgNameInput", "张三");
        // The first ID is refused by the page's own check; the adult ID is then sent and accepted.
        refusedThenSent(auth, "autUCFgIdCardInput", "110101199003077775", ADULT_ID, "autUCFgSubmit", "请输入正确的身份证号码");
        waitForToast("认证成功");
        assertEquals(1, user.identify);

        waitFor("identity refreshed", () -> PelriTecConfig.pelriTecUser.getIdentify() == 1);
        // With identify 1, the same menu entry opens the result page instead of the form.
        clickMenu(2);
        PelriTecUCAutResultFragment result = ucPage(PelriTecUCAutResultFragment.class);
        assertEquals("张三", text(result, "autResultUCFgName"));
        // The masking is taken from the server's answer as it stands.
        assertEquals("1101**********7774", text(result, "autResultUCFgIdCard")); // as the server gives it
    }

    @Test
    public void theForcedRealNameDialogComesBackAfterTheScreenIsRecreated() {
        storedUser("player01", PHONE);
        openUserCenter();
        // Forces the real-name dialog, and idles the looper so its fragment is committed before
        // the activity is recreated.
        uc.gotoForceAuthFragment();
        shadowOf(Looper.getMainLooper()).idle();
        uc = ucController.recreate().get();
        // After recreation the dialog fragment is found again under its tag, so it was restored
        // rather than lost.
        assertTrue(uc.getSupportFragmentManager().findFragmentByTag("RealNameDialogFragment") instanceof RealNameDialogFragment);
    }

    @Test
    public void messagesListNewestFirstOpenMarksReadAndDeleteRemoves() {
        StubServer.Account user = storedUser("player01", PHONE);
        server.addMessage(user.uid, "第一条", "内容一");
        // Keeps the id of the second message, which the list shows first and the test later
        // deletes.
        int newest = server.addMessage(user.uid, "第二条", "内容二");
        openUserCenter();
        clickMenu(4);
        PelriTecUCMessageFragment list = ucPage(PelriTecUCMessageFragment.class);
        RecyclerView rows = view(list, "messageUCFgDataList");
        waitFor("messages listed", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // An exact size makes layout bind the rows, so the first row's view holder can be read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("第二条", text(first, "myMessageItemTitle"));
        assertEquals("未读", text(first, "myMessageItemState"));
        first.performClick();
        PelriTecUCMessageInfoFragment info = ucPage(PelriTecUCMessageInfoFragment.class);
        assertEquals("内容二", text(info, "messageInfoUCContent"));
        // Opening the message sends exactly one read request.
        waitFor("marked read", () -> server.requests("/v1/sdk/read_msg").size() == 1);

        click(info, "messageInfoUCDelete");
        // Deleting asks for confirmation; after it, the page returns to a list with one message
        // left.
        submitDialog();
        PelriTecUCMessageFragment after = ucPage(PelriTecUCMessageFragment.class);
        RecyclerView left = view(after, "messageUCFgDataList");
        waitFor("deleted", () -> left.getAdapter() != null && left.getAdapter().getItemCount() == 1);
        assertEquals(1, server.requests("/v1/sdk/delete_msg").size());
        // The delete request's recorded text contains the opened message's id.
        assertTrue(server.requests("/v1/sdk/delete_msg").get(0).contains(String.valueOf(newest)));
    }

    @Test
    public void aVisitorBindsAPhoneThenAnAccountNameAndAllDigitNamesAreRefused() {
        // A visitor has no name, so the token is stored directly instead of through storedUser.
        StubServer.Account visitor = server.addVisitor();
        visitor.identify = 1;
        // Uses the same preferences file and key as storedUser, so openLogin logs the visitor in.
        game.getSharedPreferences("pelritec_sp_storage", Context.MODE_PRIVATE).edit().putString("user_token", visitor.token).commit();
        PelriTecUserCenterHomeFragment home = openUserCenter();
        // For a visitor, menu entry 0 is the bind-account route instead of account security.
        assertEquals("绑定账号", text(menuItem(home, 0).itemView, "userCenterMenuItemInfo"));
        clickMenu(0);
        PelriTecUserCenterBindAccountOneFragment one = ucPage(PelriTecUserCenterBindAccountOneFragment.class);
        type(one, "bindAccountUCFgPhoneInput", PHONE2);
        textedCode(one, "bindAccountUCFgGetCode", PHONE2, "bindAccountUCFgCodeInput");
        click(one, "bindAccountUCFgNext");
        PelriTecUserCenterBindAccountTwoFragment two = ucPage(PelriTecUserCenterBindAccountTwoFragment.class);
        // Binding the phone takes effect on the server before the name and password are chosen.
        assertEquals(PHONE2, visitor.phone);
        type(two, "bindAccountTwoUCFgAccountInput", "12345678");
        type(two, "bindAccountTwoUCFgPwdInput", "secret1");
        type(two, "bindAccountTwoUCFgCommitInput", "secret1");
        click(two, "bindAccountTwoUCFgBind");
        // A name made only of digits is refused, and the page stays open.
        waitForToast("首字符必须非数字");
        type(two, "bindAccountTwoUCFgAccountInput", "player09");
        click(two, "bindAccountTwoUCFgBind");
        ucPage(PelriTecUserCenterHomeFragment.class);
        assertEquals("player09", visitor.account);
        assertEquals(PelriTecUtils.md5("secret1"), visitor.passwd);
    }

    @Test
    public void closingTheDrawerClosesTheUserCenter() {
        storedUser("player01", PHONE);
        openUserCenter();
        // Tapping dismiss starts the drawer's closing animation instead of finishing at once.
        uc.findViewById(PelriTecResourceUtil.getId(uc, "cx_left_dismiss_img")).performClick();
        // The drawer slides closed frame by frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        waitFor("user center closed", () -> {
            // Each poll advances the main looper by one 16 ms frame and draws the window, so the
            // frame-driven slide moves forward until the activity finishes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            uc.getWindow().getDecorView().draw(canvas);
            return uc.isFinishing();
        });
    }
}
