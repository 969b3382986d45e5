/*
 * Confirm handler for the player-time dialog in SettingActivity. It finds the first checked box
 * among six, stores its fixed int under PrefTimePlayerName in the PrefTimePlayer preferences file,
 * and closes the dialog. With nothing checked it only shows a toast and leaves the dialog open.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.dorbetor.m4kbox.SettingActivity;

public final class PlayerTimeOptionClickListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final CheckBox firstCheckBox;
    public final CheckBox secondCheckBox;
    public final CheckBox thirdCheckBox;
    public final CheckBox fourthCheckBox;
    public final CheckBox fifthCheckBox;
    public final CheckBox sixthCheckBox;
    public final Dialog dialog;

    public PlayerTimeOptionClickListener(
            SettingActivity activity,
            CheckBox firstCheckBox,
            CheckBox secondCheckBox,
            CheckBox thirdCheckBox,
            CheckBox fourthCheckBox,
            CheckBox fifthCheckBox,
            CheckBox sixthCheckBox,
            Dialog dialog
    ) {
        this.activity = activity;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
        this.fourthCheckBox = fourthCheckBox;
        this.fifthCheckBox = fifthCheckBox;
        this.sixthCheckBox = sixthCheckBox;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            // When all six are unchecked, no preference is written and the dialog stays open so an
            // option can still be chosen.
            if (!this.firstCheckBox.isChecked() && !this.secondCheckBox.isChecked() && !this.thirdCheckBox.isChecked() && !this.fourthCheckBox.isChecked() && !this.fifthCheckBox.isChecked() && !this.sixthCheckBox.isChecked()) {
                Toast.makeText(this.activity, "Please choose an option.", Toast.LENGTH_SHORT).show();
            } else {
                // The chain stops at the first checked box in order. If the second and fifth are
                // both checked, 10000 is stored and the fifth is ignored.
                if (this.firstCheckBox.isChecked()) {
                    SharedPreferences prefs = this.activity.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // The first through sixth boxes map to 5000, 10000, 15000, 20000, 25000 and
                    // 35000 respectively.
                    editor.putInt("PrefTimePlayerName", 5000);
                    // apply updates the in-memory value at once and writes to disk in the
                    // background, so later reads in this process see the new value.
                    editor.apply();
                } else if (this.secondCheckBox.isChecked()) {
                    SharedPreferences prefs = this.activity.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("PrefTimePlayerName", 10000);
                    editor.apply();
                } else if (this.thirdCheckBox.isChecked()) {
                    SharedPreferences prefs = this.activity.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("PrefTimePlayerName", 15000);
                    editor.apply();
                } else if (this.fourthCheckBox.isChecked()) {
                    SharedPreferences prefs = this.activity.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("PrefTimePlayerName", 20000);
                    editor.apply();
                } else if (this.fifthCheckBox.isChecked()) {
                    SharedPreferences prefs = this.activity.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("PrefTimePlayerName", 25000);
                    editor.apply();
                } else if (this.sixthCheckBox.isChecked()) {
                    SharedPreferences prefs = this.activity.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("PrefTimePlayerName", 35000);
                    editor.apply();
                }
                // Dismissal happens only after a value has been stored, and only while the dialog
                // is showing.
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
            }
        } catch (Exception e) {
            // An exception at any step is printed and the remaining steps are skipped, which can
            // leave the dialog open.
            e.printStackTrace();
        }
    }
}
