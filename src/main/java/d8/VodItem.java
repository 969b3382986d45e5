package d8;

import java.util.Vector;

import org.json.JSONObject;

/**
 * A movie category of the portal; {@link #categories} holds the ones the movie screens list.
 */
public class VodItem {
    public static final Vector<VodItem> categories = new Vector<>();

    public String categoryId;
    public String name;

    public static VodItem fromJson(JSONObject json) {
        VodItem item = new VodItem();
        item.categoryId = json.optString("category_id");
        item.name = json.optString("category_name");
        return item;
    }
}
