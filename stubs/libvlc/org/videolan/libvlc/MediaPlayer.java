/*
 * Imitates libVLC's media player without decoding anything: play, pause and stop only flip a flag,
 * reset the position and report an event to the listener, whereas the real player decodes and
 * draws the media.
 */
package org.videolan.libvlc;

import org.videolan.libvlc.util.DisplayManager;
import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * Stand-in for libVLC's media player. It decodes nothing: it keeps the media and the video layout
 * handed to it, its play/pause/stop state and position, and reports the changes to its event listener.
 */
public class MediaPlayer {
    public static class Event {
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public final int type;

        public Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final LibVLC libVLC;
    private Media media;
    private EventListener listener;
    private boolean playing;
    private long time;
    /** The layout handed to attachViews, until detachViews. */
    public VLCVideoLayout videoLayout;

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public void setMedia(Media media) {
        this.media = media;
        this.time = 0;
    }

    public Media getMedia() {
        return media;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void play() {
        if (media == null || libVLC.isReleased()) return;
        playing = true;
        fire(Event.Playing);
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        fire(Event.Paused);
    }

    public void stop() {
        playing = false;
        time = 0;
        fire(Event.Stopped);
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void attachViews(VLCVideoLayout surfaceFrame, DisplayManager dm, boolean subtitles, boolean textureView) {
        videoLayout = surfaceFrame;
    }

    public void detachViews() {
        videoLayout = null;
    }

    public void release() {
        playing = false;
        media = null;
        listener = null;
    }

    private void fire(int type) {
        if (listener != null) listener.onEvent(new Event(type));
    }
}
