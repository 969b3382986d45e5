/*
 * Click handler for the descending sort option. It clears the four checkboxes it holds, writes
 * "stb_sort_descending" as stb_sort_Pref_name in stb_sort_Pref, and reloads the movie list.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.dorbetor.m4kbox.MoviesMobileActivity;

public final class MoviesSortDescendingListener implements View.OnClickListener {
    public final MoviesMobileActivity activity;
    public final CheckBox firstCheckBox;
    public final CheckBox secondCheckBox;
    public final CheckBox thirdCheckBox;
    public final CheckBox fourthCheckBox;

    public MoviesSortDescendingListener(
            MoviesMobileActivity activity,
            CheckBox firstCheckBox,
            CheckBox secondCheckBox,
            CheckBox thirdCheckBox,
            CheckBox fourthCheckBox
    ) {
        this.activity = activity;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
        this.fourthCheckBox = fourthCheckBox;
    }

    @Override
    public final void onClick(View view) {
        // All four checkboxes are unchecked each time, whichever view was clicked.
        this.firstCheckBox.setChecked(false);
        this.secondCheckBox.setChecked(false);
        this.thirdCheckBox.setChecked(false);
        this.fourthCheckBox.setChecked(false);

        SharedPreferences prefs = this.activity.getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("stb_sort_Pref_name", "stb_sort_descending");
        // commit stores the value synchronously before the next line runs. The reload therefore
        // starts after the write has returned.
        editor.commit();

        // reloadMovies receives the activity and runs after the preference is in place.
        MoviesMobileActivity.reloadMovies(this.activity);
    }
}
