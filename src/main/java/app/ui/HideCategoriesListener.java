/*
 * Parses a JSON array response for HideMobileCatActivity, refills the activity's categoryNames
 * with each object's "category_name" in array order, logs the sizes of three category lists, then
 * calls showCategories to render them.
 */
package app.ui;

import android.util.Log;

import com.android.volley.Response;
import com.dorbetor.m4kbox.HideMobileCatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HideCategoriesListener implements Response.Listener {
    public final HideMobileCatActivity activity;

    public HideCategoriesListener(HideMobileCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String responseBody = (String) response;
        try {
            // Clearing first keeps a repeated response from duplicating names; if parsing fails,
            // the list stays empty or partly filled and showCategories is not called.
            activity.categoryNames.clear();
            JSONArray array = new JSONArray(responseBody);
            for (int i = 0; i < array.length(); ++i) {
                JSONObject categoryJson = array.getJSONObject(i);
                activity.categoryNames.add(categoryJson.getString("category_name"));
            }
            Log.d("HideMobileCatActivity", "onCreate: " + activity.allCategories.size());
            Log.d("HideMobileCatActivity", "onCreate: " + activity.savedCategories.size());
            Log.d("HideMobileCatActivity", "onCreate: " + activity.categoryNames.size());
            HideMobileCatActivity.showCategories(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
