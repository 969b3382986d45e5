package options;

import com.dorbetor.m4kbox.R;

/**
 * Language of the app's screens, stored in stblanguagepref/language ("" follows the system).
 * LocaleWrapper applies it to every screen created afterwards.
 */
public class LanguageFragment extends ChoiceFragment {
    public LanguageFragment() {
        super("stblanguagepref", "language", "", new String[]{"", "en", "fr", "es"},
                new int[]{R.string.language_system, R.string.language_en, R.string.language_fr, R.string.language_es});
    }
}
