/*
 * Click handler that unchecks the four checkboxes it was given and stores "stb_sort_default" under
 * "stb_sort_Pref_name" in "stb_sort_Pref". Unlike StbSortLatestListener, it does not call
 * applySort, so it does not re-sort the list itself.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.dorbetor.m4kbox.MoviesOneActivity;

public final class StbSortDefaultListener implements View.OnClickListener {
    public final MoviesOneActivity activity;
    public final CheckBox firstBox;
    public final CheckBox secondBox;
    public final CheckBox thirdBox;
    public final CheckBox fourthBox;

    public StbSortDefaultListener(MoviesOneActivity activity, CheckBox firstBox, CheckBox secondBox, CheckBox thirdBox, CheckBox fourthBox) {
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
        SharedPreferences newpref = activity.getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor myeditor = newpref.edit();
        myeditor.putString("stb_sort_Pref_name", "stb_sort_default");
        // commit writes synchronously, so the preference is stored when onClick returns.
        myeditor.commit();
    }
}
