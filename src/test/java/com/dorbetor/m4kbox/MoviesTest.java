/*
 * Robolectric tests drive the home screen's Movies tile into the movie browser under TV, tablet
 * and phone configurations. They check the category list, the movie order under each sort choice,
 * detail text and rating, poster colour, and which player activity the play action starts with
 * which URL. Each test starts from emptied caches, clicks the tile, takes the intent the home
 * screen started and builds the named activity from it. The phone test then runs its player
 * activity through leaving, returning and destruction to check resume and release.
 */
package com.dorbetor.m4kbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.AppConfig;
import app.ui.DataCache;
import app.ui.MoviesResponseListener;
import d8.MovieItem;
import x7.VodDb;

@RunWith(RobolectricTestRunner.class)
public class MoviesTest {
    /**
     * Runs before every test so that cached portal data and the static movie list left by an
     * earlier test cannot change the list contents and orders asserted below.
     */
    @Before
    public void clearCaches() {
        DataCache.reset();
        MovieItem.items.clear();
    }

    /** Taps the home screen's Movies tile and returns the screen it opens. */
    private static Intent openMoviesTile(HomeActivity home) {
        // The activity class named by the returned intent depends on the qualifiers and on whether
        // TestSupport.tv() ran, so each test asserts the class before building it.
        home.findViewById(R.id.movies_layout).performClick();
        return TestSupport.waitForStart(home);
    }

    /**
     * Casts each adapter item to String, so this only suits adapters whose items are the displayed
     * names; any other item type throws ClassCastException.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add((String) list.getAdapter().getItem(i));
        return names;
    }

    /**
     * box indexes the four sort checkboxes in the order sort_box1 to sort_box4, so it must be 0 to
     * 3. The dialog is dismissed afterwards so no sort dialog stays open between calls.
     */
    private static void chooseSort(View sortButton, int box) {
        sortButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(new int[]{R.id.sort_box1, R.id.sort_box2, R.id.sort_box3, R.id.sort_box4}[box]).performClick();
        dialog.dismiss();
    }

