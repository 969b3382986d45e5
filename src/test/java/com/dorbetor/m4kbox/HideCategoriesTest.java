package com.dorbetor.m4kbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.TreeSet;

import app.ui.AppConfig;
import app.ui.DataCache;
import app.ui.HideCategoryFragment;
import d8.LiveStreamCache;
import d8.SeriesItem;
import d8.VodItem;
import model.LiveItem;

@RunWith(RobolectricTestRunner.class)
public class HideCategoriesTest {
    /** Gives the manage-categories page the parental password and opens the screen it starts. */
    static HideCatActivity manageCategories() throws Exception {
        SettingActivity settings = SettingsPagesTest.settings();
        HideCategoryFragment page = SettingsPagesTest.open(settings, 6);
        page.parentPassField.setText(AppConfig.parentPassword);
        page.sendButton.performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(HideCatActivity.class), started).setup().get();
    }

    /** Shows the kind's categories and clicks (ticks or unticks) the one at the position. */
    static void click(HideCatActivity screen, int kind, int position) {
        if (screen.kind != kind) screen.kindButtons[kind].performClick();
        TestSupport.waitFor(() -> screen.categoryList.getAdapter() != null);
        screen.categoryList.performItemClick(null, position, position);
    }

    /** Taps Movies and Series, which reuse the lists of an earlier tap; lists the category ids shown. */
    static String moviesAndSeries(HomeActivity home) {
        TreeSet<String> movies = new TreeSet<>(), series = new TreeSet<>();
        home.findViewById(R.id.movies_layout).performClick();
        waitForScreen(home);
        for (VodItem category : DataCache.movieCategories) movies.add(category.categoryId);
        home.findViewById(R.id.series_layout).performClick();
        waitForScreen(home);
        for (SeriesItem category : DataCache.seriesCategories) series.add(category.categoryId);
        return movies + " " + series;
    }

    /** Reloads Live TV (the refresh button, which also forgets the movie and series lists); lists the category ids of its channels. */
    static String live(HomeActivity home) {
        TreeSet<String> live = new TreeSet<>();
        home.findViewById(R.id.refresh_layout).performClick();
        waitForScreen(home);
        for (LiveItem stream : LiveStreamCache.streams) live.add(stream.categoryId);
        return live.toString();
    }

    /** Waits for one of the app's screens to start, passing over the settings screens' permission requests. */
    static void waitForScreen(HomeActivity home) {
        TestSupport.waitFor(() -> {
            Intent started = shadowOf(home).getNextStartedActivity();
            return started != null && started.getComponent() != null;
        });
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void tvHidesAndShowsCategoriesOfEachKind() throws Exception {
        TestSupport.tv();
        HomeActivity home = TestSupport.home().get();
        HideCatActivity screen = manageCategories();
        assertEquals(HideCatActivity.class, screen.getClass());
        TestSupport.waitFor(() -> screen.categoryList.getAdapter() != null);
        assertEquals(Arrays.asList("News", "Sports", "Kids"), screen.categories);
        for (int round = 0; round < 2; round++) {
            // Movies and Series opened before the change: their lists are in memory
            assertEquals(round == 0 ? "[10, 11, 12] [20, 21]" : "[10, 12] [20]", moviesAndSeries(home));
            click(screen, 0, 1);
            click(screen, 1, 1);
            click(screen, 2, 1);
            assertEquals(round == 0 ? "[10, 12] [20]" : "[10, 11, 12] [20, 21]", moviesAndSeries(home));
            assertEquals(round == 0 ? "[1, 3]" : "[1, 2, 3]", live(home));
        }
    }

    @Test
    public void phoneHidesAndShowsCategories() throws Exception {
        HomeActivity home = TestSupport.home().get();
        assertEquals("[10, 11, 12] [20, 21]", moviesAndSeries(home));
        HideCatActivity screen = manageCategories();
        assertEquals(HideMobileCatActivity.class, screen.getClass());
        click(screen, 0, 2);
        click(screen, 1, 0);
        click(screen, 2, 0);
        assertEquals("[11, 12] [21]", moviesAndSeries(home));
        assertEquals("[1, 2]", live(home));
        assertEquals("[11, 12] [21]", moviesAndSeries(home));
        // Reopened, the screen shows the category ticked; unticking it brings it back.
        HideCatActivity again = manageCategories();
        TestSupport.waitFor(() -> again.categoryList.getAdapter() != null);
        assertTrue(again.categoryList.isItemChecked(2));
        click(again, 0, 2);
        click(again, 1, 0);
        click(again, 2, 0);
        assertEquals("[10, 11, 12] [20, 21]", moviesAndSeries(home));
        assertEquals("[1, 2, 3]", live(home));
    }

    @Test
    public void portalErrorHidesTheProgress() throws Exception {
        TestSupport.home();
        String path = AppConfig.playerApiPath;
        try {
            AppConfig.playerApiPath = "/missing.php";
            for (Class<? extends HideCatActivity> kind : Arrays.asList(HideCatActivity.class, HideMobileCatActivity.class)) {
                // The progress shows from onCreate until the answer, which may come during setup().
                HideCatActivity screen = Robolectric.buildActivity(kind).setup().get();
                TestSupport.waitFor(() -> screen.progress.getVisibility() == View.GONE);
            }
        } finally {
            AppConfig.playerApiPath = path;
        }
    }
}
