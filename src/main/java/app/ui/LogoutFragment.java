/*
 * Fragment that shows account status, a logout button and a support email. onCreateView picks a
 * TV, tablet or phone layout, reads the login type from "mainAppPref" and the matching logged-in
 * flag from "loginauthprefs", and either shows a login message or the registration and expiry
 * fields with the logout button. It then requests the support email, which LogoutResponseListener
 * writes into supportEmail. Logging out clears "loginauthprefs" and restarts at SplashActivity in
 * a fresh task.
 */
package app.ui;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dorbetor.m4kbox.Crypto;
import com.dorbetor.m4kbox.HomeActivity;
import com.dorbetor.m4kbox.R;
import com.dorbetor.m4kbox.SplashActivity;

public class LogoutFragment extends androidx.fragment.app.Fragment {
    public TextView regDate, expiryDate, loginMessage, supportEmail;
    public boolean isTablet;
    public Button logoutButton;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public DisplayMetrics metrics;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        isTablet = getResources().getBoolean(R.bool.isTablet);
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        UiModeManager uiModeManager = (UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE);
        int mDensityDpi = metrics.densityDpi;
        boolean isTv = HomeActivity.isTvDevice(uiModeManager, mDensityDpi);
        // The TV check wins over the tablet flag, so a TV device always gets the TV layout;
        // otherwise isTablet chooses between tablet and mobile layouts.
        View view = inflater.inflate(isTv ? R.layout.fragment_logout_tv : isTablet ? R.layout.fragment_logout : R.layout.fragment_logout_mobile, container, false);
        regDate = view.findViewById(R.id.reg_date);
        expiryDate = view.findViewById(R.id.expiry_date);
        logoutButton = view.findViewById(R.id.login_logout_btn);
        loginMessage = view.findViewById(R.id.login_message);
        supportEmail = view.findViewById(R.id.support_email);
        // All four views start hidden, and each branch below reveals only those matching the login
        // state, so a missing flag leaves just the login message visible.
        logoutButton.setVisibility(View.GONE);
        loginMessage.setVisibility(View.GONE);
        regDate.setVisibility(View.GONE);
        expiryDate.setVisibility(View.GONE);
        String loginTypeString = "";
        SharedPreferences settings = getActivity().getSharedPreferences("mainAppPref", Context.MODE_PRIVATE);
        // A missing key defaults to "PIN_TYPE"; any stored value other than exactly "PIN_TYPE"
        // takes the username branch.
        loginTypeString = settings.getString("isUsernameOrPin", "PIN_TYPE");
        if (loginTypeString.equals("PIN_TYPE")) {
            SharedPreferences pinSettings = getActivity().getSharedPreferences("loginauthprefs", Context.MODE_PRIVATE);
            // A missing "loguserpin" reads as "no", i.e. logged out; in the logged-in case only
            // expiryDate gets text here, from AppConfig.expiryDate, while regDate shows whatever
            // its layout holds.
            String isLoggedIn = pinSettings.getString("loguserpin", "no");
            if (isLoggedIn.equals("no")) {
                logoutButton.setVisibility(View.GONE);
                loginMessage.setVisibility(View.VISIBLE);
            } else {
                logoutButton.setVisibility(View.VISIBLE);
                loginMessage.setVisibility(View.GONE);
                regDate.setVisibility(View.VISIBLE);
                expiryDate.setVisibility(View.VISIBLE);
                expiryDate.setText(AppConfig.expiryDate);
            }
        } else {
            SharedPreferences usernameSettings = getActivity().getSharedPreferences("loginauthprefs", Context.MODE_PRIVATE);
            // The username flow uses its own flag "usernameauth" in the same preferences file,
            // with the same "no" default.
            String isLoggedIn = usernameSettings.getString("usernameauth", "no");
            if (isLoggedIn.equals("no")) {
                logoutButton.setVisibility(View.GONE);
                loginMessage.setVisibility(View.VISIBLE);
            } else {
                logoutButton.setVisibility(View.VISIBLE);
                loginMessage.setVisibility(View.GONE);
                regDate.setVisibility(View.VISIBLE);
                expiryDate.setVisibility(View.VISIBLE);
                SharedPreferences regPreferences = getActivity().getSharedPreferences("M3URegPreferences", Context.MODE_PRIVATE);
                // Both dates are stored per host, keyed by AppConfig.host, so switching hosts
                // shows that host's values or "n/a" when none were saved for it.
                String regPrefAd = regPreferences.getString(AppConfig.host, "n/a");
                regDate.setText("" + regPrefAd);
                SharedPreferences settings5 = getActivity().getSharedPreferences("M3UPreferences", Context.MODE_PRIVATE);
                String prefAd = settings5.getString(AppConfig.host, "n/a");
                expiryDate.setText("" + prefAd);
            }
        }
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SharedPreferences settings = getActivity().getSharedPreferences("loginauthprefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    // Clearing the whole "loginauthprefs" file removes both login flags at once,
                    // so the next start finds the user logged out whichever login type was used.
                    editor.clear();
                    editor.apply();
                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                    // NEW_TASK together with CLEAR_TASK drops the existing back stack, so Back
                    // cannot return to screens opened while logged in; finish then ends the host
                    // activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //fetch email
        try {
            String fLink1 = "Ul-bGbUG9xKsGA10TCH8MVKtAEUQGPT8tZkd-LrP3WQ=";
            String managerParams = "REPLACE_WITH_KEY";
            // The request URL is formed by decoding two encoded strings with Crypto.decode and
            // concatenating them; any failure here or while building the request is only printed,
            // and supportEmail keeps its layout text.
            String mainFuncClass = Crypto.decode(fLink1, managerParams.getBytes());
            String mainFunction = "YauX1SGJ5ZjXThunrZlr2qVpk0coPTi023GASJdYYJM=";
            String baseInstance = "REPLACE_WITH_KEY";
            String contractNumber = Crypto.decode(mainFunction, baseInstance.getBytes());
            String deviceName = mainFuncClass + contractNumber;
            // A new Volley queue is created on each onCreateView; the response goes to
            // LogoutResponseListener and failures are only printed by StackTraceErrorListener.
            JsonObjectRequest request = new JsonObjectRequest(deviceName, new LogoutResponseListener(this), new StackTraceErrorListener());
            Volley.newRequestQueue(getActivity()).add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
