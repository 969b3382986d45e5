/*
 * Reads a get_live_streams entry into a LiveItem. fill is shared by parse and
 * LiveChannel.fromJson, so both read the same keys.
 */
package model;

import org.json.JSONObject;

/**
 * One entry of the portal's get_live_streams reply.
 */
public class LiveItem extends Channel {
    public String streamId;
    public String categoryId;
    public String icon;
    public String epgChannelId;
    public int num;

    public static LiveItem parse(JSONObject json) {
        LiveItem item = new LiveItem();
        item.fill(json);
        return item;
    }

    protected final void fill(JSONObject json) {
        name = json.optString("name");
        title = name;
        streamId = json.optString("stream_id");
        categoryId = json.optString("category_id");
        icon = json.optString("stream_icon");
        epgChannelId = json.optString("epg_channel_id");
        // optInt gives 0 when num is missing or not a number.
        num = json.optInt("num");
    }
}
