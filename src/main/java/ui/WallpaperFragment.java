package ui;

import com.dorbetor.m4kbox.R;

import options.ChoiceFragment;

/**
 * The home screen's wallpaper (backgroundPref/backgroundis), by drawable name among those shipped
 * for it; HomeActivity applies it when the settings screen returns (request code 7777).
 */
public class WallpaperFragment extends ChoiceFragment {
    public WallpaperFragment() {
        super("backgroundPref", "backgroundis", "back116", new String[]{"back116", "back117", "back118"},
                new int[]{R.string.wallpaper_1, R.string.wallpaper_2, R.string.wallpaper_3});
    }
}
