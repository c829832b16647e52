package com.pelritec.sdk.view.fragment.user;

import static com.pelritec.sdk.SdkTestSupport.freshGame;
import static com.pelritec.sdk.SdkTestSupport.setting;
import static com.pelritec.sdk.SdkTestSupport.startServer;
import static com.pelritec.sdk.SdkTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** A game that has initialised the SDK against the server stand-in, and ways to drive the SDK's pages. */
public abstract class FlowTestBase {
    protected static final String PHONE = "13800138000";
    protected static final String ADULT_ID = "110101199003077774";
    protected final PelriTecGameSDK sdk = PelriTecGameSDK.getInstance();
    /** What the game's callback got: {code, data}. */
    protected final List<Object[]> calls = new ArrayList<>();
    protected StubServer server;
    protected Activity game;

    @Before
    public void startGame() {
        server = startServer();
        game = freshGame(server);
        sdk.init(game, setting(), (code, data) -> calls.add(new Object[]{code, data}));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** PelriTecGameSDK.login as the game calls it; the login host it opens. */
    protected PelriTecMainActivity openLogin() {
        sdk.login(game);
        return Robolectric.buildActivity(PelriTecMainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /** A server user whose token the SDK stored at an earlier login. */
    protected StubServer.Account storedUser(String account, String phone) {
        StubServer.Account user = server.addAccount(account, account == null ? null : PelriTecUtils.md5("secret1"), phone);
        user.identify = 1;
        game.getSharedPreferences("pelritec_sp_storage", Context.MODE_PRIVATE).edit().putString("user_token", user.token).commit();
        return user;
    }

    /** The player logged out of the game elsewhere: no stored token. */
    protected void forgetLogin() {
        game.getSharedPreferences("pelritec_sp_storage", Context.MODE_PRIVATE).edit().remove("user_token").commit();
    }

    protected String storedToken() {
        return game.getSharedPreferences("pelritec_sp_storage", Context.MODE_PRIVATE).getString("user_token", "");
    }

    /** The page shown in the host's container, once it is one of the given type. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T page(FragmentActivity host, String container, Class<T> type) {
        int id = PelriTecResourceUtil.getId(host, container);
        waitFor(type.getSimpleName() + " shown", () -> type.isInstance(host.getSupportFragmentManager().findFragmentById(id))
                && host.getSupportFragmentManager().findFragmentById(id).getView() != null);
        return (T) host.getSupportFragmentManager().findFragmentById(id);
    }

    protected static <T extends Fragment> T page(PelriTecMainActivity host, Class<T> type) {
        return page(host, "cx_main_view", type);
    }

    protected static <V extends View> V view(Fragment page, String name) {
        return page.getView().findViewById(PelriTecResourceUtil.getId(page.requireContext(), name));
    }

    protected static String text(Fragment page, String name) {
        return ((TextView) view(page, name)).getText().toString();
    }

    protected static void type(Fragment page, String name, String text) {
        ((EditText) view(page, name)).setText(text);
    }

    protected static void click(Fragment page, String name) {
        view(page, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks for an SMS code with the page's button and types the code the server "texted". */
    protected void textedCode(Fragment page, String getCode, String phone, String input) {
        int before = server.requests("/v2/login/smscode").size();
        click(page, getCode);
        waitFor("code sent", () -> server.requests("/v2/login/smscode").size() > before);
        type(page, input, server.lastSmsCode(phone));
    }

    /** Asks for an SMS code, sends a wrong one with the ok button and sees it refused, then sends the texted one. */
    protected void wrongCodeThenTheTextedOne(Fragment page, String getCode, String phone, String codeInput, String ok) {
        textedCode(page, getCode, phone, codeInput);
        String code = text(page, codeInput);
        refusedThenSent(page, codeInput, "000000".equals(code) ? "111111" : "000000", code, ok, StubServer.E_SMS + ":验证码错误或已失效");
    }

    /** Sends the page with a refused value in input and sees the toast, then sends it with the good value. */
    protected static void refusedThenSent(Fragment page, String input, String refused, String good, String ok, String toast) {
        type(page, input, refused);
        click(page, ok);
        waitForToast(toast);
        type(page, input, good);
        click(page, ok);
    }

    protected static void waitForToast(String toast) {
        waitFor("toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected boolean called(int code) {
        for (Object[] call : calls) {
            if ((int) call[0] == code) return true;
        }
        return false;
    }
}
