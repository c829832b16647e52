/*
 * Drives the splash screen through a first launch. The test opens the privacy policy from the
 * guide and returns without agreeing, then agrees, which starts the game and persists the choice.
 * A second splash must then skip the guide. The two helpers read the fragment that currently fills
 * the splash content area and tap views in it by their resource names.
 */
package com.pelritec.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.activity.PelriTecSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first launch shows the guide and its agreements; once agreed, launches go straight to the game. */
@RunWith(RobolectricTestRunner.class)
public class GuideFragmentTest {

    /**
     * Runs the main looper first so pending fragment transactions are committed, then returns
     * whatever sits in splashAcContent, or null when no fragment was added.
     */
    private static Fragment shown(PelriTecSplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idle();
        return splash.getSupportFragmentManager().findFragmentById(PelriTecResourceUtil.getId(splash, "splashAcContent"));
    }

    private static void click(PelriTecSplashActivity splash, String name) {
        // Looks the view up by name in the shown fragment's own view tree and fires its click
        // listeners.
        shown(splash).getView().findViewById(PelriTecResourceUtil.getId(splash, name)).performClick();
    }

    @Test
    public void firstLaunchAgreesThroughTheGuideThenTheGameStarts() {
        PelriTecSplashActivity splash = Robolectric.buildActivity(PelriTecSplashActivity.class).setup().get();
        assertTrue(shown(splash) instanceof GuideFragment);
        // Tapping the policy link replaces the guide with a web protocol fragment titled "隐私政策".
        click(splash, "guideFgPolicy");
        Fragment policy = shown(splash);
        assertTrue(policy instanceof WebProtocolFragment);
        TextView title = policy.getView().findViewById(PelriTecResourceUtil.getId(splash, "webFgTitle"));
        assertEquals("隐私政策", title.getText().toString());
        // Confirming on the policy page returns to the guide.
        click(splash, "webFgDetermine");
        assertTrue(shown(splash) instanceof GuideFragment);
        // Reading the policy is not agreement, so no activity may have been started yet.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        click(splash, "guideFgAgree");
        shown(splash);
        // Agreeing starts the game activity and finishes the splash.
        assertEquals("com.pelritec.example.GameActivity", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The "firstLogin" flag, which defaults to true, is stored as false in
        // "pelritec_sp_storage".
        assertFalse(splash.getSharedPreferences("pelritec_sp_storage", Context.MODE_PRIVATE).getBoolean("firstLogin", true));

        PelriTecSplashActivity second = Robolectric.buildActivity(PelriTecSplashActivity.class).setup().get();
        // With the flag stored, the second splash adds no fragment at all and goes straight to the
        // game.
        assertEquals(null, shown(second));
        assertEquals("com.pelritec.example.GameActivity", shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }
}
