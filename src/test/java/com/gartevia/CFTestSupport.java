package com.gartevia;

import static com.pelritec.sdk.SdkTestSupport.pointSdkAt;
import static com.pelritec.sdk.SdkTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import androidx.recyclerview.widget.RecyclerView;

import com.gartevia.frame.FrameApiProxy;
import com.gartevia.frame.inf.IFramePayCallback;
import com.gartevia.sdk.config.SdkRuntimeParams;
import com.gartevia.sdk.engine.GameCenterEngine;
import com.gartevia.sdk.pojo.CreateOrder;
import com.gartevia.sdk.pojo.request.GameOrderReq;
import com.gartevia.sdk.server.GameCenterService;
import com.gartevia.sdk.view.activity.CFMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Shared steps of the com.gartevia tests: the server stand-in, a logged-in frame user, waiting. */
public final class CFTestSupport {
    private CFTestSupport() {
    }

    /** Starts the server stand-in and points the SDK's base URL (and so the frame's engines) at it. */
    public static StubServer startServer() {
        StubServer server = pointSdkAt(StubServer.start(0));
        SdkRuntimeParams.INSTANCE.setLoginUser(new SdkRuntimeParams.LoginUser());
        SdkRuntimeParams.INSTANCE.setGameRoleParam(new SdkRuntimeParams.GameRoleParam());
        SdkRuntimeParams.INSTANCE.setLastPayRes(null);
        SdkRuntimeParams.INSTANCE.setGameDiscountInfo(new com.gartevia.sdk.pojo.request.BoxDiscountInfoRes());
        return server;
    }

    /** A user of the stand-in, logged in on the frame as the login page would leave it. */
    public static StubServer.Account loginFrameUser(StubServer server, String phone) {
        StubServer.Account a = server.addAccount(null, null, phone);
        SdkRuntimeParams.LoginUser user = new SdkRuntimeParams.LoginUser();
        user.setUid(a.uid);
        user.setUserId(a.userId);
        user.setUserName(a.name());
        user.setToken(a.token);
        user.setGuid("g" + a.uid);
        SdkRuntimeParams.INSTANCE.setLoginUser(user);
        return a;
    }

    /** The host activity the last startActivity asked for, created and resumed. */
    public static CFMainActivity startedHost() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CFMainActivity.class, intent).setup().get();
    }

    /** A game order of amount fen handed to the frame's pay: the pay center is up with its methods. */
    public static CFMainActivity openPayCenter(Activity game, int amount, IFramePayCallback callback) {
        GameOrderReq req = new GameOrderReq();
        req.setThirdOrderId("T" + amount);
        req.setGoodsName("钻石");
        req.setAmount(amount);
        CreateOrder order = ((GameCenterService) GameCenterEngine.Companion.getInstance().getService())
                .createOrder(req).blockingFirst();
        order.setGoodsName("钻石");
        FrameApiProxy.getInstance().accountApi().pay(game, order, callback);
        CFMainActivity host = startedHost();
        RecyclerView methods = view(host, "cfPayCenterFgMethodView");
        waitFor("pay methods and discount", () -> methods.getAdapter().getItemCount() > 0
                && SdkRuntimeParams.INSTANCE.getGameDiscountInfo().getDiscountType() != 0);
        return host;
    }

    public static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static <T extends android.view.View> T view(Activity activity, String name) {
        return activity.findViewById(id(activity, name));
    }

    public static NavController hostNav(Activity activity) {
        return Navigation.findNavController(activity, id(activity, "cfMainAcHostFragment"));
    }

    public static boolean at(Activity activity, NavController nav, String destination) {
        return nav.getCurrentDestination() != null && nav.getCurrentDestination().getId() == id(activity, destination);
    }
}