    /**
     * The xhdpi qualifier together with TestSupport.tv() makes the tile open MoviesOneActivity,
     * the screen with a separate detail pane.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void tvTileOpensMoviesOneWithDetailsSortsAndLoaderReply() throws Exception {
        TestSupport.tv();
        HomeActivity home = TestSupport.home().get();
        // Writes category id 12, prefixed with the current portal id, into the movie hide table
        // before the tile is clicked, so the browser reads it when it builds its category list.
        new VodDb(home).addId("movieptable", AppConfig.portalId + "12");
        Intent intent = openMoviesTile(home);
        assertEquals(MoviesOneActivity.class.getName(), intent.getComponent().getClassName());
        MoviesOneActivity movies = Robolectric.buildActivity(MoviesOneActivity.class, intent).setup().get();

        // the hidden Documentary category is left out; Drama comes first, newest added first
        assertEquals(Arrays.asList("Drama", "Comedy"), names(movies.categoriesList));
        assertEquals(Arrays.asList("Brass and Bone", "The Quiet Harbour", "Autumn Letters"), names(movies.moviesList));

        // Details load asynchronously, so the test waits for the plot text and only then reads the
        // other detail fields that arrive with it.
        shadowOf(movies.moviesList).performItemClick(1);
        TestSupport.waitFor(() -> "A keeper finds old letters.".equals(movies.plotText.getText().toString()));
        assertEquals("The Quiet Harbour", movies.movieNameText.getText().toString());
        assertEquals("Marta Cruz", movies.directorText.getText().toString());
        assertEquals("01:40:00", movies.durationText.getText().toString());
        assertEquals(3.7f, movies.ratingBar.getRating(), 0.01f);
        shadowOf(movies.moviesList).performItemClick(0);
        TestSupport.waitFor(() -> "Brothers rebuild a band.".equals(movies.plotText.getText().toString()));
        // Brass and Bone's rating reads 0, so the bar is set for each movie rather than keeping
        // the 3.7 shown for the previous one.
        assertEquals(0f, movies.ratingBar.getRating(), 0.01f);

        View sort = movies.findViewById(R.id.movies_sort_btn);
        // Box 2 orders by name: A, B, T.
        chooseSort(sort, 2);
        assertEquals(Arrays.asList("Autumn Letters", "Brass and Bone", "The Quiet Harbour"), names(movies.moviesList));
        // default is stored but the list is not re-sorted until it is made again: then portal order
        chooseSort(sort, 0);
        // Box 0 only stores the default key in the sort preference. The list keeps the name order
        // until a category click rebuilds it in portal order.
        assertEquals("stb_sort_default", movies.getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE).getString("stb_sort_Pref_name", null));
        assertEquals(Arrays.asList("Autumn Letters", "Brass and Bone", "The Quiet Harbour"), names(movies.moviesList));
        shadowOf(movies.categoriesList).performItemClick(0);
        assertEquals(Arrays.asList("The Quiet Harbour", "Brass and Bone", "Autumn Letters"), names(movies.moviesList));
        // Box 1 gives back the newest-added-first order the screen opened with.
        chooseSort(sort, 1);
        assertEquals(Arrays.asList("Brass and Bone", "The Quiet Harbour", "Autumn Letters"), names(movies.moviesList));

        // the loader's reply (get_vod_streams shape): a new movie is added, a known one replaced
        new MoviesResponseListener(movies).onResponse("[{\"num\":1,\"name\":\"Zero Hour\",\"stream_type\":\"movie\",\"stream_id\":204,\"stream_icon\":\"\",\"rating\":\"5\",\"rating_5based\":2.5,\"added\":\"1720000000\",\"category_id\":\"10\",\"container_extension\":\"mp4\"},"
                + "{\"num\":2,\"name\":\"The Quiet Harbour HD\",\"stream_type\":\"movie\",\"stream_id\":201,\"stream_icon\":\"\",\"rating\":\"7.4\",\"rating_5based\":3.7,\"added\":\"1700000000\",\"category_id\":\"10\",\"container_extension\":\"mkv\"}]");
        // The entry with stream_id 201 replaced The Quiet Harbour in place instead of adding a
        // second row, so three movies became four. Zero Hour heads the list because the
        // newest-added order chosen by box 1 is still in force.
        assertEquals(Arrays.asList("Zero Hour", "Brass and Bone", "The Quiet Harbour HD", "Autumn Letters"), names(movies.moviesList));
        // After the reply, positions 0 and 1 hold Zero Hour (204) and Brass and Bone (202).
        playControlOpensTheChosenVodPlayer(movies, "204", "202");
    }

    /** Under each VOD player choice, the play control plays each of the first two movies listed in that player. */
    private static void playControlOpensTheChosenVodPlayer(MoviesOneActivity movies, String... ids) {
        // Each pair is a value stored under appplayer and the player activity that value must
        // start.
        String[][] players = {{"vodexoplayer", ExoTvSeriesPlayerActivity.class.getName()}, {"vodandroidplayer", IjkTvSeriesPlayerActivity.class.getName()}};
        for (String[] player : players) {
            // commit() writes synchronously, so the value is in place before the play click reads
            // the preference.
            movies.getSharedPreferences("playerPreferences", Context.MODE_PRIVATE).edit().putString("appplayer", player[0]).commit();
            for (int position = 0; position < ids.length; position++) {
                shadowOf(movies.moviesList).performItemClick(position);
                movies.findViewById(R.id.movie_play_btn).performClick();
                // getNextStartedActivity removes the intent it returns, so each pass checks only
                // the start caused by its own click.
                Intent play = shadowOf(movies).getNextStartedActivity();
                assertEquals(player[1], play.getComponent().getClassName());
                // The expected URL is the portal base, the fixed path /movie/demo/demo123/, the
                // stream id and the .mp4 extension, for example /movie/demo/demo123/204.mp4.
                assertEquals(TestSupport.portal() + "/movie/demo/demo123/" + ids[position] + ".mp4", play.getStringExtra("url"));
            }
        }
    }

