package com.gartevia.sdk;

import static com.gartevia.CFTestSupport.*;
import static com.pelritec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gartevia.sdk.config.SdkRuntimeParams;
import com.gartevia.sdk.constant.CFServiceConstant;
import com.qiyukf.unicorn.api.Unicorn;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.model.Information;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.StubServer;

/** Customer service through the SDK CFServiceConstant names, as openCustomerService opens it. */
@RunWith(RobolectricTestRunner.class)
public class CFSdkTest {
    private StubServer server;
    private Activity game;

    @Before
    public void setUp() {
        // startServer replaces the login user, role, last pay result and discount info in the
        // SdkRuntimeParams singleton, so nothing from an earlier test carries over; the role built
        // below then replaces the empty one.
        server = startServer();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkRuntimeParams.GameRoleParam role = new SdkRuntimeParams.GameRoleParam();
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setServerId("s1");
        role.setServerName("一区");
        role.setLevel(12);
        // The role has to be stored before openCustomerService, since its server id s1 and server
        // name 一区 are what the zhichi and qiyu assertions look for.
        SdkRuntimeParams.INSTANCE.setGameRoleParam(role);
    }

    @After
    public void tearDown() {
        // CFServiceConstant is a singleton that outlives this instance, so a name left set here
        // would choose the chat for whatever runs next.
        CFServiceConstant.INSTANCE.setCfServiceName(null);
        ZCSobotApi.openZCChat(game, null); // forgets the chat opened here
        Unicorn.logout();
        server.stop();
    }

    @Test
    public void zhiChiGetsUserAndVipData() {
        StubServer.Account a = loginFrameUser(server, "13800000051");
        CFServiceConstant.INSTANCE.setCfServiceName("zhichi");
        CFSdk.Companion.getInstance().openCustomerService(game);
        // Waiting for the partner id to equal this account's userId, and not just for any opened
        // chat, makes the wait end only once the chat was opened with this user's data.
        waitFor("ZhiChi chat", () -> ZCSobotApi.lastOpened() != null && a.userId.equals(ZCSobotApi.lastOpened().getPartnerid()));
        Information info = ZCSobotApi.lastOpened();
        Map<String, String> params = info.getParams();
        assertEquals(a.uid, params.get("UID"));
        assertEquals("VIP0", params.get("VIP等级"));
        assertEquals("13800000051", params.get("绑定手机"));
        assertEquals("s1", params.get("区服"));
        assertEquals("0", info.getIsVip());
    }

    @Test
    public void qiYuGetsUserDataThenOpensItsGroup() {
        StubServer.Account a = loginFrameUser(server, "13800000052");
        CFServiceConstant.INSTANCE.setCfServiceName("qiyu");
        CFSdk.Companion.getInstance().openCustomerService(game);
        waitFor("QiYu chat", () -> Unicorn.lastOpenedSource() != null && "客服".equals(Unicorn.lastOpenedTitle()));
        assertEquals(a.uid, Unicorn.lastUserInfo().userId);
        // The user info data is JSON text, and the test matches fragments of it, so the label has
        // to come before the value within the phone entry.
        assertTrue(Unicorn.lastUserInfo().data.contains("\"label\":\"手机号\",\"value\":\"13800000052\""));
        assertTrue(Unicorn.lastUserInfo().data.contains("\"value\":\"一区\""));
        assertEquals(1, Unicorn.lastOpenedSource().groupId);
    }

    @Test
    public void visitorsOpenTheChatWithoutUserData() {
        // No loginFrameUser here, so the LoginUser is the empty one startServer stored: the
        // visitor case.
        CFServiceConstant.INSTANCE.setCfServiceName("zhichi");
        CFSdk.Companion.getInstance().openCustomerService(game);
        Information info = ZCSobotApi.lastOpened();
        assertNull(info.getPartnerid());
        assertEquals(Map.of("params", "none"), info.getParams());

        CFServiceConstant.INSTANCE.setCfServiceName("qiyu");
        // Clears any user info a previous call left on the Unicorn stub, so the null check below
        // concerns only this call.
        Unicorn.logout();
        CFSdk.Companion.getInstance().openCustomerService(game);
        assertEquals("客服-未登录", Unicorn.lastOpenedTitle());
        assertNull(Unicorn.lastUserInfo());
    }
}
