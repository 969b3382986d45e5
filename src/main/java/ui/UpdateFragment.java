/*
 * Checks an update server for a newer version and lets the user download it. The Volley check
 * starts when the view is built, and its reply goes to showAnswer. showAnswer saves the APK
 * address in apkUrl and reveals the button whose click runs download. download copies the file on
 * a worker thread, then posts to the main thread to re-enable the button and either hand the file
 * to SettingActivity or show a toast, so the host must be a SettingActivity.
 */
package ui;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorbetor.m4kbox.R;
import com.dorbetor.m4kbox.SettingActivity;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.ui.AppConfig;
import app.ui.VolleyErrorLogger;

/**
 * Check-for-updates page: asks the update server about this version and, when a newer one is
 * offered, downloads its APK to download/app.apk and installs it through SettingActivity's
 * request 79 path.
 */
public class UpdateFragment extends Fragment {
    public TextView statusText;
    public Button downloadButton;
    /**
     * Stays empty until an answer offering an update sets it; the button that uses it stays hidden
     * until then.
     */
    public String apkUrl = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update, container, false);
        statusText = view.findViewById(R.id.update_status);
        downloadButton = view.findViewById(R.id.update_download_btn);
        downloadButton.setVisibility(View.GONE);
        statusText.setText(getString(R.string.update_checking));
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        Volley.newRequestQueue(requireContext()).add(new StringRequest(Request.Method.GET,
                "http://updates.example/4k_uhd/update/updaterequest/" + AppConfig.versionName, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showAnswer(response);
            }
        }, new VolleyErrorLogger()));
        return view;
    }

    public final void showAnswer(String response) {
        try {
            JSONObject answer = new JSONObject(response);
            // Only the exact text "yes" counts; a missing or different value shows the current
            // version instead.
            if ("yes".equals(answer.optString("update"))) {
                // url is read before version, so an answer without version sets this address but
                // throws before the button shows. That JSONException, like unparsable text, is
                // only printed, and the status keeps its checking text.
                apkUrl = answer.getString("url");
                statusText.setText(getString(R.string.update_available, answer.getString("version")));
                downloadButton.setVisibility(View.VISIBLE);
            } else {
                statusText.setText(getString(R.string.update_current, AppConfig.versionName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Saves the offered APK as download/app.apk, then hands it to SettingActivity's install path. */
    public final void download() {
        final SettingActivity activity = (SettingActivity) requireActivity();
        final String directory = Environment.getExternalStorageDirectory() + "/download/";
        final Handler handler = new Handler(Looper.getMainLooper());
        // Disabled so a second click cannot start a parallel download. It is enabled again from
        // the main thread whatever the outcome.
        downloadButton.setEnabled(false);
        statusText.setText(getString(R.string.downloading_application));
        // Network and file work stay off the main thread; views are only touched through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
                    // The folder must exist before FileOutputStream opens app.apk. The result of
                    // mkdirs is ignored, so an existing folder is fine.
                    new File(directory).mkdirs();
                    try (InputStream input = connection.getInputStream(); FileOutputStream output = new FileOutputStream(new File(directory, "app.apk"))) {
                        byte[] buffer = new byte[4096];
                        int count;
                        while ((count = input.read(buffer)) != -1) {
                            output.write(buffer, 0, count);
                        }
                    }
                    // Reached only after the whole body was copied and both streams closed.
                    saved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A final copy, because the posted Runnable can only capture effectively final
                // locals.
                final boolean done = saved;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadButton.setEnabled(true);
                        if (done) {
                            // Set before the call so the install path knows where app.apk lies.
                            activity.apkDirectory = directory;
                            activity.onActivityResult(79, 0, null);
                        } else {
                            Toast.makeText(activity, R.string.sorry_app_cannot_download_at_moment, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
