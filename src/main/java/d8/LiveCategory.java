package d8;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

/**
 * A live category with the channels the last get_live_streams reply put into it. Every category
 * read from the portal is kept in {@link #cached} by its id.
 */
public class LiveCategory {
    public static final Map<String, LiveCategory> cached = new LinkedHashMap<>();

    public String id;
    public String name;
    public String parentId;
    public int index;
    public final Vector<LiveChannel> channels = new Vector<>();
    public final Vector<String> channelNames = new Vector<>();

    public LiveCategory(String id, String name, String parentId, int index) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.index = index;
    }

    public static LiveCategory fromJson(JSONObject json, int index) {
        LiveCategory category = new LiveCategory(json.optString("category_id"), json.optString("category_name"),
                json.optString("parent_id", "0"), index);
        synchronized (cached) {
            cached.put(category.id, category);
        }
        return category;
    }
}
