package com.dorbetor.m4kbox.LiveTv;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.dorbetor.m4kbox.R;

import java.util.Vector;

import app.ui.AppConfig;
import d8.LiveCategory;
import d8.LiveChannel;
import x7.CacheDatabaseHelper;
import x7.CacheManager;
import x7.VodDb;

/**
 * The live screen the players share: the categories, the chosen category's channels and the
 * video. It opens on the first category that has channels ("Favourite" starts empty) and plays
 * its first channel. The subclasses hand the stream URL to their engine, which is made when the
 * screen shows and released when it leaves.
 */
public abstract class LiveTvPlayerActivity extends FragmentActivity {
    public Vector<LiveCategory> categories = new Vector<>();
    public Vector<LiveChannel> channels = new Vector<>();
    public LiveChannel currentChannel;
    public ListView categoryList;
    public ListView channelList;
    public FrameLayout videoFrame;

    /** Makes the engine, ready for play(). */
    protected abstract void createPlayer();

    protected abstract void play(String streamUrl);

    protected abstract void releasePlayer();

    /** The categories saved for this portal by HomeActivity.SaveCategoriesTask. */
    protected Vector<LiveCategory> loadCategories() {
        return new CacheManager(this).getCategories(AppConfig.portalId);
    }

    /** The channels SaveChannelsTask saved for the category, in the table named as it names it. */
    protected Vector<LiveChannel> loadChannels(LiveCategory category) {
        return new CacheDatabaseHelper(this).getChannels(AppConfig.portalId + "_" + category.id.replace(" ", "").trim());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv_player);
        categoryList = findViewById(R.id.live_categories);
        channelList = findViewById(R.id.live_channels);
        videoFrame = findViewById(R.id.live_video);

        // Categories hidden in the settings are left out, as their channels were when saved.
        Vector<String> hidden = new VodDb(this).getIds("catptable");
        Vector<String> names = new Vector<>();
        for (LiveCategory category : loadCategories()) {
            if (!hidden.contains(AppConfig.portalId + category.id)) {
                categories.add(category);
                names.add(category.name);
            }
        }
        categoryList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCategory(categories.get(position));
            }
        });
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playChannel(channels.get(position));
            }
        });
        for (LiveCategory category : categories) {
            showCategory(category);
            if (!channels.isEmpty()) {
                currentChannel = channels.get(0);
                break;
            }
        }
    }

    public void showCategory(LiveCategory category) {
        channels = loadChannels(category);
        Vector<String> names = new Vector<>();
        for (LiveChannel channel : channels) {
            names.add(channel.name);
        }
        channelList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    public void playChannel(LiveChannel channel) {
        currentChannel = channel;
        play(channel.streamUrl);
    }

    @Override
    protected void onStart() {
        super.onStart();
        createPlayer();
        if (currentChannel != null) {
            play(currentChannel.streamUrl);
        }
    }

    @Override
    protected void onStop() {
        releasePlayer();
        super.onStop();
    }
}
