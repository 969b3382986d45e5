/*
 * Robolectric tests open the series browser from the home screen's Series tile on TV and phone and
 * check category hiding, series order under each sort choice, how a loader reply replaces the
 * list, season and episode lists, and which player an episode click starts with which URL. Each
 * test resets DataCache and goes through open(), which optionally hides categories, clicks the
 * tile, checks the started class and builds that activity. The player checks cover focus
 * highlights on TV, release after stop for ExoPlayer, and the phone exit dialog stopping the
 * video.
 */
package com.dorbetor.m4kbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.AppConfig;
import app.ui.DataCache;
import app.ui.TvSeriesResponseListener;
import x7.VodDb;

@RunWith(RobolectricTestRunner.class)
public class SeriesTest {
    /**
     * Cleared before each test so series loaded by an earlier test do not change the lists
     * asserted here.
     */
    @Before
    public void emptyCaches() {
        DataCache.reset();
    }

    /** Activates, hides the given series categories, clicks the Series tile and opens the screen it starts. */
    private static <T extends SeriesBrowserActivity> T open(Class<T> screen, String... hiddenCategories) throws Exception {
        HomeActivity home = TestSupport.home().get();
        // Hidden ids go into the series hide table, prefixed with the portal id, before the tile
        // click so the browser sees them when it first builds its lists.
        for (String id : hiddenCategories) new VodDb(home).addId("seriesptable", AppConfig.portalId + id);
        home.findViewById(R.id.series_layout).performClick();
        Intent intent = TestSupport.waitForStart(home);
        // A wrong configuration for the screen type fails here, before any cast of the built
        // activity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        // String.valueOf accepts any item type, so season and episode rows are compared by their
        // string form rather than by a cast.
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add(String.valueOf(list.getAdapter().getItem(i)));
        return items;
    }

    private static void click(ListView list, String item) {
        int position = items(list).indexOf(item);
        assertTrue(item, position >= 0);
        // Looks the row up by its text, failing with that text as the message if it is missing,
        // then clicks with no view and the position used as the row id.
        list.performItemClick(null, position, position);
    }

    private static void openSeries(SeriesBrowserActivity screen, String name) {
        click(screen.seriesList, name);
        // Episodes load asynchronously after a series click; waiting for a non-empty episode
        // adapter makes later reads of seasons and episodes see the loaded series.
        TestSupport.waitFor(() -> screen.episodeList.getAdapter().getCount() > 0);
    }

