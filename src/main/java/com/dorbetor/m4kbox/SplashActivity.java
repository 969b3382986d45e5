/*
 * Activation works in two rounds against the same panel address: onCreate sends a JSON request
 * whose reply goes to LoginInfoListener (errors to EmptyErrorListener), and the activate button
 * posts the typed credentials through SplashRequest, whose reply and error go to
 * SplashResponseListener and SplashRetryErrorListener. retryRunnable and fetchInfoString are
 * further ways to send to the panel: a repeat of activate, and a GET whose reply goes to
 * SplashBackupResponseListener. autoLogin is the end of a successful round: it turns
 * AppConfig.host and AppConfig.login into the portal address and account, stores the login mode
 * and dates, then replaces this screen with HomeActivity.
 */
package com.dorbetor.m4kbox;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import app.ui.ActivateToggleListener;
import app.ui.AppConfig;
import app.ui.EmptyErrorListener;
import app.ui.LoginInfoListener;
import app.ui.NoOpDismissListener;
import app.ui.PlayerTimeClickListener;
import app.ui.SplashBackupResponseListener;
import app.ui.SplashRequest;
import app.ui.SplashResponseListener;
import app.ui.SplashRetryErrorListener;
import app.ui.StandardHostnameVerifier;

/**
 * Activation screen and launcher: the typed PIN, or user name and password, are sent to the
 * vendor's panel, whose reply names the portal account; with it the user is logged in and the
 * home screen opens.
 */
public class SplashActivity extends FragmentActivity {
    /**
     * isPinMode reads only pinEditText's visibility, so whatever changes that visibility switches
     * activate and autoLogin between the PIN and the user name and password fields.
     */
    public TextView alterButton;
    public View upLayout;
    public EditText pinEditText;
    public EditText usernameEditText;
    public EditText passwordEditText;
    /** Toggles of alterButton since the player-time dialog last opened. */
    public int pendingCount;
    /**
     * Counts the sends made through retryRunnable; the activate button sets it back to 0.
     */
    public int retryCount;
    /**
     * Built anew by each activate call, so it holds only the current attempt's fields plus macid.
     */
    public HashMap<String, String> activationParams;

