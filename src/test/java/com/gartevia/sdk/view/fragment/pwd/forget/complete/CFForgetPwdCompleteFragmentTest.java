package com.gartevia.sdk.view.fragment.pwd.forget.complete;

import static com.gartevia.CFTestSupport.*;
import static com.pelritec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.NavController;

import com.gartevia.sdk.view.activity.CFMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CFForgetPwdCompleteFragmentTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginButtonGoesBackToQuickLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CFMainActivity.class).setAction(CFMainActivity.ACTION_LOGIN);
        CFMainActivity host = Robolectric.buildActivity(CFMainActivity.class, intent).setup().get();
        NavController nav = hostNav(host);
        nav.navigate(id(host, "cfForgetPwdCompleteFragment"), new Bundle());
        waitFor("forget-pwd complete", () -> view(host, "cfForgetPwdCompleteFgLogin") != null);
        view(host, "cfForgetPwdCompleteFgLogin").performClick();
        waitFor("quick login", () -> at(host, nav, "cfQuickLoginFragment"));
        nav.popBackStack();
        assertTrue("the forget-pwd pages are off the back stack", at(host, nav, "cfQuickLoginFragment"));
    }
}
