package com.dorbetor.m4kbox;

import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Vector;

import app.ui.HideCatErrorListener;
import app.ui.HideCategoriesListener;
import app.ui.HideCategoryVolleyRequest;

/**
 * Manage categories on a phone: HideCatActivity's screen, asking the portal with the phone's
 * request and listener, which know its lists under their own names.
 */
public class HideMobileCatActivity extends HideCatActivity {
    public Vector<String> categoryNames = categories;
    public Vector<String> allCategories = categoryIds;
    public Vector<String> savedCategories = hiddenIds;
    public HashMap<String, String> requestParams;

    public static void showCategories(HideMobileCatActivity activity) {
        activity.hideProgress();
        refreshList(activity);
    }

    @Override
    protected void send(String url) {
        requestParams = params;
        Volley.newRequestQueue(this).add(new HideCategoryVolleyRequest(this, url, withIds(new HideCategoriesListener(this)), new HideCatErrorListener(this)));
    }
}
