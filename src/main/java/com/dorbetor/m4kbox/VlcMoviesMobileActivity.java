/*
 * Playback starts in onCreate: the address comes from the "mediaUrl" extra and the title from
 * "name", and VlcPlayer hands it to libVLC. controls adapts libVLC's MediaPlayer to
 * MediaController's interface, and both the play button and the controller go through it. A tap on
 * the video frame shows the bars and schedules hideBars on handler five seconds later. onPause
 * saves the position and pauses, onResume then shows a one-button dialog handled by
 * ResumePlaybackClickListener, and onDestroy releases the player before LibVLC.
 */
package com.dorbetor.m4kbox;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import java.util.ArrayList;

import app.ui.NonPopupMediaController;
import app.ui.ResumePlaybackClickListener;

/**
 * Plays a movie on phones with libVLC. Tapping the picture shows the bars for a few seconds;
 * leaving the screen pauses the movie and coming back offers to resume it.
 */
public class VlcMoviesMobileActivity extends FragmentActivity {
    public VlcPlayer vlcPlayer = new VlcPlayer();
    public String mediaUrl;
    public LibVLC libVLC;
    public MediaPlayer mediaPlayer;
    public android.widget.MediaController.MediaPlayerControl controls;
    public MediaController mediaController;
    public View topBar, bottomBar;
    public ImageView playButton;
    /** Position to go on from after leaving, in ms; set when the screen is left while playing. */
    public long resumeTime;
    /**
     * Set by onPause only when the movie was playing, and cleared by onResume, so each such leave
     * shows the resume dialog once.
     */
    public boolean offerResume;
    /**
     * Bound to the main looper, so hideBars changes the bars on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable hideBars = new Runnable() {
        @Override
        public void run() {
            hideOverlay();
        }
    };

    public final class VlcPlayer {
        /** Hands the address to the player (made on first use) and plays it from resumeTime. */
        public void startPlayback(String url) {
            // LibVLC and the player are made on the first call and attached to the video frame;
            // later calls reuse them and only swap the media.
            if (mediaPlayer == null) {
                libVLC = new LibVLC(VlcMoviesMobileActivity.this, new ArrayList<String>());
                mediaPlayer = new MediaPlayer(libVLC);
                mediaPlayer.attachViews(findViewById(R.id.vlc_video_frame), null, false, false);
            }
            Media media = new Media(libVLC, Uri.parse(url));
            mediaPlayer.setMedia(media);
            media.release();
            mediaPlayer.play();
            // resumeTime 0 plays from the start; a saved position is applied after play() has been
            // called.
            if (resumeTime > 0) {
                mediaPlayer.setTime(resumeTime);
            }
        }
    }

    /** Hides the top and bottom bars. */
    public void hideOverlay() {
        // Removing the pending hide lets a direct call cancel an earlier five-second timer.
        handler.removeCallbacks(hideBars);
        topBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    /** Shows the media controller over the picture; NonPopupMediaController keeps it hidden. */
    public void showControls() {
        mediaController.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vlc_movies_mobile);
        topBar = findViewById(R.id.vlc_top_bar);
        bottomBar = findViewById(R.id.vlc_bottom_bar);
        playButton = findViewById(R.id.vlc_play_button);
        mediaUrl = getIntent().getStringExtra("mediaUrl");
        ((TextView) findViewById(R.id.vlc_title)).setText(getIntent().getStringExtra("name"));
        controls = new MediaController.MediaPlayerControl() {
            public void start() { mediaPlayer.play(); }
            public void pause() { mediaPlayer.pause(); }
            public int getDuration() { return -1; }
            public int getCurrentPosition() { return (int) mediaPlayer.getTime(); }
            public void seekTo(int pos) { mediaPlayer.setTime(pos); }
            // Unlike the other methods here, isPlaying checks for a null player, so it returns
            // false after onDestroy has cleared mediaPlayer.
            public boolean isPlaying() { return mediaPlayer != null && mediaPlayer.isPlaying(); }
            public int getBufferPercentage() { return 0; }
            public boolean canPause() { return true; }
            public boolean canSeekBackward() { return true; }
            public boolean canSeekForward() { return true; }
            public int getAudioSessionId() { return 0; }
        };
        View frame = findViewById(R.id.vlc_video_frame);
        mediaController = new NonPopupMediaController(this);
        mediaController.setMediaPlayer(controls);
        mediaController.setAnchorView(frame);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topBar.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                showControls();
                // Each tap drops the earlier timer and starts a new 5000 ms one, so repeated taps
                // keep the bars up until five seconds after the last tap.
                handler.removeCallbacks(hideBars);
                handler.postDelayed(hideBars, 5000);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon shows the action the next tap will take: play while paused, pauseplay
                // while playing.
                if (controls.isPlaying()) {
                    controls.pause();
                    playButton.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    controls.start();
                    playButton.setImageResource(R.drawable.pauseplay);
                }
            }
        });
        vlcPlayer.startPlayback(mediaUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A movie that is already paused when the screen is left keeps its old resumeTime and gets
        // no resume dialog.
        if (controls.isPlaying()) {
            // getTime is in ms, the unit startPlayback and setTime use for resumeTime.
            resumeTime = mediaPlayer.getTime();
            controls.pause();
            playButton.setImageResource(android.R.drawable.ic_media_play);
            // the bars stay up while paused; resuming hides them again
            handler.removeCallbacks(hideBars);
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            offerResume = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, when offerResume is still false, so the dialog
        // only follows a pause taken while playing.
        if (offerResume) {
            offerResume = false;
            Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Dialog);
            dialog.setTitle(R.string.movies_resume_title);
            Button resume = new Button(this);
            resume.setText(R.string.movies_resume);
            resume.setOnClickListener(new ResumePlaybackClickListener(this, dialog));
            dialog.setContentView(resume);
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending hide so it cannot run on this destroyed screen's views.
        handler.removeCallbacks(hideBars);
        // The player is released before the LibVLC it was made from, and the field is cleared so
        // isPlaying reports false afterwards.
        if (mediaPlayer != null) {
            mediaPlayer.detachViews();
            mediaPlayer.release();
            libVLC.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
