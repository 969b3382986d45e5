/*
 * Builds Category objects from JSON category entries and registers each one in two static lookup
 * maps, by title and by id. MovieItem.parseMovie later uses categoriesById to find a movie's
 * category and append the movie to that category's list.
 */
package app.ui;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONObject;

public final class Category extends ConfigData {
    /**
     * Both maps are static and shared by every parse. A later category with the same title or id
     * replaces the earlier entry.
     */
    public static HashMap categoriesByTitle = new HashMap();
    public static HashMap categoriesById = new HashMap();
    public boolean active;
    public Vector<MovieItem> movies = new Vector<>();

    public static Category parseCategory(JSONObject categoryJson) {
        Category category = new Category();

        try {
            category.url = categoryJson.getString("id");
            category.name = categoryJson.getString("title");
            if (categoryJson.has("alias")) {
                categoryJson.getString("alias");
            }

            if (categoryJson.has("censored")) {
                // The int from "censored" goes into position; when the key is absent, position is
                // 0.
                category.position = categoryJson.getInt("censored");
            } else {
                category.position = 0;
            }

            // The maps are filled only after every read has succeeded, so an entry that throws is
            // never registered and the method returns null.
            categoriesByTitle.put(category.name, category);
            categoriesById.put(category.url, category);
        } catch (Exception e) {
            e.printStackTrace();
            category = null;
        }

        return category;
    }
}
