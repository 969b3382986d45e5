/*
 * Handles the Volley response for HideCatActivity. It parses a JSON array of category objects,
 * replaces the activity's categories list with their category_name strings, then refreshes the
 * list.
 */
package app.ui;

import com.dorbetor.m4kbox.HideCatActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import com.android.volley.Response;

public final class CategoryResponseListener implements Response.Listener {
    public final HideCatActivity activity;

    public CategoryResponseListener(HideCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        String data = (String) response;
        try {
            // The progress indicator is hidden on both paths. If parsing fails after clear, the
            // list is left empty or partly filled and refreshList is not called.
            this.activity.hideProgress();
            this.activity.categories.clear();
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject categoryJson = array.getJSONObject(i);
                this.activity.categories.add(categoryJson.getString("category_name"));
            }
            HideCatActivity.refreshList(this.activity);
        } catch (Exception e) {
            this.activity.hideProgress();
            e.printStackTrace();
        }
    }
}
