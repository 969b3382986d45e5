/*
 * Click handler for a dialog in which the user picks a player time from six checkboxes. It saves
 * the chosen number of seconds, in milliseconds, as an int under PrefTimePlayerName in the
 * PrefTimePlayer preferences and then closes the dialog. If no box is checked, it shows a toast
 * and leaves the dialog open.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.dorbetor.m4kbox.SplashActivity;

public final class PlayerTimeClickListener implements View.OnClickListener {
    /**
     * Closed only after a value has been saved; it stays open when nothing is checked or an
     * exception is thrown.
     */
    public final Dialog dialog;
    public final SplashActivity activity;
    public final CheckBox option25sBox;

    public final CheckBox option10sBox;
    public final CheckBox option20sBox;
    public final CheckBox option5sBox;
    public final CheckBox option15sBox;
    public final CheckBox option35sBox;

    /**
     * The constructor takes the boxes in ascending order of seconds, which differs from the order
     * the fields are declared in.
     */
    public PlayerTimeClickListener(SplashActivity activity, CheckBox option5sBox, CheckBox option10sBox, CheckBox option15sBox, CheckBox option20sBox, CheckBox option25sBox, CheckBox option35sBox, Dialog dialog) {
        this.activity = activity;
        this.option5sBox = option5sBox;
        this.option10sBox = option10sBox;
        this.option15sBox = option15sBox;
        this.option20sBox = option20sBox;
        this.option25sBox = option25sBox;
        this.option35sBox = option35sBox;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // Check whether any option is selected
            if (option5sBox.isChecked() || option10sBox.isChecked() || option15sBox.isChecked() || option20sBox.isChecked() || option25sBox.isChecked() || option35sBox.isChecked()) {
                // The boxes do not exclude each other here, so the first checked one in the order
                // 5, 10, 15, 20, 25, 35 wins. For example, with both 10 s and 25 s checked, 10000
                // is stored.
                if (option5sBox.isChecked()) {
                    final SharedPreferences preferences = activity.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE);
                    final SharedPreferences.Editor preferencesEditor = preferences.edit();
                    // Each option is stored as seconds times 1000, so 5 s becomes 5000 and 35 s
                    // becomes 35000; any later choice overwrites the same key.
                    preferencesEditor.putInt("PrefTimePlayerName", 5000);
                    // apply() updates the in-memory value at once and writes to disk in the
                    // background.
                    preferencesEditor.apply();
                } else if (option10sBox.isChecked()) {
                    final SharedPreferences preferences = activity.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE);
                    final SharedPreferences.Editor preferencesEditor = preferences.edit();
                    preferencesEditor.putInt("PrefTimePlayerName", 10000);
                    preferencesEditor.apply();
                } else if (option15sBox.isChecked()) {
                    final SharedPreferences preferences = activity.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE);
                    final SharedPreferences.Editor preferencesEditor = preferences.edit();
                    preferencesEditor.putInt("PrefTimePlayerName", 15000);
                    preferencesEditor.apply();
                } else if (option20sBox.isChecked()) {
                    final SharedPreferences preferences = activity.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE);
                    final SharedPreferences.Editor preferencesEditor = preferences.edit();
                    preferencesEditor.putInt("PrefTimePlayerName", 20000);
                    preferencesEditor.apply();
                } else if (option25sBox.isChecked()) {
                    final SharedPreferences preferences = activity.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE);
                    final SharedPreferences.Editor preferencesEditor = preferences.edit();
                    preferencesEditor.putInt("PrefTimePlayerName", 25000);
                    preferencesEditor.apply();
                } else if (option35sBox.isChecked()) {
                    final SharedPreferences preferences = activity.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE);
                    final SharedPreferences.Editor preferencesEditor = preferences.edit();
                    preferencesEditor.putInt("PrefTimePlayerName", 35000);
                    preferencesEditor.apply();
                }

                // The isShowing check skips dismissing a dialog that is already closed.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            } else {
                // No option is selected
                Toast.makeText(activity, "Please choose an option.", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            // Any failure is only logged; nothing further happens and the dialog stays as it was.
            e.printStackTrace();
        }
    }
}
