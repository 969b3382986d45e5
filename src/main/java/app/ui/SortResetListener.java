/*
 * Clears four sort checkboxes and saves stb_series_sort_default as the series sort choice in
 * TvSeriesOneActivity's stb_series_sort_Pref preferences. The caller passes in the four boxes, so
 * the listener acts on whichever boxes it was built with.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.dorbetor.m4kbox.TvSeriesOneActivity;

public final class SortResetListener implements View.OnClickListener {
    public final TvSeriesOneActivity activity;
    public final CheckBox firstBox;
    public final CheckBox fourthBox;
    public final CheckBox secondBox;
    public final CheckBox thirdBox;

    public SortResetListener(TvSeriesOneActivity tvSeriesOneActivity, CheckBox checkBox, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4) {
        this.activity = tvSeriesOneActivity;
        this.firstBox = checkBox;
        this.secondBox = checkBox2;
        this.thirdBox = checkBox3;
        this.fourthBox = checkBox4;
    }

    @Override
    public final void onClick(View view) {
        // The boxes are unchecked before the preference is written, so any change listeners on
        // them run first.
        this.firstBox.setChecked(false);
        this.secondBox.setChecked(false);
        this.thirdBox.setChecked(false);
        this.fourthBox.setChecked(false);
        // commit writes synchronously, so the value is saved before onClick returns.
        SharedPreferences.Editor edit = this.activity.getSharedPreferences("stb_series_sort_Pref", Context.MODE_PRIVATE).edit();
        edit.putString("stb_series_sort_Pref_name", "stb_series_sort_default");
        edit.commit();
    }
}
