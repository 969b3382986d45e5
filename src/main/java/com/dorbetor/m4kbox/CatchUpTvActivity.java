/*
 * Loads get_live_streams and keeps only the channels with tv_archive 1, then shows the first one's
 * guide. Choosing a channel requests its guide with get_simple_data_table, and the reply refills
 * the shared programmes Vector. Choosing a programme builds a timeshift address from that
 * programme and the stored channel. All requests go through ask with form parameters from params.
 */
package com.dorbetor.m4kbox;

import android.app.UiModeManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import app.ui.AppConfig;
import app.ui.EpgListingAdapter;
import app.ui.VolleyErrorLogger;
import d8.ContentEntry;
import model.LiveItem;

/**
 * Catch-up TV: the portal's channels that keep an archive (tv_archive 1) and the programme guide
 * of the chosen one, asked of the portal with get_simple_data_table (titles in base64). The first
 * channel's guide shows on opening; a programme that has ended plays from the portal's archive.
 */
public class CatchUpTvActivity extends FragmentActivity {
    /**
     * Filled in the same loop as the list's names, so a list position is also an index into this
     * Vector.
     */
    public Vector<LiveItem> channels = new Vector<>();
    /**
     * The adapter holds this same Vector, so it is cleared and refilled in place and then followed
     * by notifyDataSetChanged.
     */
    public Vector<ContentEntry> programmes = new Vector<>();
    public EpgListingAdapter programmeAdapter;
    public ListView channelList;
    public ListView programmeList;
    /** The channel whose guide is shown. */
    public LiveItem channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_up_tv);
        channelList = findViewById(R.id.catchup_channels);
        programmeList = findViewById(R.id.catchup_programmes);
        programmeAdapter = new EpgListingAdapter(programmes, this);
        programmeList.setAdapter(programmeAdapter);
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadProgrammes(channels.get(position));
            }
        });
        programmeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playArchive(programmes.get(position));
            }
        });
        ask(params("get_live_streams"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    Vector<String> names = new Vector<>();
                    for (int i = 0; i < array.length(); i++) {
                        // optInt gives 0 when tv_archive is missing, so such channels are left
                        // out.
                        if (array.getJSONObject(i).optInt("tv_archive") == 1) {
                            LiveItem channel = LiveItem.parse(array.getJSONObject(i));
                            channels.add(channel);
                            names.add(channel.name);
                        }
                    }
                    channelList.setAdapter(new ArrayAdapter<>(CatchUpTvActivity.this, android.R.layout.simple_list_item_1, names));
                    // With no archived channels, no guide request is made.
                    if (!channels.isEmpty()) {
                        loadProgrammes(channels.get(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void loadProgrammes(LiveItem channel) {
        // Stored before the request, because playArchive reads it for the stream id.
        this.channel = channel;
        Map<String, String> params = params("get_simple_data_table");
        params.put("stream_id", channel.streamId);
        ask(params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // getJSONArray throws if epg_listings is missing; the catch then leaves the
                    // previous programmes in place.
                    JSONArray listings = new JSONObject(response).getJSONArray("epg_listings");
                    programmes.clear();
                    for (int i = 0; i < listings.length(); i++) {
                        JSONObject listing = listings.getJSONObject(i);
                        ContentEntry entry = new ContentEntry();
                        // The titles arrive base64-encoded, and the decoded bytes are read as
                        // UTF-8.
                        entry.title = new String(Base64.decode(listing.optString("title"), Base64.DEFAULT), StandardCharsets.UTF_8);
                        entry.startTime = listing.optString("start");
                        entry.endTime = listing.optString("end");
                        entry.startTimestamp = listing.optLong("start_timestamp");
                        entry.stopTimestamp = listing.optLong("stop_timestamp");
                        programmes.add(entry);
                    }
                    programmeAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Plays an ended programme from the portal's archive (/timeshift/user/password/minutes/
     * yyyy-MM-dd:HH-mm/stream_id.ts) in the player that series episodes use on this device.
     */
    public void playArchive(ContentEntry programme) {
        // The timestamps are in seconds, so they are multiplied by 1000 to compare with the clock;
        // a programme still running only shows a toast.
        if (programme.stopTimestamp * 1000 > System.currentTimeMillis()) {
            Toast.makeText(this, R.string.catchup_not_ended, Toast.LENGTH_SHORT).show();
            return;
        }
        // startTime must have at least 16 characters in "yyyy-MM-dd HH:mm…" form. Characters 0–9
        // and 11–15 are joined with a colon, and the time's colon becomes a dash, e.g. "…
        // 20:30:00" gives "…:20-30".
        String start = programme.startTime.substring(0, 10) + ":" + programme.startTime.substring(11, 16).replace(':', '-');
        // The duration in minutes uses integer division: start 1000 and stop 4630 give 3630 / 60 =
        // 60, so a partial minute is dropped.
        String url = AppConfig.serverUrl + "/timeshift/" + AppConfig.username + "/" + AppConfig.password + "/"
                + (programme.stopTimestamp - programme.startTimestamp) / 60 + "/" + start + "/" + channel.streamId + ".ts";
        // A TV or tablet uses the player that TvSeriesOneActivity.vodPlayer returns; other devices
        // use IjkSeriesMobilePlayerActivity.
        boolean tvOrTablet = HomeActivity.isTvDevice((UiModeManager) getSystemService(UI_MODE_SERVICE), getResources().getDisplayMetrics().densityDpi)
                || getResources().getBoolean(R.bool.isTablet);
        startActivity(new Intent(this, tvOrTablet ? TvSeriesOneActivity.vodPlayer(this) : IjkSeriesMobilePlayerActivity.class).putExtra("url", url));
    }

    /**
     * A new mutable map is returned on each call so callers can add fields such as stream_id.
     */
    public static Map<String, String> params(String action) {
        Map<String, String> params = new HashMap<>();
        params.put("username", AppConfig.username);
        params.put("password", AppConfig.password);
        params.put("action", action);
        return params;
    }

    public final void ask(final Map<String, String> params, Response.Listener<String> listener) {
        // POSTs to serverUrl plus playerApiPath with a new queue on each call; getParams sends the
        // map as form fields, and errors only go to VolleyErrorLogger.
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.POST, AppConfig.serverUrl + AppConfig.playerApiPath, listener, new VolleyErrorLogger()) {
            @Override
            public Map<String, String> getParams() {
                return params;
            }
        });
    }
}
