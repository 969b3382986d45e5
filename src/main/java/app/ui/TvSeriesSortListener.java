/*
 * Click handler that unchecks the four checkboxes it was given, stores
 * "stb_series_sort_descending" under "stb_series_sort_Pref_name" in "stb_series_sort_Pref", then
 * asks TvSeriesOneActivity to apply the sort.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.dorbetor.m4kbox.TvSeriesOneActivity;

public final class TvSeriesSortListener implements View.OnClickListener {
    public final TvSeriesOneActivity activity;
    public final CheckBox firstBox;
    public final CheckBox secondBox;
    public final CheckBox thirdBox;
    public final CheckBox fourthBox;

    public TvSeriesSortListener(TvSeriesOneActivity activity, CheckBox firstBox, CheckBox secondBox, CheckBox thirdBox, CheckBox fourthBox) {
        this.activity = activity;
        this.firstBox = firstBox;
        this.secondBox = secondBox;
        this.thirdBox = thirdBox;
        this.fourthBox = fourthBox;
    }

    @Override
    public void onClick(View view) {
        // Every box passed in is unchecked, including the clicked one if it is among them.
        firstBox.setChecked(false);
        secondBox.setChecked(false);
        thirdBox.setChecked(false);
        fourthBox.setChecked(false);
        SharedPreferences newpref = activity.getSharedPreferences("stb_series_sort_Pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor myeditor = newpref.edit();
        myeditor.putString("stb_series_sort_Pref_name", "stb_series_sort_descending");
        // commit writes synchronously, so the new value is already stored when applySort runs.
        myeditor.commit();
        TvSeriesOneActivity.applySort(activity);
    }
}
