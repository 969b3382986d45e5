/*
 * Robolectric tests of the screens the app shows at start. One test launches whichever activity
 * the manifest marks as launcher, prints the visible texts of its view tree and checks it is the
 * activation screen. Three others open home and settings under phone, tablet-width and TV
 * configurations, then check the Live TV tile, the clock, the settings list size and the default
 * settings page.
 */
package com.dorbetor.m4kbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ui.NetworkFragment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** Starts the manifest's launcher activity and prints the texts its screen shows. */
    @Test
    public void launcherOpensActivationScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name comes from the launch intent, so the test follows the manifest rather
        // than a fixed class; setup() runs create, start and resume.
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Screen " + screen.getClass().getSimpleName() + ":");
        print(screen.getWindow().getDecorView(), "  ");
        // The cast throws ClassCastException if the launcher is not SplashActivity.
        SplashActivity splash = (SplashActivity) screen;
        assertEquals(View.VISIBLE, splash.pinEditText.getVisibility());
        assertEquals(splash.getString(R.string.activate_with_up), splash.alterButton.getText().toString());
    }

    private static void print(View view, String indent) {
        // The early return skips a hidden view together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The hint is added only when the text is empty and a hint exists, so an empty field
            // still shows what it asks for.
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + text.getText() + "\"" + (text.getText().length() == 0 && text.getHint() != null ? " (hint \"" + text.getHint() + "\")" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    private void homeAndSettingsOpen(int homeLayoutTile) throws Exception {
        HomeActivity home = TestSupport.home().get();
        assertNotNull(home.findViewById(homeLayoutTile));
        assertTrue(((TextView) home.findViewById(R.id.showtime)).getText().length() > 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.settings_lv);
        // The settings list must hold exactly 14 entries, and the network page must be the one
        // shown first.
        assertEquals(14, list.getAdapter().getCount());
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.settings_frame_container) instanceof NetworkFragment);
        assertEquals(settings.getString(R.string.set_network), settings.currentOption.getText().toString());
    }

    @Test
    public void phone() throws Exception {
        homeAndSettingsOpen(R.id.tv_layout);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tablet() throws Exception {
        homeAndSettingsOpen(R.id.tv_layout);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void tv() throws Exception {
        // Called before the home screen is built, so whatever it changes is in place during that
        // screen's setup.
        TestSupport.tv();
        homeAndSettingsOpen(R.id.tv_layout);
    }
}