    /** Sends the activation again, up to three times in a row. */
    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // Post-increment: the test passes for 0, 1 and 2, so after a button press
            // retryRunnable sends at most three more times; each later run fails the test but
            // still raises the count.
            if (retryCount++ < 3) {
                activate();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the process-wide default for every HttpsURLConnection opened afterwards, so it is
        // set before either panel request is built.
        HttpsURLConnection.setDefaultHostnameVerifier(new StandardHostnameVerifier());
        setContentView(R.layout.activity_splash);
        alterButton = findViewById(R.id.alter_button);
        upLayout = findViewById(R.id.up_layout);
        pinEditText = findViewById(R.id.pin_et);
        usernameEditText = findViewById(R.id.username_et);
        passwordEditText = findViewById(R.id.password_et);
        alterButton.setOnClickListener(new ActivateToggleListener(this));
        findViewById(R.id.activate_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A press starts a fresh retry budget, whatever earlier automatic retries used up.
                retryCount = 0;
                activate();
            }
        });
        // A failure while building this first request is only printed and no toast is shown; the
        // screen stays usable for typed activation.
        try {
            Volley.newRequestQueue(this).add(new JsonObjectRequest(panelAddress(), new LoginInfoListener(this), new EmptyErrorListener()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The panel's address is one of the vendor's hidden strings, which this build does not decode. */
    public static String panelAddress() {
        return Crypto.decrypt("", new byte[0]);
    }

    /**
     * Only VISIBLE counts as PIN mode; INVISIBLE and GONE both mean user name and password.
     */
    public final boolean isPinMode() {
        return pinEditText.getVisibility() == View.VISIBLE;
    }

    /** Posts the typed PIN, or user name and password, to the panel. */
    public final void activate() {
        activationParams = new HashMap<>();
        if (isPinMode()) {
            activationParams.put("pin", pinEditText.getText().toString().trim());
        } else {
            activationParams.put("username", usernameEditText.getText().toString().trim());
            activationParams.put("password", passwordEditText.getText().toString().trim());
        }
        // Only the first of the ids from DeviceIdUtils.getDeviceIds is sent.
        activationParams.put("macid", DeviceIdUtils.getDeviceIds(this)[0]);
        // If building the request throws, the user sees activation_unavailable and no retry is
        // scheduled from here.
        try {
            Volley.newRequestQueue(this).add(new SplashRequest(this, panelAddress(), new SplashResponseListener(this), new SplashRetryErrorListener(this)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.activation_unavailable, Toast.LENGTH_LONG).show();
        }
    }

    /** Asks the panel for the backup portal of this login. */
    public static void fetchInfoString(SplashActivity activity) {
        try {
            // Errors of this GET go to the same retry listener as activate's POST.
            Volley.newRequestQueue(activity).add(new StringRequest(Request.Method.GET, panelAddress(), new SplashBackupResponseListener(activity), new SplashRetryErrorListener(activity)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs into the portal the panel named: AppConfig.login is "user:password", the portal is
     * AppConfig.host (or the backup's baseUrl).
     */
    public void autoLogin() {
        String portal = AppConfig.host == null || AppConfig.host.isEmpty() ? AppConfig.baseUrl : AppConfig.host;
        if (!portal.startsWith("http://") && !portal.startsWith("https://")) {
            portal = "http://" + portal;
        }
        // Splits at the first colon: "u:p:q" gives username "u" and password "p:q"; with no colon
        // the whole login is the username and the password is empty.
        int colon = AppConfig.login.indexOf(':');
        AppConfig.serverUrl = portal.endsWith("/") ? portal.substring(0, portal.length() - 1) : portal;
        AppConfig.username = colon < 0 ? AppConfig.login : AppConfig.login.substring(0, colon);
        AppConfig.password = colon < 0 ? "" : AppConfig.login.substring(colon + 1);
        AppConfig.portalId = AppConfig.serverUrl;
        // Only when host was empty is it filled with the normalised serverUrl, so the two
        // preference files below are keyed by that address.
        if (AppConfig.host == null || AppConfig.host.isEmpty()) {
            AppConfig.host = AppConfig.serverUrl;
        }
        boolean pinMode = isPinMode();
        // commit writes synchronously, so these values are on disk before HomeActivity is started.
        getSharedPreferences("mainAppPref", MODE_PRIVATE).edit().putString("isUsernameOrPin", pinMode ? "PIN_TYPE" : "USERNAME_TYPE").commit();
        SharedPreferences.Editor login = getSharedPreferences("loginauthprefs", MODE_PRIVATE).edit();
        if (pinMode) {
            login.putString("loguserpin", pinEditText.getText().toString().trim());
        } else {
            login.putString("usernameauth", AppConfig.username);
        }
        login.commit();
        // Today's date as dd/MM/yyyy, formatted with the US locale so the digits and separators do
        // not vary with the device language.
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
        getSharedPreferences("M3URegPreferences", MODE_PRIVATE).edit().putString(AppConfig.host, today).commit();
        getSharedPreferences("M3UPreferences", MODE_PRIVATE).edit().putString(AppConfig.host, AppConfig.expiryDate.isEmpty() ? "n/a" : AppConfig.expiryDate).commit();
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing keeps back navigation from HomeActivity from returning to activation.
        finish();
    }

    /** The six-box player-time dialog; saving stores the checked time in PrefTimePlayer. */
    public static void showTimeOptionDialog(SplashActivity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Holo_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.live_time_option_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        int[] ids = {R.id.p1_checkbox, R.id.p2_checkbox, R.id.p3_checkbox, R.id.p4_checkbox, R.id.p5_checkbox, R.id.p6_checkbox};
        // Times in ms, paired by index with the six box ids: a stored 15000, the default, checks
        // the third box, and a stored value not in this list leaves every box unchecked.
        int[] times = {5000, 10000, 15000, 20000, 25000, 35000};
        int stored = activity.getSharedPreferences("PrefTimePlayer", MODE_PRIVATE).getInt("PrefTimePlayerName", 15000);
        CheckBox[] boxes = new CheckBox[6];
        for (int i = 0; i < 6; i++) {
            boxes[i] = dialog.findViewById(ids[i]);
            boxes[i].setChecked(times[i] == stored);
        }
        // Each box's listener gets the other five boxes, so checking one can clear the rest.
        boxes[0].setOnClickListener(new ExclusiveCheckListenerBox1(boxes[1], boxes[2], boxes[3], boxes[4], boxes[5]));
        boxes[1].setOnClickListener(new ExclusiveCheckListenerBox2(boxes[0], boxes[2], boxes[3], boxes[4], boxes[5]));
        boxes[2].setOnClickListener(new ExclusiveCheckListenerBox3(boxes[0], boxes[1], boxes[3], boxes[4], boxes[5]));
        boxes[3].setOnClickListener(new ExclusiveCheckListenerBox4(boxes[0], boxes[1], boxes[2], boxes[4], boxes[5]));
        boxes[4].setOnClickListener(new ExclusiveCheckListenerBox5(boxes[0], boxes[1], boxes[2], boxes[3], boxes[5]));
        boxes[5].setOnClickListener(new ExclusiveCheckListenerBox6(boxes[0], boxes[1], boxes[2], boxes[3], boxes[4]));
        // The button with id boot_dialogue_cancel_button is the only control given all six boxes
        // and the dialog.
        dialog.findViewById(R.id.boot_dialogue_cancel_button).setOnClickListener(
                new PlayerTimeClickListener(activity, boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], dialog));
        dialog.setOnDismissListener(new NoOpDismissListener());
        dialog.show();
    }
}