    /**
     * box is the checkbox view id in the sort dialog, not an index as in the movie tests. The
     * dialog is left as it is after the click.
     */
    private static void sortBy(SeriesBrowserActivity screen, int box) {
        screen.findViewById(R.id.series_sort_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(box).performClick();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void tvTileListsSeriesWithoutHiddenCategoryAndEpisodes() throws Exception {
        TestSupport.tv();
        // Hiding category 21 leaves only Crime.
        TvSeriesOneActivity screen = open(TvSeriesOneActivity.class, "21");
        assertEquals(Arrays.asList("Crime"), items(screen.categoryList));
        // The home screen stores "latest" on first start: newest last_modified first.
        assertEquals(Arrays.asList("Harbour Police", "Cold File", "Dock Nine"), items(screen.seriesList));
        // Season 1 is selected on opening and its episodes are shown; clicking Season 2 replaces
        // the episode list.
        openSeries(screen, "Harbour Police");
        assertEquals(Arrays.asList("Season 1", "Season 2"), items(screen.seasonList));
        assertEquals(Arrays.asList("1. The Night Ferry", "2. Salt"), items(screen.episodeList));
        click(screen.seasonList, "Season 2");
        assertEquals(Arrays.asList("1. Low Tide", "2. Harbour Lights"), items(screen.episodeList));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void tvSortsReorderAndResetOnlyStoresDefault() throws Exception {
        TestSupport.tv();
        TvSeriesOneActivity screen = open(TvSeriesOneActivity.class);
        // Ascending sorts by name A to Z: Cold File, Dock Nine, Harbour Police.
        sortBy(screen, R.id.series_sort_ascending);
        assertEquals(Arrays.asList("Cold File", "Dock Nine", "Harbour Police"), items(screen.seriesList));
        // Rating order puts Dock Nine first, then Harbour Police, then Cold File.
        sortBy(screen, R.id.series_sort_rating);
        assertEquals(Arrays.asList("Dock Nine", "Harbour Police", "Cold File"), items(screen.seriesList));
        sortBy(screen, R.id.series_sort_descending);
        assertEquals(Arrays.asList("Harbour Police", "Dock Nine", "Cold File"), items(screen.seriesList));
        // Default only stores stb_series_sort_default; the descending order stays on screen until
        // the list is rebuilt.
        sortBy(screen, R.id.series_sort_default);
        assertEquals("stb_series_sort_default", screen.getSharedPreferences("stb_series_sort_Pref", Context.MODE_PRIVATE).getString("stb_series_sort_Pref_name", null));
        assertEquals(Arrays.asList("Harbour Police", "Dock Nine", "Cold File"), items(screen.seriesList));
        // Reopened, the dialog marks the stored order; a category change lists in portal order.
        screen.findViewById(R.id.series_sort_button).performClick();
        assertTrue(((android.widget.CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.series_sort_default)).isChecked());
        // The category click rebuilds the list and shows the same order the screen opened with.
        click(screen.categoryList, "Crime");
        assertEquals(Arrays.asList("Harbour Police", "Cold File", "Dock Nine"), items(screen.seriesList));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void loaderReplyReplacesSeriesAndRatingPutsNoNumberLast() throws Exception {
        TestSupport.tv();
        TvSeriesOneActivity screen = open(TvSeriesOneActivity.class);
        // The rating sort is written straight into the preference before the reply, so the reply's
        // list is ordered by it.
        screen.getSharedPreferences("stb_series_sort_Pref", Context.MODE_PRIVATE).edit().putString("stb_series_sort_Pref_name", "stb_series_sort_rating").commit();
        new TvSeriesResponseListener(screen).onResponse("[{\"num\":1,\"name\":\"Quiet Pier\",\"series_id\":401,\"rating\":\"n/a\",\"category_id\":\"20\"},"
                + "{\"num\":2,\"name\":\"Tide Table\",\"series_id\":402,\"rating\":\"5.5\",\"category_id\":\"20\"},"
                + "{\"num\":3,\"name\":\"Gull Rock\",\"series_id\":403,\"rating\":\"7\",\"category_id\":\"21\"}]");
        // Only the two category 20 series are listed, so Gull Rock in category 21 is left out.
        // Tide Table rated 5.5 comes before Quiet Pier, whose rating n/a is not a number and goes
        // last.
        assertEquals(Arrays.asList("Tide Table", "Quiet Pier"), items(screen.seriesList));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void tvEpisodePlaysInPreferredPlayerAndFocusShowsOneHighlight() throws Exception {
        TestSupport.tv();
        TvSeriesOneActivity screen = open(TvSeriesOneActivity.class);
        // The expected URL is the server URL, the fixed path /series/demo/demo123/ and episode id
        // 3311 with .mp4.
        String url = AppConfig.serverUrl + "/series/demo/demo123/3311.mp4";
        openSeries(screen, "Dock Nine");

        // With appplayer set to vodandroidplayer, the episode click must start the Ijk player.
        screen.getSharedPreferences("playerPreferences", Context.MODE_PRIVATE).edit().putString("appplayer", "vodandroidplayer").commit();
        click(screen.episodeList, "1. Manifest");
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(IjkTvSeriesPlayerActivity.class.getName(), intent.getComponent().getClassName());
        IjkTvSeriesPlayerActivity ijk = Robolectric.buildActivity(IjkTvSeriesPlayerActivity.class, intent).setup().get();
        assertEquals(url, ((ShadowVideoView) shadowOf(ijk.videoView)).getVideoURIString());
        assertEquals(View.VISIBLE, ijk.focusIcon.getVisibility());
        // Focus on the control button hides the focus icon and shows only that button's highlight;
        // focus on the option button then moves the single highlight there.
        ijk.controlButton.requestFocus();
        assertEquals(Arrays.asList(View.INVISIBLE, View.VISIBLE, View.INVISIBLE),
                Arrays.asList(ijk.focusIcon.getVisibility(), ijk.controlButtonHighlight.getVisibility(), ijk.optionButtonHighlight.getVisibility()));
        ijk.optionButton.requestFocus();
        assertEquals(Arrays.asList(View.INVISIBLE, View.INVISIBLE, View.VISIBLE),
                Arrays.asList(ijk.focusIcon.getVisibility(), ijk.controlButtonHighlight.getVisibility(), ijk.optionButtonHighlight.getVisibility()));

        // Switching the stored value to vodexoplayer makes the same episode start the ExoPlayer
        // activity instead.
        screen.getSharedPreferences("playerPreferences", Context.MODE_PRIVATE).edit().putString("appplayer", "vodexoplayer").commit();
        click(screen.episodeList, "1. Manifest");
        intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExoTvSeriesPlayerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ExoTvSeriesPlayerActivity> exo = Robolectric.buildActivity(ExoTvSeriesPlayerActivity.class, intent).setup();
        assertEquals(url, exo.get().player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(View.VISIBLE, exo.get().focusIcon.getVisibility());
        exo.get().controlsFocusView.requestFocus();
        assertEquals(View.INVISIBLE, exo.get().focusIcon.getVisibility());
        assertEquals(View.VISIBLE, exo.get().controlsFocusIcon.getVisibility());
        // After pause and stop the activity's player field is null.
        exo.pause().stop();
        assertNull(exo.get().player);
    }

    @Test
    public void phoneSortsDescendingAndExitDialogReleasesPlayer() throws Exception {
        TvSeriesMobileActivity screen = open(TvSeriesMobileActivity.class);
        assertEquals(Arrays.asList("Crime", "Nature"), items(screen.categoryList));
        sortBy(screen, R.id.series_sort_descending);
        assertEquals(Arrays.asList("Harbour Police", "Dock Nine", "Cold File"), items(screen.seriesList));
        // Under descending order Cold File is last, and its first episode plays stream 3111.
        openSeries(screen, "Cold File");
        click(screen.episodeList, "1. Case One");
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(IjkSeriesMobilePlayerActivity.class.getName(), intent.getComponent().getClassName());
        IjkSeriesMobilePlayerActivity player = Robolectric.buildActivity(IjkSeriesMobilePlayerActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(AppConfig.serverUrl + "/series/demo/demo123/3111.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Back opens an exit dialog instead of closing at once; its exit button stops the video,
        // finishes the activity and closes the dialog.
        player.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.series_exit_button).performClick();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertTrue(player.isFinishing());
        assertTrue(!dialog.isShowing());
    }
}
