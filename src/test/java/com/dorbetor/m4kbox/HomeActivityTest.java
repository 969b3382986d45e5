/*
 * Robolectric tests of the home screen, run with native graphics. They check the clock, date, user
 * PIN, a MAC-style id and the connection icon, including its update on a connectivity broadcast.
 * Other tests cover weather for a looked-up position, the wallpaper reload on return from
 * settings, pressing back twice to exit, focus zoom on tiles, the delayed settings entry,
 * first-run defaults and the relaunch on screen-on. Every test starts with a fixed Android id in
 * secure settings.
 */
package com.dorbetor.m4kbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ui.AppConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void androidId() {
        // Set before any home screen is built, so every test reads the same Android id.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static int drawableId(ImageView view) {
        // Gives the resource id the drawable was created from, so icons are compared by resource
        // rather than by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsClockUserMacIdAndTheCurrentNetwork() throws Exception {
        HomeActivity home = TestSupport.home().get();
        // The time must be two-digit hours and minutes followed by a space and more text, the date
        // two digits, two digits and four digits joined by slashes, and the id six upper-case hex
        // pairs joined by colons.
        assertTrue(text(home, R.id.showtime).matches("\\d\\d:\\d\\d .+"));
        assertTrue(text(home, R.id.showdate).matches("\\d\\d/\\d\\d/\\d{4}"));
        assertEquals(TestSupport.PIN, text(home, R.id.pin_tv));
        assertTrue(text(home, R.id.macid_tv).matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
        // With no active network the icon starts as nonetwork. A connected Wi-Fi network, the
        // connectivity broadcast and a looper idle must then switch it to wifi_net.
        assertEquals(R.drawable.nonetwork, drawableId(home.connectionIcon));

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.wifi_net, drawableId(home.connectionIcon));
    }

    @Test
    public void weatherIsShownForThePositionOfThePublicAddress() throws Exception {
        HomeActivity home = TestSupport.home().get();
        // Clearing latitude makes the screen look up a position again. The test waits until one is
        // stored, then gives delayed work four more seconds.
        AppConfig.latitude = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestSupport.waitFor(() -> AppConfig.latitude != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        TestSupport.waitFor(() -> home.cityText.getText().length() > 0);
        assertEquals("Lisbon", home.cityText.getText().toString());
        assertTrue(home.maxTempText.getText().toString().endsWith("\u00B0C"));
        assertTrue(home.weatherConditionText.getText().length() > 0);
        // The icon's colour, as read by TestSupport.colour, must equal the low 24 bits of the hash
        // of the condition's icon path, so icons for different conditions are told apart by
        // colour.
        TestSupport.waitFor(() -> TestSupport.colour(home.weatherIcon) == ("/img/w/04d.png".hashCode() & 0xFFFFFF));

        // another place: its own condition's icon
        AppConfig.latitude = "59.9139";
        AppConfig.longitude = "10.7522";
        home.loadWeather();
        TestSupport.waitFor(() -> "Oslo".equals(home.cityText.getText().toString()));
        TestSupport.waitFor(() -> TestSupport.colour(home.weatherIcon) == ("/img/w/13d.png".hashCode() & 0xFFFFFF));
    }

    @Test
    public void wallpaperChosenInSettingsShowsOnReturn() throws Exception {
        HomeActivity home = TestSupport.home().get();
        TestSupport.waitFor(() -> home.topLayout.getBackground() instanceof BitmapDrawable);
        assertEquals(Color.BLUE, dominant(home));

        // commit() writes synchronously, so the new choice is stored before onActivityResult with
        // the settings request code 7777 reloads the wallpaper.
        context.getSharedPreferences("backgroundPref", Context.MODE_PRIVATE).edit().putString("backgroundis", "back117").commit();
        home.onActivityResult(7777, Activity.RESULT_CANCELED, null);
        TestSupport.waitFor(() -> dominant(home) == Color.GREEN);
    }

    /** The strongest channel of the wallpaper's colour: back116 is dark blue, back117 dark green. */
    private static int dominant(HomeActivity home) {
        // Returns 0 while the background is not yet a bitmap, so waitFor keeps polling instead of
        // failing on a cast.
        if (!(home.topLayout.getBackground() instanceof BitmapDrawable)) return 0;
        int pixel = ((BitmapDrawable) home.topLayout.getBackground()).getBitmap().getPixel(0, 0);
        int red = Color.red(pixel), green = Color.green(pixel), blue = Color.blue(pixel);
        // Ties fall through to RED: for example, a pixel of (10, 40, 40) has blue not above green
        // and green not above blue, so the result is RED.
        return blue > red && blue > green ? Color.BLUE : green > red && green > blue ? Color.GREEN : Color.RED;
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() throws Exception {
        HomeActivity home = TestSupport.home().get();
        home.onBackPressed();
        assertEquals(home.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // After three seconds the first press no longer counts, so the next press only starts a
        // new window and the press right after it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void focusZoomsTheFocusedTile() throws Exception {
        HomeActivity home = TestSupport.home().get();
        for (View tile : new View[]{home.tvLayout, home.moviesLayout, home.seriesLayout, home.findViewById(R.id.catchup_layout)}) {
            // The listener is called directly with hasFocus true. Each tile must start an
            // animation, which is cleared before the next tile is checked.
            tile.getOnFocusChangeListener().onFocusChange(tile, true);
            assertNotNull(tile.getAnimation());
            tile.clearAnimation();
        }
    }

    @Test
    public void settingsEntryAppearsAfterASecondAndOpensSettings() throws Exception {
        HomeActivity home = TestSupport.home().get();
        View settings = home.findViewById(R.id.settings_ll);
        assertEquals(View.GONE, settings.getVisibility());
        // The entry stays GONE until one second of main-looper time has passed. Its click starts
        // settings for a result with code 7777, the same code the wallpaper test returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, settings.getVisibility());
        settings.performClick();
        assertEquals(7777, shadowOf(home).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void firstRunSeedsDefaultsAndScreenOnRelaunchesHome() throws Exception {
        HomeActivity home = TestSupport.home().get();
        // A first run must write the default live player choice and set the parental password to
        // 0000, while starting no other screen.
        assertEquals("liveexoplayer1", context.getSharedPreferences("liveplayerPreferences1", Context.MODE_PRIVATE).getString("liveappplayer1", null));
        assertEquals("0000", AppConfig.parentPassword);
        assertNull(shadowOf(home).getNextStartedActivity());
        // The screen-on broadcast must start the home activity again, for a result.
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
