/*
 * Click handler for the ascending sort option on the TV series screen. It unchecks four sort
 * checkboxes, saves stb_series_sort_ascending under stb_series_sort_Pref_name in the
 * stb_series_sort_Pref preferences, and then calls TvSeriesOneActivity.applySort with the
 * activity.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.dorbetor.m4kbox.TvSeriesOneActivity;

public final class SortAscendingClickListener implements View.OnClickListener {
    public final CheckBox sortOption1Box;
    public final CheckBox sortOption2Box;
    public final CheckBox sortOption3Box;
    public final CheckBox sortOption4Box;
    public final TvSeriesOneActivity tvSeriesActivity;

    public SortAscendingClickListener(TvSeriesOneActivity tvSeriesActivity, CheckBox sortOption1Box, CheckBox sortOption2Box, CheckBox sortOption3Box, CheckBox sortOption4Box) {
        this.tvSeriesActivity = tvSeriesActivity;
        this.sortOption1Box = sortOption1Box;
        this.sortOption2Box = sortOption2Box;
        this.sortOption3Box = sortOption3Box;
        this.sortOption4Box = sortOption4Box;
    }

    @Override
    public void onClick(View v) {
        // All four boxes are cleared unconditionally, and none is checked afterwards here.
        sortOption1Box.setChecked(false);
        sortOption2Box.setChecked(false);
        sortOption3Box.setChecked(false);
        sortOption4Box.setChecked(false);
        SharedPreferences sharedPreferencesSort = tvSeriesActivity.getSharedPreferences("stb_series_sort_Pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorSort = sharedPreferencesSort.edit();
        editorSort.putString("stb_series_sort_Pref_name", "stb_series_sort_ascending");
        // commit() writes synchronously, so the new sort name is stored before applySort runs on
        // the next line.
        editorSort.commit();
        TvSeriesOneActivity.applySort(tvSeriesActivity);
    }
}
