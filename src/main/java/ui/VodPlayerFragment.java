package ui;

import com.dorbetor.m4kbox.R;

import options.ChoiceFragment;

/**
 * The player of movies and series episodes (playerPreferences/appplayer), as PlayerOptionsFragment
 * chooses the live one.
 */
public class VodPlayerFragment extends ChoiceFragment {
    public VodPlayerFragment() {
        super("playerPreferences", "appplayer", "vodexoplayer", new String[]{"vodexoplayer", "vodandroidplayer"},
                new int[]{R.string.player_exo, R.string.player_android});
    }
}
