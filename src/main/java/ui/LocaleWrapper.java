package ui;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the language chosen on the language page (stblanguagepref/language) to a screen's
 * context; with none chosen the context is returned as it is.
 */
public final class LocaleWrapper {
    /** The system's language, restored when the choice goes back to the system's. */
    private static final Locale SYSTEM_LOCALE = Locale.getDefault();

    public static Context wrap(Context base) {
        String language = base.getSharedPreferences("stblanguagepref", Context.MODE_PRIVATE).getString("language", "");
        if (language.isEmpty()) {
            Locale.setDefault(SYSTEM_LOCALE);
            return base;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }
}
