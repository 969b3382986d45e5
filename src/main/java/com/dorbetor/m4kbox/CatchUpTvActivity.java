package com.dorbetor.m4kbox;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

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
 * of the chosen one, asked of the portal with get_simple_data_table. The first channel's guide
 * shows on opening.
 */
public class CatchUpTvActivity extends FragmentActivity {
    public Vector<LiveItem> channels = new Vector<>();
    public Vector<ContentEntry> programmes = new Vector<>();
    public EpgListingAdapter programmeAdapter;
    public ListView channelList;
    public ListView programmeList;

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
        ask(params("get_live_streams"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    Vector<String> names = new Vector<>();
                    for (int i = 0; i < array.length(); i++) {
                        if (array.getJSONObject(i).optInt("tv_archive") == 1) {
                            LiveItem channel = LiveItem.parse(array.getJSONObject(i));
                            channels.add(channel);
                            names.add(channel.name);
                        }
                    }
                    channelList.setAdapter(new ArrayAdapter<>(CatchUpTvActivity.this, android.R.layout.simple_list_item_1, names));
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
        Map<String, String> params = params("get_simple_data_table");
        params.put("stream_id", channel.streamId);
        ask(params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray listings = new JSONObject(response).getJSONArray("epg_listings");
                    programmes.clear();
                    for (int i = 0; i < listings.length(); i++) {
                        JSONObject listing = listings.getJSONObject(i);
                        ContentEntry entry = new ContentEntry();
                        entry.title = listing.optString("title");
                        entry.startTime = listing.optString("start");
                        entry.endTime = listing.optString("end");
                        programmes.add(entry);
                    }
                    programmeAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static Map<String, String> params(String action) {
        Map<String, String> params = new HashMap<>();
        params.put("username", AppConfig.username);
        params.put("password", AppConfig.password);
        params.put("action", action);
        return params;
    }

    public final void ask(final Map<String, String> params, Response.Listener<String> listener) {
        Volley.newRequestQueue(this).add(new StringRequest(1, AppConfig.serverUrl + AppConfig.playerApiPath, listener, new VolleyErrorLogger()) {
            @Override
            public Map<String, String> getParams() {
                return params;
            }
        });
    }
}
