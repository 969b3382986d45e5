package d8;

import org.json.JSONObject;

import app.ui.AppConfig;
import model.LiveItem;

/**
 * A live channel with the address of its stream.
 */
public class LiveChannel extends LiveItem {
    public String streamUrl;

    /**
     * Reads one get_live_streams entry and adds it to its category in LiveCategory.cached, when
     * that category is known and the stream is among the shown ones of LiveStreamCache.
     */
    public static LiveChannel fromJson(JSONObject json, int num) {
        LiveChannel channel = new LiveChannel();
        channel.fill(json);
        channel.num = num;
        channel.streamUrl = AppConfig.serverUrl + "/live/" + AppConfig.username + "/" + AppConfig.password + "/" + channel.streamId + ".ts";
        LiveCategory category;
        synchronized (LiveCategory.cached) {
            category = LiveCategory.cached.get(channel.categoryId);
        }
        if (category != null && LiveStreamCache.contains(channel.streamId)) {
            category.channels.add(channel);
            category.channelNames.add(channel.name);
        }
        return channel;
    }
}
