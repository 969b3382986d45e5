package org.videolan.libvlc.util;

/**
 * Stand-in for libVLC's display manager (a second display), which MediaPlayer.attachViews may be
 * given; the players give none.
 */
public class DisplayManager {
}
