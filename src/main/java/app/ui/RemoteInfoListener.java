package app.ui;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.android.volley.Response;
import com.dorbetor.m4kbox.HomeActivity;

import org.json.JSONObject;

/**
 * Reply of the vendor's info request: the home screen's default message and, when the vendor
 * offers a build of another version, its APK address, downloaded after the storage permission is
 * granted (request 1122).
 */
public final class RemoteInfoListener implements Response.Listener {
    public final HomeActivity activity;

    public RemoteInfoListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject info = (JSONObject) response;
        AppConfig.defaultMessage = info.optString("message", AppConfig.defaultMessage);
        String version = info.optString("version", AppConfig.versionName);
        if (!info.optString("apk_url").isEmpty() && !version.equals(AppConfig.versionName)) {
            AppConfig.apkDownloadUrl = info.optString("apk_url");
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1122);
        }
    }
}
