package com.dorbetor.m4kbox;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import app.ui.AppConfig;
import app.ui.SplashResponseListener;
import stubs.StandInServer;

/** Shared by the tests: the stand-in server, activation behind the panel check, and waiting. */
public final class TestSupport {
    public static final String USER = "demo";
    public static final String PASSWORD = "demo123";
    public static final String PIN = "1234";
    private static StandInServer server;

    /** Starts the stand-in once and points the JVM's HTTP proxy at it for the outside hosts. */
    public static synchronized int standIn() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server.port();
    }

    /** Switches the device to a TV: television UI mode (call before starting a screen). */
    public static void tv() {
        UiModeManager uiModeManager = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
        shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
    }

    /**
     * Hands the activation screen a reply of the panel's shape naming the portal stand-in, as the
     * panel would, and returns the home screen intent it started.
     */
    public static Intent activate() throws Exception {
        int port = standIn();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.pinEditText.setText(PIN);
        new SplashResponseListener(splash).onResponse("[{\"login\":\"" + USER + ":" + PASSWORD + "\",\"host\":\"http://127.0.0.1:" + port + "\"}]");
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertTrue(home.getComponent().getClassName().endsWith("HomeActivity"));
        return home;
    }

    /** Activates and opens the home screen. */
    public static ActivityController<HomeActivity> home() throws Exception {
        return Robolectric.buildActivity(HomeActivity.class, activate()).setup();
    }

    /** Runs the main looper until the condition holds; Volley and AsyncTask answer on it. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the activity starts another screen and returns its intent. */
    public static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The RGB colour in the picture of an image view, -1 while it shows no bitmap (the stand-in's images are of one colour). */
    public static int colour(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5) & 0xFFFFFF : -1;
    }

    public static String portal() {
        return AppConfig.serverUrl;
    }
}
