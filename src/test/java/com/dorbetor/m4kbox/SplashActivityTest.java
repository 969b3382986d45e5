package com.dorbetor.m4kbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import javax.net.ssl.HttpsURLConnection;

import app.ui.AppConfig;
import app.ui.LoginInfoListener;
import app.ui.SplashBackupResponseListener;
import app.ui.SplashResponseListener;
import app.ui.SplashRetryErrorListener;
import app.ui.StandardHostnameVerifier;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * setup() runs create, start and resume and makes the screen visible, so its layout views
     * exist before any click.
     */
    private SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void togglingSwapsTheBlocksAndTheFifthOpensTheTimeDialog() {
        SplashActivity splash = splash();
        // Building the screen alone is expected to install this verifier as the JVM-wide default
        // for HttpsURLConnection.
        assertTrue(HttpsURLConnection.getDefaultHostnameVerifier() instanceof StandardHostnameVerifier);
        splash.alterButton.performClick();
        assertEquals(View.VISIBLE, splash.upLayout.getVisibility());
        assertEquals(View.INVISIBLE, splash.pinEditText.getVisibility());
        assertEquals(splash.getString(R.string.activate_with_pin), splash.alterButton.getText().toString());
        splash.alterButton.performClick();
        assertEquals(View.VISIBLE, splash.pinEditText.getVisibility());
        assertEquals(splash.getString(R.string.activate_with_up), splash.alterButton.getText().toString());
        // Two clicks have already happened, so these three make the fifth, which is expected to
        // open the time dialog instead of toggling again.
        for (int i = 0; i < 3; i++) splash.alterButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The p3 box starts checked; unchecking it leaves no option chosen, so the cancel button
        // keeps the dialog open and shows a toast.
        CheckBox fifteen = dialog.findViewById(R.id.p3_checkbox);
        assertTrue(fifteen.isChecked());
        fifteen.performClick();
        dialog.findViewById(R.id.boot_dialogue_cancel_button).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Please choose an option.", ShadowToast.getTextOfLatestToast());

        // Checking p5 must clear the other box, so the options are exclusive; with one chosen, the
        // cancel button closes the dialog and stores 25000.
        fifteen.performClick();
        dialog.findViewById(R.id.p5_checkbox).performClick();
        assertFalse(fifteen.isChecked());
        dialog.findViewById(R.id.boot_dialogue_cancel_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(25000, splash.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE).getInt("PrefTimePlayerName", 0));
    }

    @Test
    public void panelReplyLogsIntoThePortalAndOpensHome() throws Exception {
        TestSupport.activate();
        assertEquals("http://127.0.0.1:" + TestSupport.standIn(), AppConfig.serverUrl);
        assertEquals(TestSupport.USER, AppConfig.username);
        assertEquals(TestSupport.PASSWORD, AppConfig.password);
        assertEquals(AppConfig.serverUrl, AppConfig.portalId);
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        assertEquals("PIN_TYPE", context.getSharedPreferences("mainAppPref", Context.MODE_PRIVATE).getString("isUsernameOrPin", ""));
        assertEquals(TestSupport.PIN, context.getSharedPreferences("loginauthprefs", Context.MODE_PRIVATE).getString("loguserpin", ""));
        assertFalse(context.getSharedPreferences("M3URegPreferences", Context.MODE_PRIVATE).getString(AppConfig.host, "n/a").equals("n/a"));
    }

    @Test
    public void unreadablePanelReplyFallsBackToTheBackupAnswer() throws Exception {
        int port = TestSupport.standIn();
        SplashActivity splash = splash();
        splash.alterButton.performClick();
        splash.usernameEditText.setText(TestSupport.USER);
        // An empty object is not the array the panel sends, so nothing starts and the backup reply
        // decides the outcome.
        new SplashResponseListener(splash).onResponse("{}");
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // The backup reply gives the login as user:password and an address without a scheme;
        // because the toggle showed the username block, USERNAME_TYPE and the typed user must be
        // stored.
        new SplashBackupResponseListener(splash).onResponse("{\"login\":\"demo:demo123\",\"url\":\"127.0.0.1:" + port + "\"}");
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + port, AppConfig.serverUrl);
        assertEquals("USERNAME_TYPE", splash.getSharedPreferences("mainAppPref", Context.MODE_PRIVATE).getString("isUsernameOrPin", ""));
        assertEquals(TestSupport.USER, splash.getSharedPreferences("loginauthprefs", Context.MODE_PRIVATE).getString("usernameauth", ""));
    }

    @Test
    public void failedActivationRetriesThroughTheRetryRunnable() {
        SplashActivity splash = splash();
        // Starting from 3 shows that the error listener resets the counter to 0 before the posted
        // retry raises it to 1.
        splash.retryCount = 3;
        new SplashRetryErrorListener(splash).onErrorResponse(new VolleyError());
        assertEquals(0, splash.retryCount);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, splash.retryCount);
        assertEquals(splash.getString(R.string.activation_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactInfoFillsTheContactViews() throws Exception {
        SplashActivity splash = splash();
        new LoginInfoListener(splash).onResponse(new JSONObject("{\"login_email\":\"help@example.com\",\"login_phone\":\"+1 555 0100\"}"));
        assertEquals("help@example.com", ((TextView) splash.findViewById(R.id.email_con)).getText().toString());
        assertEquals("+1 555 0100", ((TextView) splash.findViewById(R.id.phone_con)).getText().toString());
    }
}
