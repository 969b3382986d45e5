/*
 * Robolectric tests of the live TV and catch-up paths opened from the home screen's tiles. Each
 * test clears the in-memory lists, taps a tile, reads the intent the home screen starts and builds
 * that activity itself. In the TV configuration the tile opens the player chosen by the saved
 * live-player preference; on a phone it opens a channel list. The checks cover saved categories
 * and channels with hidden ones left out, playback after the portal address is emptied, the
 * ExoPlayer retry and give-up sequence, and the catch-up guide with its archive URLs.
 */
package com.dorbetor.m4kbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbetor.m4kbox.LiveTv.TvBoxExoNormalTvPlayerActivity;
import com.dorbetor.m4kbox.LiveTv.TvBoxIjkNormalTvPlayerActivity;
import com.dorbetor.m4kbox.LiveTv.TvBoxVlcNormalTvPlayerActivity;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.ui.AppConfig;
import app.ui.ExoPlayerListener;
import d8.LiveChannel;
import x7.CacheDatabaseHelper;
import x7.CacheManager;
import x7.VodDb;

@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {
    /** The home screen, with the in-memory lists an earlier test left cleared as on a fresh start. */
    private static HomeActivity home() throws Exception {
        HomeActivity home = TestSupport.home().get();
        home.clearCachedData();
        return home;
    }

    /** Taps the Live TV tile and starts the screen it opens, which must be of the given class. */
    private static <T extends Activity> ActivityController<T> tap(HomeActivity home, Class<T> screen) {
        home.findViewById(R.id.tv_layout).performClick();
        Intent intent = TestSupport.waitForStart(home);
        // Fails at once if the tap opens a screen other than the one the player preference and
        // configuration should select.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static String stream(String streamId) {
        // For example, stream id 101 gives portal + "/live/" + USER + "/" + PASSWORD + "/101.ts".
        return TestSupport.portal() + "/live/" + TestSupport.USER + "/" + TestSupport.PASSWORD + "/" + streamId + ".ts";
    }

    private static void livePlayer(HomeActivity home, String value) {
        // Uses the same file and key that the first-run defaults write, so this value replaces the
        // default player; commit makes it readable before the tap.
        home.getSharedPreferences("liveplayerPreferences1", Context.MODE_PRIVATE).edit().putString("liveappplayer1", value).commit();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void tvTileSavesCategoriesAndChannelsWithoutHiddenOnes() throws Exception {
        TestSupport.tv();
        HomeActivity home = home();
        // Hidden ids are portalId followed by the category id, so this hides category 2 of this
        // portal before the tap.
        new VodDb(home).addId("catptable", AppConfig.portalId + "2");
        TvBoxExoNormalTvPlayerActivity player = tap(home, TvBoxExoNormalTvPlayerActivity.class).get();

        // Saved category names start with a Favourite entry. Channel rows are keyed
        // portalId_categoryId, and category 2 must hold none because it was hidden.
        assertEquals(Arrays.asList("Favourite", "News", "Sports", "Kids"), new CacheManager(home).getCategoryNames(AppConfig.portalId));
        CacheDatabaseHelper channels = new CacheDatabaseHelper(home);
        assertEquals(Arrays.asList("City News 24", "World Report", "Business Today"), channels.getChannelNames(AppConfig.portalId + "_1"));
        assertTrue(channels.getChannelNames(AppConfig.portalId + "_2").isEmpty());
        assertEquals(Arrays.asList("Cartoon Planet", "Little Explorers"), channels.getChannelNames(AppConfig.portalId + "_3"));
        assertEquals(3, player.categoryList.getAdapter().getCount());
        // The player's list shows the three remaining categories, and playback starts on stream
        // 101.
        assertEquals(stream("101"), player.player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void eachPlayerChoiceOpensItsPlayerAndLaterTapsUseTheSavedData() throws Exception {
        TestSupport.tv();
        HomeActivity home = home();
        // "liveandroidplayer1" must open the Ijk player screen, whose video view is read through
        // its shadow.
        livePlayer(home, "liveandroidplayer1");
        ActivityController<TvBoxIjkNormalTvPlayerActivity> ijk = tap(home, TvBoxIjkNormalTvPlayerActivity.class);
        ShadowVideoView video = shadowOf(ijk.get().videoView);
        assertEquals(stream("101"), video.getVideoURIString());
        ijk.pause().stop().destroy();
        // Pausing, stopping and destroying the screen must leave the video view stopped.
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());

        // From here a request to the portal would fail, and nothing is left in memory.
        String firstChannel = stream("101");
        // With the server address emptied and memory cleared, the next tap can only use the
        // channel data the first tap saved.
        AppConfig.serverUrl = "";
        home.clearCachedData();
        livePlayer(home, "liveexoplayer1");
        ActivityController<TvBoxExoNormalTvPlayerActivity> exo = tap(home, TvBoxExoNormalTvPlayerActivity.class);
        assertEquals(firstChannel, exo.get().player.getCurrentMediaItem().playbackProperties.uri.toString());
        exo.pause().stop().destroy();
        // Destroying the Exo screen must release its player and set it to null.
        assertNull(exo.get().player);

        livePlayer(home, "livevlcplayer1");
        ActivityController<TvBoxVlcNormalTvPlayerActivity> vlc = tap(home, TvBoxVlcNormalTvPlayerActivity.class);
        assertEquals(firstChannel, vlc.get().mediaPlayer.getMedia().getUri().toString());
        // the picture goes to the screen's own video view while playing, and is let go on leaving
        org.videolan.libvlc.MediaPlayer mediaPlayer = vlc.get().mediaPlayer;
        // The VLC video layout must sit inside the screen's videoFrame; after destroy, LibVLC must
        // be released and the layout let go.
        assertSame(vlc.get().videoFrame, mediaPlayer.videoLayout.getParent());
        org.videolan.libvlc.LibVLC libVLC = vlc.get().libVLC;
        vlc.pause().stop().destroy();
        assertTrue(libVLC.isReleased());
        assertNull(mediaPlayer.videoLayout);
    }

    @Test
    public void phoneTileListsChannelsAndPlaysTheChosenOne() throws Exception {
        ExoMobileChannelsActivity screen = tap(home(), ExoMobileChannelsActivity.class).get();
        ListView categories = screen.categoryList;
        // Three categories are listed and Sports is at position 1. Clicking it lists its two
        // channels, and clicking the second plays stream 112.
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals("Sports", categories.getAdapter().getItem(1));
        categories.performItemClick(null, 1, 1);
        assertEquals(2, screen.channelList.getAdapter().getCount());
        assertEquals("Arena Sport 2", screen.channelList.getAdapter().getItem(1));
        screen.channelList.performItemClick(null, 1, 1);
        assertEquals(stream("112"), screen.player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    /** Lets the players run, moving the clock on, until the condition holds. */
    private static void play(BooleanSupplier condition) throws InterruptedException {
        // The 15-second limit is wall-clock time. Each pass moves the looper on 50 ms and sleeps
        // 10 ms of real time, so the player threads can make progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void exoPlayerListenerRetriesOnceThenGivesUpAndResetsWhenReady() throws Exception {
        ExoMobileChannelsActivity screen = tap(home(), ExoMobileChannelsActivity.class).get();
        // A channel whose stream the portal no longer serves.
        LiveChannel gone = screen.channels.get(1);
        gone.streamUrl = stream("999");
        // The first failure must set retryCount to 1, show the reconnecting view and schedule
        // retryRunnable on retryHandler.
        screen.playChannel(gone);
        play(() -> screen.retryCount == 1);
        assertEquals(View.VISIBLE, screen.reconnectingView.getVisibility());
        assertTrue(screen.retryHandler.hasCallbacks(screen.retryRunnable));
        // The retry plays the channel again, which fails again before it is ready.
        String maintenance = screen.getString(R.string.under_maintenance_msg);
        play(() -> maintenance.equals(ShadowToast.getTextOfLatestToast()));
        // After the second failure the count must be back at 0 with no retry scheduled and the
        // maintenance toast shown, so one retry is made before giving up.
        assertEquals(0, screen.retryCount);
        assertFalse(screen.retryHandler.hasCallbacks(screen.retryRunnable));

        // A player that reports a 1280 x 720 picture (the stand-in's streams carry sound only).
        screen.player.release();
        // Replaces the screen's player, so the listener reads this format when it sees
        // STATE_READY.
        screen.player = new SimpleExoPlayer(new SimpleExoPlayer.Builder(screen)) {
            @Override
            public Format getVideoFormat() {
                return new Format.Builder().setWidth(1280).setHeight(720).build();
            }
        };
        ExoPlayerListener listener = new ExoPlayerListener(screen);
        listener.onPlayerError(ExoPlaybackException.createForSource(new IOException("lost")));
        // An error followed by READY must leave no retry pending and show the format as "width x
        // height", here "1280 x 720".
        listener.onPlayerStateChanged(true, Player.STATE_READY);
        assertEquals(0, screen.retryCount);
        assertFalse(screen.retryHandler.hasCallbacks(screen.retryRunnable));
        assertEquals("1280 x 720", screen.resolutionText.getText().toString());
    }

    /** A guide row as shown: the title, then "start - end". */
    private static String row(CatchUpTvActivity screen, int position) {
        // With a null convertView, getView inflates a fresh row, so this reads the text the
        // adapter binds at that position.
        View row = screen.programmeAdapter.getView(position, null, screen.programmeList);
        return ((TextView) row.findViewById(R.id.program_name)).getText() + " " + ((TextView) row.findViewById(R.id.program_date)).getText();
    }

    /** Chooses a programme of the guide and returns the screen it starts, or null. */
    private static Intent choose(CatchUpTvActivity screen, int position) {
        shadowOf(screen.programmeList).performItemClick(position);
        // Returns null when the click started nothing, as happens for a programme that has not
        // ended.
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * The home screen's catch-up tile opens the guide of the channels with an archive; the portal's
     * daily guide (yesterday, today, tomorrow) shows decoded; an ended programme plays from the
     * archive in the given player, one not ended is refused; a channel without a guide lists nothing.
     */
    private static void catchUpFromTheHomeTile(Class<?> player) throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.catchup_layout).performClick();
        Intent intent = TestSupport.waitForStart(home);
        assertEquals(CatchUpTvActivity.class.getName(), intent.getComponent().getClassName());
        CatchUpTvActivity screen = Robolectric.buildActivity(CatchUpTvActivity.class, intent).setup().get();
        // The first channel's guide must reach 18 rows, with titles shown decoded and times shown
        // as start - end.
        TestSupport.waitFor(() -> screen.programmes.size() == 18);
        assertEquals(3, screen.channelList.getAdapter().getCount());
        assertEquals("Morning News 06:00:00 - 09:00:00", row(screen, 0));
        assertEquals("Night Desk 20:00:00 - 06:00:00", row(screen, 17));
        // The first ten characters of the first start time are yesterday's date, which goes into
        // the expected archive URL.
        String yesterday = screen.programmes.get(0).startTime.substring(0, 10);
        Intent play = choose(screen, 0);
        assertEquals(player.getName(), play.getComponent().getClassName());
        // The archive URL is portal, "/timeshift/", user, password, duration, date:HH-MM and then
        // streamId.ts. For example, the 06:00 to 09:00 programme gives 180 minutes and
        // ":06-00/101.ts".
        assertEquals(TestSupport.portal() + "/timeshift/demo/demo123/180/" + yesterday + ":06-00/101.ts", play.getStringExtra("url"));
        // The 20:00 to 06:00 programme has not ended, so no screen must start and the not-ended
        // toast must show instead.
        assertNull(choose(screen, 17));
        assertEquals(screen.getString(R.string.catchup_not_ended), ShadowToast.getTextOfLatestToast());

        shadowOf(screen.channelList).performItemClick(2);
        TestSupport.waitFor(() -> screen.programmes.size() == 9);
        assertEquals("Live Football 12:00:00 - 20:00:00", row(screen, 1));
        // The 12:00 to 20:00 programme gives 480 minutes and a start of 12-00 on stream 111.
        assertEquals(TestSupport.portal() + "/timeshift/demo/demo123/480/" + yesterday + ":12-00/111.ts", choose(screen, 1).getStringExtra("url"));
        shadowOf(screen.channelList).performItemClick(1);
        // The channel at position 1 has no guide, so the programme list must become empty.
        TestSupport.waitFor(() -> screen.programmes.isEmpty());
    }

    @Test
    public void phoneCatchUpTilePlaysAnEndedProgrammeInTheEpisodePlayer() throws Exception {
        // On a phone an ended programme opens IjkSeriesMobilePlayerActivity, while the TV test
        // below expects ExoTvSeriesPlayerActivity.
        catchUpFromTheHomeTile(IjkSeriesMobilePlayerActivity.class);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void tvCatchUpTilePlaysAnEndedProgrammeInTheVodPlayer() throws Exception {
        TestSupport.tv();
        catchUpFromTheHomeTile(ExoTvSeriesPlayerActivity.class);
    }
}
