/*
 * Robolectric tests for the settings screen check that each entry in its list shows its page
 * fragment and title, reached by click, by list selection and by key, on phone, tablet and TV
 * configurations. Further tests change the parental PIN and use it on the category page, clear
 * caches with the code, store choices from checkbox pages, and check their effect on other
 * screens: language text, wallpaper loaded through Glide, live TV loading at runtime and starting
 * on boot. The helpers open an entry by position and run posted main-looper work. choose() ticks a
 * value on a choice page and checks the stored preference.
 */
package com.dorbetor.m4kbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.Locale;
import java.util.Vector;

import app.ui.AllSettingsFragment;
import app.ui.AppConfig;
import app.ui.AppInfoFragment;
import app.ui.ClearCacheFragment;
import app.ui.HideCategoryFragment;
import app.ui.LogoutFragment;
import app.ui.PlayerOptionsFragment;
import d8.LiveCategory;
import d8.LiveStreamCache;
import options.AutoBootFragment;
import options.ChoiceFragment;
import options.ContentStrategyFragment;
import options.LanguageFragment;
import ui.NetworkFragment;
import ui.ParentalControlFragment;
import ui.UpdateFragment;
import ui.VodPlayerFragment;
import ui.WallpaperFragment;
import x7.CacheDatabaseHelper;
import x7.CacheManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    /**
     * The index in this array is the position of the entry in the settings list, and everyPage
     * loops over 14 positions, so the array, the list and those loops must stay the same length
     * and order.
     */
    static final Class<?>[] PAGES = {NetworkFragment.class, ParentalControlFragment.class, UpdateFragment.class,
            LanguageFragment.class, AppInfoFragment.class, ClearCacheFragment.class, HideCategoryFragment.class,
            PlayerOptionsFragment.class, VodPlayerFragment.class, WallpaperFragment.class, ContentStrategyFragment.class,
            AutoBootFragment.class, LogoutFragment.class, AllSettingsFragment.class};

    /**
     * Runs the tasks posted to the main looper, so that page changes made after a click or
     * selection are in place before the frame container is read.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * The cast is unchecked: choosing a position whose page is not the caller's type fails with
     * ClassCastException at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T open(SettingActivity settings, int entry) {
        settings.settingsList.performItemClick(null, entry, entry);
        idle();
        return (T) settings.getSupportFragmentManager().findFragmentById(R.id.settings_frame_container);
    }

    /** Shows the page of the entry and its title. */
    static void assertPage(SettingActivity settings, int entry) {
        // Checks the exact page class, that its view was created, and that the title text equals
        // the entry's list text.
        Fragment page = settings.getSupportFragmentManager().findFragmentById(R.id.settings_frame_container);
        assertEquals(PAGES[entry], page.getClass());
        assertTrue(page.getView() != null);
        assertEquals(settings.settingsList.getAdapter().getItem(entry), settings.currentOption.getText().toString());
    }

    /** Every entry by click, then by selection; D-pad right on clear cache; five clicks on All Settings. */
    static void everyPage() throws Exception {
        TestSupport.home();
        SettingActivity settings = settings();
        ListView list = settings.settingsList;
        // First pass opens every entry by click, in list order.
        for (int entry = 0; entry < 14; entry++) {
            open(settings, entry);
            assertPage(settings, entry);
        }
        // The first selection event (position 0, from the layout) has passed.
        for (int entry = 1; entry < 14; entry++) {
            // Selection alone must switch the page, starting at 1 because position 0 was already
            // selected when the list was laid out.
            list.setSelection(entry);
            idle();
            assertPage(settings, entry);
            // Entry 5 is the clear cache page; D-pad right from the list must move focus into its
            // password field, found by the fragment tag FragmentClearCache.
            if (entry == 5) {
                list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
                assertTrue(((ClearCacheFragment) settings.getSupportFragmentManager().findFragmentByTag("FragmentClearCache")).passwordField.isFocused());
            }
        }
        // Numbered from 2 because the first loop's click on entry 13 counts as the first. Before
        // each further click no dialog may show; after the fifth the dialog with p1_checkbox must
        // be open.
        for (int click = 2; click <= 5; click++) {
            assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
            open(settings, 13);
        }
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.p1_checkbox) != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void everyPagePhone() throws Exception {
        everyPage();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void everyPageTablet() throws Exception {
        everyPage();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void everyPageTv() throws Exception {
        TestSupport.tv();
        everyPage();
    }

    /**
     * 0000 is accepted as the current PIN here, so the change to 2468 succeeds only on the second
     * try.
     */
    @Test
    public void parentalPinChangeIsThePinManageCategoriesAccepts() throws Exception {
        TestSupport.home();
        SettingActivity settings = settings();
        ParentalControlFragment parental = open(settings, 1);
        parental.firstPinField.setText("1111");
        parental.secondPinField.setText("2468");
        parental.submitButton.performClick();
        assertEquals(settings.getString(R.string.enter_correct_parent_password), ShadowToast.getTextOfLatestToast());
        parental.firstPinField.setText("0000");
        parental.submitButton.performClick();
        assertEquals(settings.getString(R.string.password_updated_successfully), ShadowToast.getTextOfLatestToast());

        // The category page accepts the new PIN 2468 and rejects the old 0000, then starts
        // HideMobileCatActivity.
        HideCategoryFragment manage = open(settings, 6);
        manage.parentPassField.setText("0000");
        manage.sendButton.performClick();
        assertEquals(settings.getString(R.string.please_enter_correct_password), ShadowToast.getTextOfLatestToast());
        manage.parentPassField.setText("2468");
        manage.sendButton.performClick();
        assertEquals(HideMobileCatActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearCacheNeedsTheCodeThenEmptiesDatabasesAndPreferences() throws Exception {
        HomeActivity home = TestSupport.home().get();
        // Seeds a live category, a channel table and a language preference, so the clear has data
        // to remove.
        new CacheManager(home).addCategory(new LiveCategory("1", "News", "0", 2), AppConfig.portalId);
        new CacheDatabaseHelper(home).createTable(AppConfig.portalId + "_1");
        home.getSharedPreferences("stblanguagepref", Context.MODE_PRIVATE).edit().putString("language", "fr").commit();
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        ClearCacheFragment page = open(screen.get(), 5);
        page.clearButton.performClick();
        // An empty field and a wrong code each set an error on the field, and the wrong code
        // leaves the seeded category in place.
        assertEquals(page.getString(R.string.field_cannot_empty), page.passwordField.getError().toString());
        page.passwordField.setText("1234");
        page.clearButton.performClick();
        assertEquals(page.getString(R.string.please_enter_correct_password), page.passwordField.getError().toString());
        assertFalse(new CacheManager(home).getCategories(AppConfig.portalId).isEmpty());

        page.passwordField.setText("0000");
        page.clearButton.performClick();
        assertTrue(new CacheManager(home).getCategories(AppConfig.portalId).isEmpty());
        // The correct code removes the categories and the LiveTvChannelsDB11 database file, and it
        // empties each preference file listed below.
        assertFalse(home.getDatabasePath("LiveTvChannelsDB11").exists());
        for (String prefs : new String[]{"sortContentPreferences", "LiveScreenPreferences", "Preferences", "StbHwPreferences", "livetvPreferences",
                "vodPreferences", "liveplayerPreferences1", "playerPreferences", "MainScreenPreferences", "SortManagementPref", "stblanguagepref"}) {
            assertTrue(prefs, home.getSharedPreferences(prefs, Context.MODE_PRIVATE).getAll().isEmpty());
        }
        // Leaving the settings screen before the 3 s pause ends still says that all is refreshed
        screen.pause().stop().destroy();
        // Advancing the main looper by 3 s after the screen is destroyed must still show the
        // refreshed toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(screen.get().getString(R.string.all_data_refreshed), ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the box of the value on the choice page of the entry: it alone is ticked and stored. */
    static void choose(SettingActivity settings, int entry, String value) {
        // Each box's tag holds the value it stores. If no tag matches, nothing is clicked and the
        // stored-value check below fails.
        ChoiceFragment page = open(settings, entry);
        for (CheckBox box : page.boxes) {
            if (box.getTag().equals(value)) box.performClick();
        }
        for (CheckBox box : page.boxes) {
            assertEquals(box.getTag().equals(value), box.isChecked());
        }
        // The value is read back from the preference file and key the page names, so this checks
        // storage as well as the ticks.
        assertEquals(value, settings.getSharedPreferences(page.prefsName, Context.MODE_PRIVATE).getString(page.key, null));
    }

    @Test
    public void vodPlayerChoiceIsStoredAndShown() throws Exception {
        TestSupport.home();
        choose(settings(), 8, "vodandroidplayer");
        VodPlayerFragment page = open(settings(), 8);
        // A newly built settings screen reads the stored choice: box 1 is ticked and box 0 is not.
        assertTrue(page.boxes.get(1).isChecked() && !page.boxes.get(0).isChecked());
    }

    @Test
    public void languageShowsTheNextScreensInIt() throws Exception {
        // The default locale is put back in finally, so later tests do not run in the last chosen
        // language even after a failed assertion.
        Locale system = Locale.getDefault();
        try {
            TestSupport.home();
            // language, then the settings screen's title and first entry and the home screen's Movies tile
            String[][] texts = {{"fr", "Paramètres", "Réseau", "Films"}, {"es", "Ajustes", "Red", "Películas"}, {"", "Settings", "Network", "Movies"}};
            // The empty value comes last and gives English text, so the loop ends with the app
            // back in English.
            for (String[] language : texts) {
                choose(settings(), 3, language[0]);
                SettingActivity settings = settings();
                assertEquals(language[1], ((TextView) settings.findViewById(R.id.settings_text)).getText().toString());
                assertEquals(language[2], settings.settingsList.getAdapter().getItem(0));
                HomeActivity home = TestSupport.home().get();
                assertEquals(language[3], ((TextView) ((ViewGroup) home.findViewById(R.id.movies_layout)).getChildAt(0)).getText().toString());
            }
        } finally {
            Locale.setDefault(system);
        }
    }

    @Test
    public void wallpaperAppliesOnReturnToHome() throws Exception {
        HomeActivity home = TestSupport.home().get();
        // Records the drawables Glide is asked for, and leaves the loading to Glide's own loaders.
        Vector<Object> requested = new Vector<>();
        // prepend puts this loader ahead of Glide's own for Integer models, so every drawable id
        // is recorded. handles() returns false, so Glide goes on to its usual loaders and
        // buildLoadData is never reached.
        Glide.get(home).getRegistry().prepend(Integer.class, InputStream.class, new ModelLoaderFactory<Integer, InputStream>() {
            public ModelLoader<Integer, InputStream> build(MultiModelLoaderFactory factory) {
                return new ModelLoader<Integer, InputStream>() {
                    public LoadData<InputStream> buildLoadData(Integer model, int width, int height, Options options) {
                        return null;
                    }

                    public boolean handles(Integer model) {
                        requested.add(model);
                        return false;
                    }
                };
            }

            public void teardown() {
            }
        });
        // Settings is started for a result; the chosen wallpaper must reach the home screen only
        // through that result.
        home.findViewById(R.id.settings_ll).performClick();
        Intent settingsIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        choose(Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get(), 9, "back117");
        // Even a cancelled result makes the home screen load the wallpaper, shown by Glide being
        // asked for back117.
        shadowOf(home).receiveResult(settingsIntent, Activity.RESULT_CANCELED, null);
        TestSupport.waitFor(() -> requested.contains(R.drawable.back117));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void contentStrategyOnRuntimeLoadsLiveTvFromThePortal() throws Exception {
        HomeActivity home = TestSupport.home().get();
        new CacheManager(home).addCategory(new LiveCategory("1", "News", "0", 2), AppConfig.portalId);
        // With the default strategy and cleared cached data, the live TV tile starts the TV screen
        // at once, loads no streams and shows no indicator.
        home.clearCachedData();
        home.findViewById(R.id.tv_layout).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getComponent().getClassName().contains("LiveTv.TvBox"));
        assertTrue(LiveStreamCache.streams.isEmpty());
        assertEquals(View.GONE, home.findViewById(R.id.connecting_indicator).getVisibility());

        // After loadonruntime is chosen, the same click shows the connecting indicator and fills
        // LiveStreamCache from the portal.
        choose(settings(), 10, "loadonruntime");
        home.findViewById(R.id.tv_layout).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.connecting_indicator).getVisibility());
        TestSupport.waitFor(() -> !LiveStreamCache.streams.isEmpty());
    }

    @Test
    public void autoBootStartsTheAppOnlyWhenOn() throws Exception {
        TestSupport.home();
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity settings = settings();
        for (String option : new String[]{"setno", "setyes"}) {
            // Before the broadcast, any activities the application has already started are drained
            // from the queue, so only a start caused by the boot is read.
            choose(settings, 11, option);
            while (shadowOf(app).getNextStartedActivity() != null) ;
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            idle();
            // setno must start nothing. setyes must start SplashActivity with
            // FLAG_ACTIVITY_NEW_TASK, which Android requires for a start from outside an activity.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (option.equals("setno")) {
                assertNull(started);
            } else {
                assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
                assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            }
        }
    }
}
