/*
 * Robolectric tests of the update path. A newer version on offer leads to a storage permission
 * request, a download to download/app.apk under external storage, and a view intent for the
 * installer with a content provider URI. The tests cover the home screen's own check, a
 * remote-info response, the settings update page, a failed download and the unknown-sources round
 * trip. Before each test the FileProvider cache is cleared and installing from unknown sources is
 * allowed.
 */
package com.dorbetor.m4kbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import app.ui.AppConfig;
import app.ui.RemoteInfoListener;
import ui.UpdateFragment;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * Passed with one matching grant result to onRequestPermissionsResult to simulate the user
     * accepting.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The download must end up here with a nonzero length for installerStarted to pass.
     */
    private final File apk = new File(Environment.getExternalStorageDirectory(), "download/app.apk");

    @Before
    public void installsAllowed() throws Exception {
        // Allowing installs up front lets the download tests reach the installer directly; the
        // last test revokes this itself in each round.
        shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(true);
        // FileProvider caches its roots statically, and each test has its own external storage directory
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so reflection and setAccessible are needed, and null is
        // passed as the instance.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private HomeActivity homeAfterUpdateCheck() throws Exception {
        HomeActivity home = TestSupport.home().get();
        // Runs main-thread tasks due within 600 ms, so that a delayed update check gets started
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return home;
    }

    /** Waits for the installer and checks it was handed app.apk through the app's provider. */
    private void installerStarted(Activity activity) {
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled. Each poll consumes the
        // next started activity, so other intents before the view intent are passed over.
        TestSupport.waitFor(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        // The URI carries the provider authority and the external root name, which shows the file
        // was shared through the app's provider rather than as a file path.
        assertEquals("content://com.dorbetor.m4kbox.provider/external/download/app.apk", install[0].getData().toString());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void homeDownloadsTheOfferedVersionAndStartsTheInstaller() throws Exception {
        HomeActivity home = homeAfterUpdateCheck();
        TestSupport.waitFor(() -> !home.apkUrl.isEmpty());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The home screen's own download asks with code 4123, unlike the 1122 used after a
        // remote-info response below.
        assertEquals(4123, request.requestCode);
        home.onRequestPermissionsResult(4123, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        installerStarted(home);
    }

    @Test
    public void currentVersionDownloadsNothing() throws Exception {
        // Setting the installed version to 2.1.0, the version offered elsewhere in these tests,
        // leaves no newer version, so apkUrl stays empty and no permission is requested.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "2.1.0";
        HomeActivity home = homeAfterUpdateCheck();
        // The real sleep gives background work time off the main thread; idle then delivers
        // whatever it posted back.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", home.apkUrl);
        assertNull(shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        HomeActivity home = TestSupport.home().get();
        // Runs the download task directly on an address whose download is expected to fail, then
        // waits for the sorry toast.
        home.new ApkDownloadTask(home).execute(new String[]{"http://updates.example/4k_uhd/update/missing.apk"});
        String sorry = home.getString(R.string.sorry_app_cannot_download_at_moment);
        TestSupport.waitFor(() -> sorry.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void vendorOfferedBuildDownloadsAfterItsPermission() throws Exception {
        HomeActivity home = TestSupport.home().get();
        // Feeding the JSON straight to the listener skips the network; it must store the message
        // and request storage permission with code 1122.
        new RemoteInfoListener(home).onResponse(new JSONObject("{\"message\":\"Welcome\",\"version\":\"2.1.0\",\"apk_url\":\"http://updates.example/4k_uhd/update/m4kbox-2.1.0.apk\"}"));
        assertEquals("Welcome", AppConfig.defaultMessage);
        assertEquals(1122, shadowOf(home).getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(1122, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        installerStarted(home);
    }

    @Test
    public void settingsUpdatePageInstallsTheSameWay() throws Exception {
        TestSupport.standIn();
        // Version 1.0 is below the offered 2.1.0, so the update page must show the update as
        // available along with its download button.
        AppConfig.versionName = "1.0";
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Position 2 of the settings list opens the update page; idle lets the fragment
        // transaction commit before the lookup.
        settings.settingsList.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        UpdateFragment page = (UpdateFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_frame_container);
        TestSupport.waitFor(() -> page.downloadButton.isShown());
        assertEquals(settings.getString(R.string.update_available, "2.1.0"), page.statusText.getText().toString());
        page.downloadButton.performClick();
        installerStarted(settings);
        assertEquals(Environment.getExternalStorageDirectory() + "/download/", settings.apkDirectory);
    }

    @Test
    public void backFromUnknownSourcesWithoutTheRightAsksNoMoreAndWithItInstalls() throws Exception {
        HomeActivity home = TestSupport.home().get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Both screens get the same download directory, so both install calls look in the same
        // place.
        home.apkDirectory = settings.apkDirectory = Environment.getExternalStorageDirectory() + "/download/";
        shadowOf(home).clearNextStartedActivities(); // the screens' own permission requests
        // the home download's install, and the settings update page's
        Runnable[] installs = {home::installApk, () -> settings.onActivityResult(79, 0, null)};
        Activity[] screens = {home, settings};
        for (int i = 0; i < screens.length; i++) {
            // Each round first revokes the install right, so the install call must send the user
            // to the unknown-sources settings screen.
            shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(false);
            installs[i].run();
            Intent asked = shadowOf(screens[i]).getNextStartedActivity();
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, asked.getAction());
            // A cancelled return must start nothing. A second call asks again, and this time the
            // right is granted before the OK result, which must lead to the installer's view
            // intent.
            shadowOf(screens[i]).receiveResult(asked, Activity.RESULT_CANCELED, null);
            assertNull(shadowOf(screens[i]).getNextStartedActivity());
            installs[i].run();
            shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(true);
            shadowOf(screens[i]).receiveResult(shadowOf(screens[i]).getNextStartedActivity(), Activity.RESULT_OK, null);
            assertEquals(Intent.ACTION_VIEW, shadowOf(screens[i]).getNextStartedActivity().getAction());
        }
    }
}