    /**
     * NATIVE graphics mode renders real bitmaps, which the poster colour checks below need to read
     * pixel values.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabletShowsPosterOrPlaceholderAndPlaysTheChosenMovie() throws Exception {
        Intent intent = openMoviesTile(TestSupport.home().get());
        assertEquals(MoviesOneActivity.class.getName(), intent.getComponent().getClassName());
        MoviesOneActivity movies = Robolectric.buildActivity(MoviesOneActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("Brass and Bone", "The Quiet Harbour", "Autumn Letters"), names(movies.moviesList));

        // The Quiet Harbour's poster is served (a one-colour image the stand-in makes from its path)
        shadowOf(movies.moviesList).performItemClick(1);
        TestSupport.waitFor(() -> "A keeper finds old letters.".equals(movies.plotText.getText().toString()));
        assertEquals("Marta Cruz", movies.directorText.getText().toString());
        // The expected colour is the lower 24 bits of the poster path's String hashCode, because
        // the poster served for that path is filled with that one colour.
        TestSupport.waitFor(() -> TestSupport.colour(movies.posterImage) == ("/posters/201.png".hashCode() & 0xFFFFFF));
        // Brass and Bone has none: the placeholder (placeholderblue1, one blue) shows
        shadowOf(movies.moviesList).performItemClick(0);
        TestSupport.waitFor(() -> "Brothers rebuild a band.".equals(movies.plotText.getText().toString()));
        TestSupport.waitFor(() -> TestSupport.colour(movies.posterImage) == 0x2A6CC8);

        // Without the reply, position 0 is Brass and Bone (202) and position 1 is The Quiet
        // Harbour (201).
        playControlOpensTheChosenVodPlayer(movies, "202", "201");
    }

    @Test
    public void phoneMoviesSortAndPlayWithResume() throws Exception {
        HomeActivity home = TestSupport.home().get();
        Intent intent = openMoviesTile(home);
        assertEquals(MoviesMobileActivity.class.getName(), intent.getComponent().getClassName());
        MoviesMobileActivity movies = Robolectric.buildActivity(MoviesMobileActivity.class, intent).setup().get();
        // Nothing is hidden in this test, so Documentary is listed as well.
        assertEquals(Arrays.asList("Drama", "Comedy", "Documentary"), names(movies.categoriesList));

        View sort = movies.findViewById(R.id.movies_sort_btn);
        // On the phone screen the same box indexes give other orders than on TV: box 0 sorts by
        // name here, box 1 gives portal order and box 2 a third order.
        chooseSort(sort, 0);
        assertEquals(Arrays.asList("Autumn Letters", "Brass and Bone", "The Quiet Harbour"), names(movies.moviesList));
        chooseSort(sort, 1);
        assertEquals(Arrays.asList("The Quiet Harbour", "Brass and Bone", "Autumn Letters"), names(movies.moviesList));
        chooseSort(sort, 2);
        assertEquals(Arrays.asList("The Quiet Harbour", "Autumn Letters", "Brass and Bone"), names(movies.moviesList));

        // On the phone a list click starts the player at once, with no separate play control.
        // Position 0 is The Quiet Harbour, stream 201.
        shadowOf(movies.moviesList).performItemClick(0);
        Intent play = shadowOf(movies).getNextStartedActivity();
        assertEquals(VlcMoviesMobileActivity.class.getName(), play.getComponent().getClassName());
        String url = TestSupport.portal() + "/movie/demo/demo123/201.mp4";
        // The controller is kept so that the test can drive the player's lifecycle step by step
        // afterwards.
        ActivityController<VlcMoviesMobileActivity> controller = Robolectric.buildActivity(VlcMoviesMobileActivity.class, play).setup();
        VlcMoviesMobileActivity player = controller.get();
        assertEquals(url, player.mediaPlayer.getMedia().getUri().toString());
        assertTrue(player.mediaPlayer.isPlaying());
        // The player must draw into the layout's vlc_video_frame view.
        assertSame(player.findViewById(R.id.vlc_video_frame), player.mediaPlayer.videoLayout);

        // leaving pauses with the bars up; coming back offers to go on from the same place
        player.mediaPlayer.setTime(42000);
        // After the position is set to 42000 ms, leaving and returning must pause playback, show
        // the bars and open the resume dialog.
        controller.pause().stop().restart().resume();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, player.topBar.getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Clicking the dialog content's first child resumes the same media at 42000 ms, hides both
        // bars and closes the dialog.
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(url, player.mediaPlayer.getMedia().getUri().toString());
        assertEquals(42000, player.mediaPlayer.getTime());
        assertEquals(View.GONE, player.topBar.getVisibility());
        assertEquals(View.GONE, player.bottomBar.getVisibility());
        assertFalse(dialog.isShowing());

        // Kept in a local so that the check after destroy reads the same player object, whatever
        // the activity's field holds by then.
        org.videolan.libvlc.MediaPlayer mediaPlayer = player.mediaPlayer;
        controller.pause().stop().destroy();
        assertTrue(player.libVLC.isReleased());
        assertNull(mediaPlayer.videoLayout);
    }
}
