package com.gartevia.sdk.view.fragment.pwd.forget;

import static com.gartevia.CFTestSupport.*;
import static com.pelritec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.navigation.NavController;

import com.gartevia.core.common.utils.CFEncryptionUtil;
import com.gartevia.sdk.view.activity.CFMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 忘记密码 from the quick login page, on the server stand-in, through its complete page back to login. */
@RunWith(RobolectricTestRunner.class)
public class CFForgetPwdFragmentTest {
    private static final String PHONE = "13800000061";
    private StubServer server;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets the field's text directly, without key events.
     */
    private static void type(CFMainActivity host, String field, String text) {
        ((TextView) view(host, field)).setText(text);
    }

    /**
     * Compares only the latest toast, so two steps in a row that expect the same message would
     * both pass on the first one's toast.
     */
    private static void clickShows(CFMainActivity host, String button, String msg) {
        view(host, button).performClick();
        waitFor("message " + msg, () -> msg.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void resetsThePasswordByAnSmsCodeThenGoesBackToQuickLogin() {
        StubServer.Account a = server.addAccount(null, null, PHONE);
        // ACTION_LOGIN makes the host open on the quick login page, where the forget-pwd link is.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CFMainActivity.class).setAction(CFMainActivity.ACTION_LOGIN);
        CFMainActivity host = Robolectric.buildActivity(CFMainActivity.class, intent).setup().get();
        NavController nav = hostNav(host);
        view(host, "cfQuickLoginFgForgetPwd").performClick();
        waitFor("forget-pwd page", () -> at(host, nav, "cfForgetPwdFragment") && view(host, "cfForgetPwdFgSubmit") != null);

        type(host, "cfForgetPwdFgPhone", PHONE);
        // Only the phone is filled, so submit must refuse.
        clickShows(host, "cfForgetPwdFgSubmit", "请填写完整信息");
        clickShows(host, "cfForgetPwdFgSendCode", "验证码已发送");
        type(host, "cfForgetPwdFgPwd", "new-pass");
        type(host, "cfForgetPwdFgPwdAgain", "new-pass");
        // Picks a code sure to differ from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(host, "cfForgetPwdFgCode", server.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000");
        clickShows(host, "cfForgetPwdFgSubmit", "验证码错误或已失效");
        // A wrong code leaves the flow on the forget-pwd page.
        assertTrue(at(host, nav, "cfForgetPwdFragment"));

        type(host, "cfForgetPwdFgCode", server.lastSmsCode(PHONE));
        view(host, "cfForgetPwdFgSubmit").performClick();
        waitFor("forget-pwd complete", () -> at(host, nav, "cfForgetPwdCompleteFragment") && view(host, "cfForgetPwdCompleteFgLogin") != null);
        assertEquals(CFEncryptionUtil.INSTANCE.md5("new-pass"), a.phonePasswd);

        view(host, "cfForgetPwdCompleteFgLogin").performClick();
        waitFor("quick login", () -> at(host, nav, "cfQuickLoginFragment"));
        // The test expects the flow to stay on quick login after popping once; if the forget-pwd
        // pages were still under it, the pop would land on one of them.
        nav.popBackStack();
        assertTrue("the forget-pwd pages are off the back stack", at(host, nav, "cfQuickLoginFragment"));
    }
}
