package com.gartevia.sdk.view.fragment.center.welfare.container;

import static com.gartevia.CFTestSupport.*;
import static com.pelritec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.gartevia.sdk.view.activity.CFMainActivity;
import com.gartevia.sdk.view.fragment.center.CFCenterViewModel;
import com.gartevia.sdk.weight.menu.FloatMenuManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Json;
import stubserver.StubServer;

/** The welfare container as the float menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class CFWelfareContainerFragmentTest {
    private StubServer server;
    private Activity game;

    @Before
    public void setUp() {
        server = startServer();
        // The welfare pages are opened for a logged-in frame user, so every test here starts
        // logged in.
        loginFrameUser(server, "13800000041");
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        FloatMenuManager.INSTANCE.hide(game);
        server.stop();
    }

    private CFMainActivity openFromFloatMenu() {
        // show is expected to add the menu as the last child of the decor view; clicking the child
        // at index count - 1 is the same as tapping the menu.
        FloatMenuManager.INSTANCE.show(game);
        ((android.view.ViewGroup) game.getWindow().getDecorView()).getChildAt(
                ((android.view.ViewGroup) game.getWindow().getDecorView()).getChildCount() - 1).performClick();
        // startedHost takes the next started intent from the application shadow, so this works
        // only if the click above asked to start CFMainActivity.
        return startedHost();
    }

    @Test
    public void tabsTheDataAllowsAndSwitching() {
        // With gift and rebate on and voucher off, the container should open on the gift tab, show
        // the gift and rebate frames, hide the voucher frame and still show the voucher dot.
        server.route("/cf/box/welfare/type", r -> Json.obj("hasGift", true, "hasRebate", true, "hasVoucher", false));
        CFMainActivity host = openFromFloatMenu();
        // The container has its own nav host, separate from the activity-level one hostNav
        // returns; the tab pages are destinations of this inner controller.
        NavController child = Navigation.findNavController(host, id(host, "cfWelfAreContainerFgHostFragment"));
        waitFor("gift page", () -> at(host, child, "cfWelfareGiftFragment"));
        assertEquals(View.VISIBLE, view(host, "cfWelfareContainerFgGiftFrame").getVisibility());
        assertEquals(View.VISIBLE, view(host, "cfWelfareContainerFgRebateFrame").getVisibility());
        assertEquals(View.GONE, view(host, "cfWelfareContainerFgVoucherFrame").getVisibility());
        assertEquals(View.VISIBLE, view(host, "cfWelfareContainerFgVoucherDot").getVisibility());

        view(host, "cfWelfareContainerFgRebateMenu").performClick();
        waitFor("rebate page", () -> at(host, child, "cfWelfareRebateFragment"));
        // The selected tab's text takes the theme green and the other tab keeps a different
        // colour; the colour is looked up by resource name, so its value is not written into the
        // test.
        int green = host.getResources().getColor(host.getResources().getIdentifier("cf_new_color_green_theme", "color", host.getPackageName()));
        assertEquals(green, ((TextView) view(host, "cfWelfareContainerFgRebate")).getCurrentTextColor());
        assertTrue(green != ((TextView) view(host, "cfWelfareContainerFgGift")).getCurrentTextColor());
    }

    @Test
    public void volumeKeyWithTheChildTitleHiddenKeepsThePage() {
        CFMainActivity host = openFromFloatMenu();
        // TitleInfo(false, "") on the activity-scoped view model hides the child title; this is
        // the state under test.
        new ViewModelProvider(host).get(CFCenterViewModel.class).getWelfareUpdateTitle()
                .setValue(new CFCenterViewModel.TitleInfo(false, ""));
        // A volume key must leave the activity running, and the back key sent right after must
        // finish it, so back handling still works in this state.
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(host.isFinishing());
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(host.isFinishing());
    }

    @Test
    public void noWelfareShowsTheDefaultPage() {
        // With all three kinds false, the title layout is hidden and the inner controller goes to
        // the default page.
        server.route("/cf/box/welfare/type", r -> Json.obj("hasGift", false, "hasRebate", false, "hasVoucher", false));
        CFMainActivity host = openFromFloatMenu();
        // The title is hidden only after the welfare answer arrives, so the test waits for it and
        // then checks the destination without a further wait.
        waitFor("title hidden", () -> view(host, "cfWelfareContainerFgTitleLayout").getVisibility() == View.GONE);
        NavController child = Navigation.findNavController(host, id(host, "cfWelfAreContainerFgHostFragment"));
        assertTrue(at(host, child, "cfWelfareDefFragment"));
    }
}
