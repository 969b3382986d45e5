/*
 * Runs the home screen of a streaming client. It picks one of three layouts by device class, shows
 * the clock, weather and network state, and turns taps on the live, movies, series and catch-up
 * tiles into either an activity start or a chain of Volley POSTs to the configured server. Each
 * step of a chain puts the next form body into the shared requestParams field before it queues the
 * request. Live categories and channels are parsed on AsyncTasks and merged into SQLite tables,
 * and cached static lists decide whether a tap must fetch first. At startup it also checks in with
 * remote services, and it can download and install an update APK once storage permission is
 * granted.
 */
package com.dorbetor.m4kbox;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.dorbetor.m4kbox.LiveTv.TvBoxExoNormalTvPlayerActivity;
import com.dorbetor.m4kbox.LiveTv.TvBoxIjkNormalTvPlayerActivity;
import com.dorbetor.m4kbox.LiveTv.TvBoxVlcNormalTvPlayerActivity;

import d8.LiveCategory;
import d8.LiveChannel;
import d8.LiveChannelCache;
import d8.LiveRecent;
import d8.LiveStreamCache;
import d8.MovieItem;
import d8.MovieRecent;
import d8.RecentCache;
import d8.SeriesItem;
import d8.SeriesRecent;
import d8.SeriesStreamCache;
import d8.VodItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.AppConfig;
import ui.LocaleWrapper;
import app.ui.DataCache;
import com.dorbetor.m4kbox.DeviceIdUtils;
import app.ui.HomeBackgroundTask;
import app.ui.HomeDelayedTask;
import app.ui.HomeFocusListener;
import app.ui.HomeErrorListener;
import app.ui.HomeParamsRequest;
import app.ui.HomeRequest;
import app.ui.HomeVolleyRequest;
import app.ui.HomeNetworkErrorListener;
import app.ui.LiveCategoriesListener;
import app.ui.LiveStreamsResponseListener;
import app.ui.HomeResponseListener;
import app.ui.MoviesFocusListener;
import app.ui.LiveChannelsErrorListener;
import app.ui.PublicIpListener;
import app.ui.EmptyErrorListener;
import app.ui.RemoteInfoListener;
import app.ui.SeriesFocusListener;
import app.ui.PrintErrorListener;
import app.ui.LiveChannelsListener;
import app.ui.VolleyErrorLogger;
import app.ui.SeriesStreamsListener;
import app.ui.SessionHolder;

import x7.CacheDatabaseHelper;
import x7.CacheManager;
import x7.DataHolder;
import x7.RecentChannelDb;
import x7.StateHolder;
import x7.VodDb;

import y8.NetworkUtils;

/**
 * Acts as its own Crypto.WeatherListener, so the result of loadWeather comes back through
 * onWeatherResult. It is also the click listener for every tile and menu entry wired in onCreate,
 * so onClick is the single place where taps are routed.
 */
public class HomeActivity extends FragmentActivity implements Crypto.WeatherListener, View.OnClickListener {

    /**
     * Registered in onCreate for ACTION_SCREEN_ON only. On each wake it starts a fresh
     * HomeActivity with NEW_TASK and CLEAR_TASK, which clears the task this activity belongs to,
     * so the user lands back on a newly created home screen.
     */
    public BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                Log.d("HomeActivity", "onReceive: screen off ho gai...");
                try{
                    Intent i = new Intent(HomeActivity.this, HomeActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivityForResult(i, 0);
                } catch(Exception e){e.printStackTrace();}
            }
        }
    };

    public TextView macIdText;
    public TextView pinText;
    public TextView connectingMsgText;
    public UiModeManager uiModeManager;

    public TextView timeText,dateText,cityText,maxTempText,minTempText, weatherConditionText;
    public ImageView weatherIcon,connectionIcon;

    public RelativeLayout tvLayout,moviesLayout,seriesLayout;
    public DisplayMetrics displayMetrics;

    /**
     * Refreshes the 12-hour clock and the date every 20 seconds by reposting itself. For example,
     * a time of 14:05 shows as 02:05 PM. The loop ends at the first run after onDestroy has set
     * destroyed, because the repost is then skipped.
     */
    public Runnable timeUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Calendar c = Calendar.getInstance();
                DateFormat df = new SimpleDateFormat("hh:mm a");
                DateFormat df2 = new SimpleDateFormat("dd/MM/yyyy");
                timeText.setText(df.format(c.getTime()));
                dateText.setText(df2.format(c.getTime()));
                if (!destroyed) {
                    new Handler().postDelayed(this, 20000);
                }
            } catch (Exception e) {
                Log.d("DevLog","Exception in setTime");
            }
        }
    };

    public boolean isTablet;

    /**
     * True for 3 seconds after a first Back press; a second press inside that window finishes the
     * activity.
     */
    public Boolean backPressedFlag = false;

    public String macId = "";
    public String currentTime = "";
    public String currentDate = "";

    public RelativeLayout topLayout;

    public String apkUrl = "";
    /**
     * Must reference the running ApkDownloadTask, because the progress dialog's Cancel button
     * cancels the task through this field rather than through the task itself.
     */
    public ApkDownloadTask downloadTask = null;

    public String deviceInfo = "";
    /**
     * Form body shared by the StringRequest overrides in this class. Their getParams copies this
     * map when Volley builds the request body, not when the request is created. Each flow replaces
     * it with a new map (username, password and action, or the four check-in fields) right before
     * queueing its request.
     */
    public HashMap<String, String> requestParams;

    public ExitResetRunnable exitResetRunnable = new ExitResetRunnable();

    /**
     * Raw display size in pixels, set in onCreate; static, so it keeps the values from the most
     * recently created instance.
     */
    public static int screenHeight;
    public static int screenWidth;

    /**
     * Set to true in onDestroy; the clock runnable checks it before reposting itself.
     */
    public boolean destroyed = false;

    /**
     * Both are created in onCreate before the first-run block and before any tile can be tapped.
     * SaveCategoriesTask merges the categories of each portal into categoryDb, and
     * SaveChannelsTask merges each category's channels into channelDb.
     */
    public CacheManager categoryDb;
    public CacheDatabaseHelper channelDb;

    /**
     * Sends a GET (a JsonObjectRequest with no body) to the given address and passes the JSON
     * object to VodInfoListener; errors are only printed. Each call builds its own RequestQueue.
     */
    public static void fetchVodInfo(HomeActivity activity, String action_url) {
        JsonObjectRequest vodInfoRequest = new JsonObjectRequest(action_url, new VodInfoListener(activity), new PrintErrorListener());
        Volley.newRequestQueue(activity).add(vodInfoRequest);
    }

    /**
     * Second step of the movies flow. loadVodCategories sets requestParams to action
     * get_vod_streams just before calling this, and HomeResponseListener receives the reply.
     */
    public static void fetchVodStreams(HomeActivity activity) {
        RequestQueue volleyQueue = Volley.newRequestQueue(activity);
        Request vodStreamRequest = new HomeVolleyRequest(activity, AppConfig.serverUrl + AppConfig.playerApiPath, new HomeResponseListener(activity), new HomeErrorListener(activity));
        // 10-second timeout with Volley's default single retry and backoff multiplier of 1. The
        // retry therefore waits up to 20 seconds, and a request can run about 30 seconds before
        // its error listener fires. Every server request in this class uses the same policy.
        vodStreamRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Skips Volley's response cache, so every tap reads fresh lists from the server instead of
        // an earlier reply.
        vodStreamRequest.setShouldCache(false);
        volleyQueue.add(vodStreamRequest);
    }

    /**
     * Builds the current-weather query from the stored latitude and longitude. It then runs the
     * query on a Crypto task with this activity as the listener, so the JSON text arrives in
     * onWeatherResult. Any exception here only skips the weather.
     */
    public final void loadWeather() {
        try {
            String latitude = AppConfig.latitude;
            String longitude = AppConfig.longitude;
            String weatherUrl = "http://api.openweathermap.org/data/2.5/weather?lat=" + latitude + "&lon=" + longitude
                    + "&APPID=YOUR_OPENWEATHERMAP_APP_ID";
            Crypto weatherTask = new Crypto();
            Log.d("DevLog", "set listener called weather task");
            weatherTask.listener = this;
            weatherTask.execute(new String[]{weatherUrl});
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DevLog", "Exception in display weather in else");
        }
    }

    /**
     * Fills the weather views from an OpenWeatherMap answer (temperatures in kelvin, the condition's
     * icon from the service's icon address); a missing answer leaves them as they are.
     */
    @Override
    public void onWeatherResult(String weatherJson) {
        try {
            JSONObject weather = new JSONObject(weatherJson);
            JSONObject main = weather.getJSONObject("main");
            JSONObject condition = weather.getJSONArray("weather").getJSONObject(0);
            cityText.setText(weather.getString("name"));
            weatherConditionText.setText(condition.getString("description"));
            Glide.with(this).load("http://openweathermap.org/img/w/" + condition.getString("icon") + ".png").into(weatherIcon);
            // Kelvin to Celsius, rounded. A temp_max of 300.15 gives 27.0 and shows 27°C; 288.71
            // gives 15.56 and shows 16°C.
            maxTempText.setText(Math.round(main.getDouble("temp_max") - 273.15) + "\u00B0C");
            minTempText.setText(Math.round(main.getDouble("temp_min") - 273.15) + "\u00B0C");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First step of the movies flow. openMovies has already set action get_vod_categories, so this
     * POST asks for the category list. A JSON array reply is collected into
     * DataCache.movieCategories, and the chain then continues with fetchVodStreams.
     */
    public final void loadVodCategories() {
        RequestQueue volleyqueu = Volley.newRequestQueue(this);
        StringRequest postMovieCategoriesRequest = new StringRequest(Request.Method.POST, AppConfig.serverUrl + AppConfig.playerApiPath, new Response.Listener() {
            @Override
            public final void onResponse(Object response) {
                String strResp = (String) response;
                try {
                    // Keys already stored in the movieptable table of VodDb. A category whose
                    // portalId plus categoryId string is found there is left out. For example,
                    // with portalId p1 a stored key p112 skips category 12, while category 13
                    // (p113) is added.
                    Vector oldmids = new VodDb(HomeActivity.this).getIds("movieptable");
                    JSONArray jsonarray = new JSONArray(strResp);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        VodItem vodItem = VodItem.fromJson(jsonarray.getJSONObject(i));
                        if (!oldmids.contains(AppConfig.portalId + vodItem.categoryId)) {
                            DataCache.movieCategories.add(vodItem);
                        }
                    }

                    // The category body has already been built and sent by this point, so the map
                    // can be replaced with the streams query before fetchVodStreams queues the
                    // next request.
                    requestParams = new HashMap<>();
                    requestParams.clear();
                    requestParams.put("username", AppConfig.username);
                    requestParams.put("password", AppConfig.password);
                    requestParams.put("action", "get_vod_streams");
                    fetchVodStreams(HomeActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only hides the connecting indicator. The loading message stays as it was and
                // nothing retries, so the user has to tap the tile again.
                hideConnectingIndicator();
                Log.d("mylog","Volley error : "+error);
            }
        }){
            @Override
            public final Map<String, String> getHeaders(){
                Map<String, String> map = new HashMap<String, String>();
                // Declares the body as a URL-encoded form, which is the format Volley's default
                // body encoding produces from getParams.
                map.put("Content-Type" ,"application/x-www-form-urlencoded");
                return  map;
            }
            @Override
            public final Map<String,String> getParams() {
                // When no map is set, the request goes out without a body. Otherwise Volley gets
                // its own copy, so replacing requestParams after this call does not change a body
                // that is already built.
                if (requestParams == null) return null;
                HashMap<String, String> params = new HashMap<>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }
        };
        postMovieCategoriesRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postMovieCategoriesRequest.setShouldCache(false);
        volleyqueu.add(postMovieCategoriesRequest);
    }

    /**
     * Queues a HomeParamsRequest whose reply goes to LiveChannelsListener, together with type,
     * which is passed on unchanged; errors go to LiveChannelsErrorListener.
     */
    public static void fetchLiveChannels(HomeActivity activity, String type) {
        RequestQueue volleyqueu = Volley.newRequestQueue(activity);
        Request liveChannelsRequest = new HomeParamsRequest(activity, AppConfig.serverUrl + AppConfig.playerApiPath, new LiveChannelsListener(activity, type), new LiveChannelsErrorListener(activity));
        liveChannelsRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        liveChannelsRequest.setShouldCache(false);
        volleyqueu.add(liveChannelsRequest);
    }

    /**
     * Live-TV entry used on phones (openLiveTvMobile). Unlike loadLiveCategories, the reply goes
     * straight to LiveCategoriesListener and not to SaveCategoriesTask, so this path writes
     * nothing into categoryDb.
     */
    public final void fetchLiveCategories(){
        RequestQueue volleyqueu = Volley.newRequestQueue(this);
        Request postLiveCategoriesRequest = new HomeVolleyRequest(this, AppConfig.serverUrl + AppConfig.playerApiPath, new LiveCategoriesListener(this), new HomeErrorListener(this));
        postLiveCategoriesRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postLiveCategoriesRequest.setShouldCache(false);
        volleyqueu.add(postLiveCategoriesRequest);
    }

    /**
     * Second step of the series flow. It targets seriesApiPath instead of playerApiPath, and
     * loadSeriesCategories sets action get_series just before calling it.
     */
    public static void fetchSeriesStreams(HomeActivity activity) {
        RequestQueue volleyqueu = Volley.newRequestQueue(activity);
        Request seriesRequest = new HomeRequest(activity, AppConfig.serverUrl + AppConfig.seriesApiPath, new SeriesStreamsListener(activity), new HomeNetworkErrorListener(activity));
        seriesRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        seriesRequest.setShouldCache(false);
        volleyqueu.add(seriesRequest);
    }

    /**
     * Same shape as loadVodCategories, applied to series. It posts with action
     * get_series_categories and keeps only categories whose portalId plus categoryId key is absent
     * from the seriesptable table. It then asks for the series list.
     */
    public final void loadSeriesCategories() {
        RequestQueue volleyqueu = Volley.newRequestQueue(this);
        StringRequest postSeriesCategoriesRequest = new StringRequest(Request.Method.POST, AppConfig.serverUrl + AppConfig.seriesApiPath, new Response.Listener() {
            @Override
            public final void onResponse(Object response) {
                String strResp = (String) response;
                try {
                    VodDb db = new VodDb(HomeActivity.this);
                    Vector oldmids = db.getIds("seriesptable");
                    JSONArray jsonarray = new JSONArray(strResp);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        SeriesItem seriesItem = SeriesItem.fromJson(jsonarray.getJSONObject(i));
                        if (!oldmids.contains(AppConfig.portalId + seriesItem.categoryId)) {
                            DataCache.seriesCategories.add(seriesItem);
                        }
                    }

                    // The map is replaced only after the whole category loop, so a parse error in
                    // the reply jumps to the catch and no series request is sent.
                    requestParams = new HashMap<String, String>();
                    requestParams.clear();
                    requestParams.put("username", AppConfig.username);
                    requestParams.put("password", AppConfig.password);
                    requestParams.put("action", "get_series");
                    fetchSeriesStreams(HomeActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideConnectingIndicator();
                Log.d("mylog","Volley error : "+error);
            }
        }){
            @Override
            public final Map<String, String> getHeaders(){
                Map<String, String> map = new HashMap<String, String>();
                map.put("Content-Type" ,"application/x-www-form-urlencoded");
                return  map;
            }
            @Override
            public final Map<String,String> getParams() {
                if (requestParams == null) return null;
                HashMap<String, String> params = new HashMap<>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }
        };
        postSeriesCategoriesRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postSeriesCategoriesRequest.setShouldCache(false);
        volleyqueu.add(postSeriesCategoriesRequest);
    }

    /**
     * Third step of the live flow for TV and tablet layouts. SaveCategoriesTask.onPostExecute
     * calls it once requestParams holds action get_live_streams. Failures go to
     * HomeNetworkErrorListener.
     */
    public static void fetchLiveStreams(HomeActivity activity){
        RequestQueue volleyqueu = Volley.newRequestQueue(activity);
        Request liveStreamsListRequest = new HomeVolleyRequest(activity, AppConfig.serverUrl + AppConfig.playerApiPath, new LiveStreamsResponseListener(activity), new HomeNetworkErrorListener(activity));
        liveStreamsListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        liveStreamsListRequest.setShouldCache(false);
        volleyqueu.add(liveStreamsListRequest);
    }

    /**
     * Second step of the live flow, after openLiveTv or the refresh entry has set action
     * get_live_categories. The raw reply text goes to SaveCategoriesTask, so parsing and database
     * writes run off the main thread.
     */
    public final void loadLiveCategories() {
        RequestQueue volleyqueu = Volley.newRequestQueue(this);
        StringRequest postLiveCategoriesRequest = new StringRequest(Request.Method.POST, AppConfig.serverUrl + AppConfig.playerApiPath, new Response.Listener() {
            @Override
            public final void onResponse(Object response) {
                String strResp = (String) response;
                try {
                    SaveCategoriesTask saveCategoriesTask = new SaveCategoriesTask();
                    saveCategoriesTask.execute(new String[]{strResp});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the movie and series error paths, this one logs nothing; it only removes
                // the indicator.
                hideConnectingIndicator();
            }
        }){
            @Override
            public final Map<String, String> getHeaders(){
                Map<String, String> map = new HashMap<String, String>();
                map.put("Content-Type" ,"application/x-www-form-urlencoded");
                return  map;
            }
            @Override
            public final Map<String,String> getParams() {
                if (requestParams == null) return null;
                HashMap<String, String> params = new HashMap<>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }
        };
        postLiveCategoriesRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postLiveCategoriesRequest.setShouldCache(false);
        volleyqueu.add(postLiveCategoriesRequest);
    }

    /**
     * Opens the system installer for app.apk in apkDirectory, choosing the route by API level.
     * From Android 8 it first needs the per-app install permission. From Android 7 it passes a
     * FileProvider content URI, and below that a plain file URI.
     */
    public final void installApk() {
        try {
            Log.d("HomeActivity", "installApkProgramatically: " + apkDirectory);
            Intent installIntent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse(String.format("package:%s", getPackageName())));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("HomeActivity", "installApkProgramatically: called0");
                boolean isallow = getPackageManager().canRequestPackageInstalls();
                // Without the permission, it opens the unknown-sources settings page with request
                // code 80. onActivityResult calls this method again once installs are allowed, so
                // the already downloaded file is installed without a new download.
                if (!isallow) {
                    Log.d("HomeActivity", "installApkProgramatically: called1");
                    startActivityForResult(installIntent, 80);
                } else {
                    Log.d("HomeActivity", "installApkProgramatically: called2");
                    // getUriForFile maps the file to a content URI through the FileProvider
                    // registered under the package-name-based authority; any failure there is
                    // caught and only logged below.
                    Uri apkUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(apkDirectory + "app.apk"));
                    Intent install = new Intent(Intent.ACTION_VIEW, apkUri);
                    install.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                    install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The read grant lets the installer open the content URI, which it would
                    // otherwise have no access to.
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(install, 0);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setDataAndType(FileProvider.getUriForFile(this, "com.dorbetor.m4kbox.provider", new File(apkDirectory + "app.apk")), "application/vnd.android.package-archive");
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(viewIntent, 0);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Below Android 7 a file URI may be handed to another app directly, so no provider
                // or URI grant is involved.
                Uri uri = Uri.fromFile(new File(apkDirectory, "app.apk"));
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 0);
            }
        }
        catch (Exception e) {
            Log.i("HomeActivity", "" + e.getMessage());
        }
    }

    /**
     * Set by ApkDownloadTask to the external download folder, ending in a slash, before that task
     * calls installApk; every install branch appends app.apk to it.
     */
    public String apkDirectory ="";

    /**
     * Handles returns from the unknown-sources settings page (code 79, or 80 once installs are
     * allowed), which resume the install. It also handles returns from SettingActivity (7777),
     * after which the background preference is read again so a background chosen there shows at
     * once.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 79 || requestCode == 80 && getPackageManager().canRequestPackageInstalls()) {
            Log.d("HomeActivity", "onActivityResult: called ");
            installApk();
        } else if (requestCode == 7777) {
            try {
                SharedPreferences background_pref = getSharedPreferences(
                        "backgroundPref", MODE_PRIVATE);
                String string_background = background_pref.getString(
                        "backgroundis", "back116");
                // Maps the stored name (default back116) to a drawable id; getIdentifier returns 0
                // when no drawable has that name.
                int id_back = getResources().getIdentifier(
                        string_background, "drawable", getPackageName());
                applyBackground(id_back);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (requestCode != 111 && SessionHolder.session != null) {
                String longitude = AppConfig.longitude;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters in this method. The layout must be set before the findViewById calls, and
     * topLayout must be found before applyBackground draws into it. categoryDb and channelDb must
     * exist before the first-run block and any tile tap use them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Read from a boolean resource, so the value follows the resource qualifiers of the
        // current configuration.
        isTablet = getResources().getBoolean(R.bool.isTablet);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Log.d("HomeActivity", "onCreate: " + isTablet + " " + displayMetrics.densityDpi + " " + displayMetrics.density + " " + displayMetrics.widthPixels + " " + displayMetrics.heightPixels);

        uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        SharedPreferences settingsfils1 = getSharedPreferences("MainScreenPreferences", MODE_PRIVATE);
        String str = settingsfils1.getString("stbmainscreen", "stbmainscreengrid");

        // Television UI mode at TV or xhdpi density gets the Android TV layout; otherwise isTablet
        // chooses the tablet or the phone layout. For example, a phone at 480 dpi in normal mode
        // gets activity_mobile_newhome.
        setContentView((isTvDevice(uiModeManager,displayMetrics.densityDpi))?
                R.layout.activity_newhome_androidtv :(isTablet)?
                R.layout.activity_newhome :R.layout.activity_mobile_newhome);

        AppConfig.activeServerUrl = AppConfig.serverUrl;

        // Empties every static content list, so each section's first tap after launch fetches from
        // the server again.
        clearCachedData();

        connectingMsgText = (TextView) this.findViewById(R.id.connecting_msg);
        pinText = (TextView) this.findViewById(R.id.pin_tv);
        macIdText = (TextView) this.findViewById(R.id.macid_tv);

        weatherIcon = this.findViewById(R.id.weather_icon2);
        cityText = this.findViewById(R.id.city2);
        maxTempText = this.findViewById(R.id.max_weather_temp2);
        minTempText = this.findViewById(R.id.min_weather_temp2);
        weatherConditionText = this.findViewById(R.id.weather_con2);

        timeText = this.findViewById(R.id.showtime);
        dateText = this.findViewById(R.id.showdate);

        tvLayout = this.findViewById(R.id.tv_layout);
        moviesLayout = this.findViewById(R.id.movies_layout);
        seriesLayout = this.findViewById(R.id.series_layout);

        tvLayout.setOnClickListener(this);
        moviesLayout.setOnClickListener(this);
        seriesLayout.setOnClickListener(this);

        // D-pad focus wraps around through catch-up: left from live and right from series land on
        // catch-up, and right from catch-up returns to live.
        tvLayout.setNextFocusLeftId(R.id.catchup_layout);
        seriesLayout.setNextFocusRightId(R.id.catchup_layout);
        tvLayout.setOnFocusChangeListener(new HomeFocusListener(this));
        moviesLayout.setOnFocusChangeListener(new MoviesFocusListener(this));
        seriesLayout.setOnFocusChangeListener(new SeriesFocusListener(this));
        View catchUpLayout = findViewById(R.id.catchup_layout);
        catchUpLayout.setOnClickListener(this);
        catchUpLayout.setNextFocusRightId(R.id.tv_layout);
        catchUpLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                view.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, hasFocus ? R.anim.zoom_in : R.anim.zoom_out));
            }
        });

        connectionIcon = findViewById(R.id.connection_icon);
        // Sets the icon once at startup; afterwards networkReceiver keeps it current with the same
        // mapping from connection type to drawable.
        String nett = NetworkUtils.getConnectionType(HomeActivity.this);
        if (nett.equalsIgnoreCase("wifi")) {
            connectionIcon.setImageResource(R.drawable.wifi_net);
        } else if(nett.equalsIgnoreCase("eth")) {
            connectionIcon.setImageResource(R.drawable.ethernet_net);
        } else {
            connectionIcon.setImageResource(R.drawable.nonetwork);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Listens for wifi and connectivity broadcasts; the receiver is unregistered in onDestroy.
        registerReceiver(networkReceiver, filter);

        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("hh:mm a");
        DateFormat df2 = new SimpleDateFormat("dd/MM/yyyy");
        timeText.setText(df.format(c.getTime()));
        dateText.setText(df2.format(c.getTime()));

        // The first refresh comes 20 seconds after the immediate set above; from then on the
        // runnable reposts itself.
        new Handler().postDelayed(timeUpdateRunnable, 20000);

        try {
            // A separate 24-hour time and a dashed date, so 14:05 becomes 14 : 05. These strings
            // are not shown; the check-in sends them as the time and date fields.
            Calendar c0 = Calendar.getInstance();
            DateFormat df0 = new SimpleDateFormat("HH : mm");
            DateFormat df1 = new SimpleDateFormat("dd - MM - yyyy");
            currentTime = df0.format(c0.getTime());
            currentDate = df1.format(c0.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout settingsll = (LinearLayout) this.findViewById(R.id.settings_ll);
        LinearLayout refreshl = (LinearLayout) this.findViewById(R.id.refresh_layout);
        settingsll.setOnClickListener(this);
        refreshl.setOnClickListener(this);
        // Both menu entries start hidden. MenuVisibilityRunnable shows only settings one second
        // later, and refresh stays hidden.
        settingsll.setVisibility(View.GONE);
        refreshl.setVisibility(View.GONE);
        new Handler().postDelayed(new MenuVisibilityRunnable(settingsll,refreshl), 1000);

        try {
            topLayout = (RelativeLayout) this.findViewById(R.id.top_relative_layout);
            SharedPreferences background_pref = getSharedPreferences("backgroundPref", MODE_PRIVATE);
            String string_background = background_pref.getString("backgroundis", "back116");
            int id_back = getResources().getIdentifier(string_background, "drawable", getPackageName());
            applyBackground(id_back);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Used in the update-check address and in deviceInfo; it is left unchanged if the
            // package lookup fails.
            AppConfig.versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) { }

        // Hide the status bar.
        if(isTablet){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);

            final ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }

            // Tablets also hide the navigation bar, and the visibility listener set at the end of
            // onCreate hides the bars again 2 seconds after they reappear.
            hideSystemUi(HomeActivity.this);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        categoryDb = new CacheManager(this);
        channelDb = new CacheDatabaseHelper(this);

        // HomeDelayedTask runs once, four seconds after creation, with this activity.
        new Handler().postDelayed(new HomeDelayedTask(this),4000);

        SharedPreferences homePrefs = getSharedPreferences("home_prefs", MODE_PRIVATE);
        // First-run setup, skipped once home_prefs holds good under home_pref3_2035. It drops the
        // cached live categories and the channel database and removes recent-channel row 1. It
        // then writes default sort orders, player choices, screen styles and a 0000 parental
        // password, and sets the marker. Clearing the app's data makes it run again.
        if (!homePrefs.getString("home_pref3_2035", "").equals("good")) {
            if(categoryDb!=null) categoryDb.deleteAll();
            if(channelDb!=null){
                try {
                    // Deletes the whole channel database file by name through the helper's stored
                    // context, rather than emptying its tables one by one.
                    Context dbContext = channelDb.context;
                    if (dbContext != null) {
                        dbContext.deleteDatabase("LiveTvChannelsDB11");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try{
                RecentChannelDb db = new RecentChannelDb(this);
                if(db.openDatabase() && db.getDatabase()!=null) db.database.execSQL("DELETE FROM recentChannel WHERE pk_id=1");
            } catch(Exception e){e.printStackTrace();}
            SharedPreferences sharedPref = getSharedPreferences("stb_sort_Pref", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("stb_sort_Pref_name", "stb_sort_latest");
            editor.commit();

            SharedPreferences sharedPrefs = getSharedPreferences("stb_series_sort_Pref", MODE_PRIVATE);
            SharedPreferences.Editor editd = sharedPrefs.edit();
            editd.putString("stb_series_sort_Pref_name", "stb_series_sort_latest");
            editd.commit();

            SharedPreferences sharedPrefs98 = getSharedPreferences("setautobootoption", MODE_PRIVATE);
            SharedPreferences.Editor dfr = sharedPrefs98.edit();
            dfr.putString("currentbootornot", "setno");
            dfr.commit();

            SharedPreferences sharedPrefs8 = getSharedPreferences("sortContentPreferences", MODE_PRIVATE);
            SharedPreferences.Editor dfr8 = sharedPrefs8.edit();
            dfr8.putString("contenttype", "loadallinone");
            dfr8.commit();

            SharedPreferences sharedPrefs6 = getSharedPreferences("LiveScreenPreferences", MODE_PRIVATE);
            SharedPreferences.Editor dfr6 = sharedPrefs6.edit();
            dfr6.putString("Livemainscreen", "Livescreennormal");
            dfr6.commit();

            SharedPreferences sharedPrefs01x = getSharedPreferences("Preferences", MODE_PRIVATE);
            SharedPreferences.Editor dfr01x = sharedPrefs01x.edit();
            dfr01x.putString("stbmodelis", "mag250");
            dfr01x.commit();

            SharedPreferences sharedPrefs11 = getSharedPreferences("StbHwPreferences", MODE_PRIVATE);
            SharedPreferences.Editor dfr11 = sharedPrefs11.edit();
            dfr11.putString("stbhwis", "hw17");
            dfr11.commit();

            SharedPreferences sharedPrefs2 = getSharedPreferences("livetvPreferences", MODE_PRIVATE);
            SharedPreferences.Editor dfr2 = sharedPrefs2.edit();
            dfr2.putString("tvlivestyle", "tvsmartstyle");
            dfr2.commit();

            SharedPreferences sharedPrefs3 = getSharedPreferences("vodPreferences", MODE_PRIVATE);
            SharedPreferences.Editor dfr3 = sharedPrefs3.edit();
            dfr3.putString("vodstyle", "gridstyle");
            dfr3.commit();

            SharedPreferences sharedPrefs4 = getSharedPreferences("liveplayerPreferences1", MODE_PRIVATE);
            SharedPreferences.Editor dfr4 = sharedPrefs4.edit();
            dfr4.putString("liveappplayer1", "liveexoplayer1");
            dfr4.commit();

            SharedPreferences sharedPrefs5 = getSharedPreferences("playerPreferences", MODE_PRIVATE);
            SharedPreferences.Editor dfr5 = sharedPrefs5.edit();
            dfr5.putString("appplayer", "vodexoplayer");
            dfr5.commit();

            SharedPreferences sharedPrefs7 = getSharedPreferences("Preferences", MODE_PRIVATE);
            SharedPreferences.Editor dfr7 = sharedPrefs7.edit();
            dfr7.putString("portalpass", "0000");
            dfr7.commit();

            // Setting this marker ends the first-run block for every later launch; commit writes
            // it synchronously.
            SharedPreferences homeSharedPref = getSharedPreferences("home_prefs", MODE_PRIVATE);
            SharedPreferences.Editor editor3 = homeSharedPref.edit();
            editor3.putString("home_pref3_2035", "good");
            editor3.commit();

            SharedPreferences globalshp3 = getSharedPreferences("MainScreenPreferences", MODE_PRIVATE);
            SharedPreferences.Editor edit3 = globalshp3.edit();
            edit3.putString("stbmainscreen", "stbmainscreengrid");
            edit3.commit();
        }

        AppConfig.currentIndex = -1;
        destroyed = false;
        String longitude = AppConfig.longitude;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
        screenWidth = wm.getDefaultDisplay().getWidth();

        try{
            // The first id returned by DeviceIdUtils is shown on screen and sent as macid at
            // check-in; if the lookup throws, macId stays empty.
            String[] ids = DeviceIdUtils.getDeviceIds(this);
            macId = (ids.length > 1)? ids[0] : ids[0];
        } catch(Exception e){e.printStackTrace();}
        try{
            // Joins the version name, SDK level, ibo and model with underscores. On API 29, for
            // example, the middle reads _29_ibo_.
            deviceInfo = AppConfig.versionName + "_" + Build.VERSION.SDK_INT +"_"+ "ibo" + "_" + Build.MODEL;
        } catch(Exception e){e.printStackTrace();}

        macIdText.setText(macId);

        String userName;
        SharedPreferences accesstype = getSharedPreferences("mainAppPref", MODE_PRIVATE);
        // The top label shows the stored PIN, or the stored username when the access type is not
        // PIN_TYPE. The stored default no is shown as an empty label.
        String logAccess = accesstype.getString("isUsernameOrPin", "PIN_TYPE");
        if(logAccess.equals("PIN_TYPE")){
            SharedPreferences loginauthsfils = getSharedPreferences("loginauthprefs", MODE_PRIVATE);
            userName = loginauthsfils.getString("loguserpin", "no");
            if(userName.equals("no")) pinText.setText("");
            else pinText.setText(userName);
        } else{
            SharedPreferences loginauthNsfils = getSharedPreferences("loginauthprefs", MODE_PRIVATE);
            userName = loginauthNsfils.getString("usernameauth", "no");
            if(userName.equals("no")) pinText.setText("");
            else pinText.setText(userName);
        }

        // Read after the first-run block, so a fresh install picks up the 0000 that was just
        // written.
        AppConfig.parentPassword = getSharedPreferences("Preferences", MODE_PRIVATE).getString("portalpass", "0000");

        IntentFilter filter1 = new IntentFilter(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenOnReceiver, filter1);
        // The check-in runnable first runs half a second after creation and then polls until a
        // network is connected.
        new Handler().postDelayed(deviceInfoRunnable, 500);

        try {
            Intent intent = getIntent();
            if(intent!=null){
                Bundle bundle = intent.getExtras();
                if(bundle!= null){
                    String playlist = bundle.getString("playlist", "");
                    if(playlist!=null && !playlist.isEmpty()){
                        playlist.equals("yes");
                    }
                } else Log.d("HomeActivity", "onCreate: bundle null");
            } else Log.d("HomeActivity", "onCreate: intent null");
        } catch(Exception e){e.printStackTrace();}
        if(DataHolder.instance==null) DataHolder.instance = new DataHolder();
        if(StateHolder.instance==null) StateHolder.instance=new StateHolder();
        // When either the navigation or the fullscreen flag is cleared, meaning a bar was
        // revealed, tablets hide the bars again after 2 seconds. On other devices the posted
        // runnable does nothing.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0 || (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isTablet)hideSystemUi(HomeActivity.this);
                        }
                    }, 2000);
                }
            }
        });
    }

    /**
     * Built by SaveCategoriesTask, with Favourite first and then the server's order.
     * SaveChannelsTask reads it, so the category step must finish before channels are saved.
     */
    public Vector<LiveCategory> channelGroups = new Vector<>();

    /**
     * Category names kept parallel to channelGroups; used to find stored categories that the
     * server no longer lists.
     */
    public Vector<String> categoryNames = new Vector<>();

    /**
     * Merges channels into channelDb category by category and then opens the live section. It
     * reads each group's channels and channelNames from channelGroups, so those must already be
     * filled.
     */
    public final class SaveChannelsTask extends AsyncTask {

        @Override
        public final void onProgressUpdate(Object[] values) {
            String[] loadingMsg = (String[]) values;
            showLoadingMessage(loadingMsg[0]);
        }

        @Override
        public final void onPostExecute(Object o) {
            String s = (String) o;
            try {
                hideConnectingIndicator();
                openSection("live");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final Object doInBackground(Object[] params) {
            String[] jsonStr = (String[]) params;
            try {
                JSONArray jsonarray1 = new JSONArray(jsonStr[0]);
                // Channels are numbered from 1 in reply order, so the tenth entry gets 10.
                int channelNumber=0;
                for (int i = 0; i < jsonarray1.length(); i++) {
                    JSONObject jsonobject = jsonarray1.getJSONObject(i);
                    LiveChannel.fromJson(jsonobject, channelNumber + 1);
                    channelNumber++;
                }

                if (channelGroups != null) {
                    for (int i = 0; i < channelGroups.size(); i++) {
                        // The progress text shows the position among all groups, Favourite and
                        // History included; the third of 12 groups ends in 3/12).
                        publishProgress(new String[]{getResources().getString(R.string.saving_live_channels_of_cat) + (i + 1) + "/" + channelGroups.size() + ")"});
                        // Favourite and History are skipped, so their tables are never rewritten
                        // from the server list.
                        if (channelGroups.get(i).name.equals("Favourite") || (channelGroups.get(i).name.equals("History"))) { } else {
                            // The table name is portalId, an underscore, then the group id with
                            // spaces removed; portal p1 and id Sports 2 give p1_Sports2.
                            String tableName = AppConfig.portalId +"_"+ channelGroups.get(i).id.replace(" ", "").trim();
                            SharedPreferences sortPrefs = getSharedPreferences("SortManagementPref", MODE_PRIVATE);
                            String categorySort = sortPrefs.getString(tableName, "");
                            // With no saved sort for this table, it is reset and refilled in
                            // server order. With a saved sort the existing rows and their order
                            // stay: missing channels are appended and channels no longer in the
                            // group are deleted.
                            if (categorySort == null || categorySort.isEmpty()) {
                                channelDb.resetTable(tableName);
                                channelDb.addChannels(channelGroups.get(i).channels,tableName);
                            } else {
                                Vector<String> cnames = channelDb.getChannelNames(tableName);
                                for (LiveChannel channel : channelGroups.get(i).channels) {
                                    if (!cnames.contains(channel.name))
                                        channelDb.addChannel(channel, tableName);
                                }

                                // Deletion targets the name with the separator characters removed,
                                // so p1_Sports2 becomes p1Sports2. A database handle is opened and
                                // closed for each removed channel.
                                for (String tb : cnames) {
                                    if (!channelGroups.get(i).channelNames.contains(tb)) {
                                        // table names are stored without separator characters
                                        String table = tableName.replaceAll("[-,.:/+_]", "");
                                        channelDb.createTable(table);
                                        SQLiteDatabase writableDatabase = channelDb.getWritableDatabase();
                                        writableDatabase.delete(table, "channel_name = ?", new String[]{String.valueOf(tb)});
                                        writableDatabase.close();
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) { e.printStackTrace(); }
            return "";
        }
    }

    public int retryCount=0;

    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            try{
                if(retryCount<5) new Handler().postDelayed(retryRunnable, 1000);
                retryCount++;
            } catch(Exception e){e.printStackTrace();}
        }
    };

    /**
     * Parses the live-category reply off the main thread, rebuilds channelGroups and
     * categoryNames, and merges them into categoryDb for the current portal. When it finishes, it
     * asks for the live streams.
     */
    public final class SaveCategoriesTask extends AsyncTask {

        @Override
        public final void onProgressUpdate(Object[] values) {
            String[] loadingMsg = (String[]) values;
            showLoadingMessage(loadingMsg[0]);
        }

        @Override
        public final void onPostExecute(Object o) {
            String s = (String) o;
            try {
                // Runs on the main thread after the save. It switches requestParams to
                // get_live_streams and continues the chain even if parsing failed, because
                // doInBackground catches its own errors and still returns an empty string.
                requestParams = new HashMap<>();
                requestParams.clear();
                requestParams.put("username", AppConfig.username);
                requestParams.put("password", AppConfig.password);
                requestParams.put("action", "get_live_streams");
                showLoadingMessage(getResources().getString(R.string.loading_live_tv_channel));
                fetchLiveStreams(HomeActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final Object doInBackground(Object[] params) {
            String[] jsonStr = (String[]) params;
            try {
                categoryNames.clear();
                channelGroups.clear();
                // Favourite is always the first group, so an empty or unparsable reply still
                // leaves one group in the list.
                channelGroups.add(new LiveCategory("Favourite", "Favourite", "0", 1));
                categoryNames.add("Favourite");
                // The numbers given to parsed categories start after Favourite's 1. The
                // pre-increment makes the first server category 3, so three categories get 3, 4
                // and 5.
                int index=2;
                JSONArray jsonarray = new JSONArray(jsonStr[0]);
                for (int i = 0; i < jsonarray.length(); i++) {
                    publishProgress(new String[]{getResources().getString(R.string.saving_live_cat) + (i + 1) + "/" + jsonarray.length() + ")"});
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    LiveCategory liveCat = LiveCategory.fromJson(jsonobject, (++index));
                    channelGroups.add(liveCat);
                    categoryNames.add(liveCat.name);
                }
                if (categoryDb != null) {
                    // A portal with no stored categories is written in full after deleteAll.
                    // Otherwise the names are merged: new ones are added and vanished ones
                    // deleted.
                    if (categoryDb.getCategories(AppConfig.portalId).isEmpty()) {
                        categoryDb.deleteAll();
                        categoryDb.addCategories(channelGroups, AppConfig.portalId);
                    } else {
                        Vector<String> cnames = categoryDb.getCategoryNames(AppConfig.portalId);
                        if (cnames != null) {
                            for (LiveCategory cat : channelGroups) {
                                if (!cnames.contains(cat.name))
                                    categoryDb.addCategory(cat, AppConfig.portalId);
                            }

                            // A vanished name is deleted from the table named by portalId with
                            // -,.:/+_ removed; a portal id of a.b:80 uses the table ab80.
                            for (String tb : cnames) {
                                if (!categoryNames.contains(tb)) {
                                    Log.d("HomeActivity", "delete Cat: " + tb);
                                    try {
                                        // table names are stored without separator characters
                                        String table = AppConfig.portalId.replaceAll("[-,.:/+_]", "");
                                        categoryDb.createTable(table);
                                        SQLiteDatabase writableDatabase = categoryDb.getWritableDatabase();
                                        writableDatabase.delete(table, "catname = ?", new String[]{String.valueOf(tb)});
                                        writableDatabase.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) { e.printStackTrace(); }
            return "";
        }
    }

    public Thread workerThread;

    /**
     * Each tile first sets a loading message. Only live TV checks connectivity before starting; it
     * sends TV and tablet layouts through the database-backed flow and phones through
     * openLiveTvMobile.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()){
                case R.id.tv_layout:
                    try{
                        showLoadingMessage(getResources().getString(R.string.loading_please_wait));
                        Boolean isNetworkConnectedOrNot = isNetworkConnected(getApplication());
                        if(isNetworkConnectedOrNot){
                            if(isTvDevice((UiModeManager) getSystemService(UI_MODE_SERVICE),displayMetrics.densityDpi)|| isTablet){
                                openLiveTv();
                            }else{
                                openLiveTvMobile();
                            }
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.make_sure_you_are_connected_to_network), Toast.LENGTH_LONG).show();
                        }
                    } catch(Exception e){e.printStackTrace();}
                    break;
                case R.id.movies_layout:
                    try{
                        showLoadingMessage(getResources().getString(R.string.loading_please_wait));
                        openMovies();
                    } catch(Exception e){e.printStackTrace();}
                    break;
                case R.id.series_layout:
                    try{
                        showLoadingMessage(getResources().getString(R.string.loading_please_wait));
                        openSeries();
                    } catch(Exception e){e.printStackTrace();}
                    break;
                case R.id.catchup_layout:
                    openSection("catchup");
                    break;
                case R.id.settings_ll:
                    try {
                        showLoadingMessage(getResources().getString(R.string.loading_please_wait));
                        Intent intent4 = new Intent(this, SettingActivity.class);
                        // Started for a result, so onActivityResult (code 7777) can reapply the
                        // background chosen in settings.
                        startActivityForResult(intent4, 7777);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.refresh_layout:
                    try {
                        // Refresh empties every cached list and restarts the live-category
                        // download, which repopulates categoryDb through SaveCategoriesTask.
                        clearCachedData();
                        showConnectingIndicator();
                        showLoadingMessage(getResources().getString(R.string.loading_live_tv_categories));
                        requestParams = new HashMap<>();
                        requestParams.clear();
                        requestParams.put("username", AppConfig.username);
                        requestParams.put("password", AppConfig.password);
                        requestParams.put("action", "get_live_categories");
                        loadLiveCategories();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch(Exception e){e.printStackTrace();}
    }

    /**
     * Two presses within 3 seconds exit. The first press shows a hint and sets backPressedFlag,
     * and a runnable clears it 3 seconds later. After finish, exitResetRunnable also clears it
     * after 1.5 seconds.
     */
    @Override
    public final void onBackPressed() {
        if(backPressedFlag){
            finish();
            new Handler().postDelayed(exitResetRunnable, 1500);
        } else {
            Toast.makeText(this, getResources().getString(R.string.press_back_again_to_exit),Toast.LENGTH_SHORT).show();
            backPressedFlag = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedFlag = false;
                }
            },3000);
        }
    }

    public final void openLiveTv() {
        try{
            if(categoryDb!=null) {
                SharedPreferences sharedPref = getSharedPreferences("sortContentPreferences", MODE_PRIVATE);
                String contentOption = sharedPref.getString("contenttype", "loadallinone");
                // Opens the live section directly when the portal has stored categories and
                // loading is not set to loadonruntime, or when LiveCategory.cached has entries. On
                // first launch both are empty, so the categories are fetched. With loadonruntime,
                // only the in-memory cache counts.
                if((!categoryDb.getCategories(AppConfig.portalId).isEmpty() && !contentOption.equals("loadonruntime"))
                        || (!LiveCategory.cached.isEmpty())) {
                    openSection("live");
                } else {
                    showConnectingIndicator();
                    showLoadingMessage(getResources().getString(R.string.loading_live_tv_categories));
                    requestParams = new HashMap<>();
                    requestParams.clear();
                    requestParams.put("username", AppConfig.username);
                    requestParams.put("password", AppConfig.password);
                    requestParams.put("action", "get_live_categories");
                    loadLiveCategories();
                }
            }
        } catch(Exception e){ e.printStackTrace();}
    }

    public final void openLiveTvMobile() {
        try{
            // Phones check only LiveChannelCache.categories, which clearCachedData empties, so the
            // first tap after launch or refresh always downloads.
            if(!(LiveChannelCache.categories.isEmpty())) {
                openSection("live");
            } else {
                showConnectingIndicator();
                requestParams = new HashMap<>();
                requestParams.clear();
                requestParams.put("username", AppConfig.username);
                requestParams.put("password", AppConfig.password);
                requestParams.put("action", "get_live_categories");
                fetchLiveCategories();
            }
        } catch(Exception e){ e.printStackTrace();}
    }

    public final void openMovies() {
        try{
            // VodItem.categories decides: if it is empty, fetch first. Otherwise TV mode and
            // tablets open MoviesOneActivity and phones open MoviesMobileActivity.
            if(!(VodItem.categories.isEmpty())) {
                Intent intent1;
                if(isTvDevice((UiModeManager) getSystemService(UI_MODE_SERVICE),displayMetrics.densityDpi)) {
                    intent1 = new Intent(HomeActivity.this, MoviesOneActivity.class);
                } else {
                    if(!isTablet){
                        startActivity(new Intent(HomeActivity.this, MoviesMobileActivity.class));
                        return;
                    }else intent1 = new Intent(HomeActivity.this, MoviesOneActivity.class);
                }
                startActivity(intent1);
            } else {
                showConnectingIndicator();
                requestParams = new HashMap<>();
                requestParams.clear();
                requestParams.put("username", AppConfig.username);
                requestParams.put("password", AppConfig.password);
                requestParams.put("action", "get_vod_categories");
                loadVodCategories();
            }
        } catch(Exception e){e.printStackTrace();}
    }

    public final void openSeries() {
        try{
            // Same routing as openMovies, using the series screens and keyed on
            // SeriesItem.categories.
            if (!(SeriesItem.categories.isEmpty())) {
                Intent intent2;
                if(isTvDevice((UiModeManager) getSystemService(UI_MODE_SERVICE),displayMetrics.densityDpi)) {
                    intent2 = new Intent(HomeActivity.this, TvSeriesOneActivity.class);
                } else{
                    if(!isTablet){
                        startActivity(new Intent(HomeActivity.this, TvSeriesMobileActivity.class));
                        return;
                    }else intent2 = new Intent(HomeActivity.this, TvSeriesOneActivity.class);
                }
                startActivity(intent2);
            } else {
                showConnectingIndicator();
                requestParams = new HashMap<>();
                requestParams.clear();
                requestParams.put("username", AppConfig.username);
                requestParams.put("password", AppConfig.password);
                requestParams.put("action", "get_series_categories");
                loadSeriesCategories();
            }
        } catch(Exception e){e.printStackTrace();}
    }

    /**
     * Updates only the connection icon on wifi or connectivity broadcasts; a null connection type
     * leaves the icon as it was.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String nett = NetworkUtils.getConnectionType(HomeActivity.this);
                if(nett!=null && connectionIcon!=null) {
                    if (nett.equalsIgnoreCase("wifi")) {
                        connectionIcon.setImageResource(R.drawable.wifi_net);
                    } else if (nett.equalsIgnoreCase("eth")) {
                        connectionIcon.setImageResource(R.drawable.ethernet_net);
                    } else {
                        connectionIcon.setImageResource(R.drawable.nonetwork);
                    }
                }
            } catch (Exception e){e.printStackTrace();}
            Boolean isNetworkConnectedOrNot = isNetworkConnected(HomeActivity.this);
        }
    };

    @Override
    public final void onDestroy() {
        // Setting destroyed stops the clock loop at its next run. Unregistering a receiver that is
        // not registered throws, and the catch absorbs that.
        try{
            destroyed = true;
            if(networkReceiver!=null) unregisterReceiver(networkReceiver);
            if(screenOnReceiver!=null) unregisterReceiver(screenOnReceiver);
        }catch(Exception e){e.printStackTrace();}
        super.onDestroy();
    }

    /**
     * True only in television UI mode at TV density (213 dpi) or xhdpi (320 dpi). A TV-mode box at
     * 240 dpi, or any non-TV device, returns false and falls back to tablet or phone handling. If
     * the mode lookup throws, the result is false.
     */
    public static boolean isTvDevice(UiModeManager uiModeManager,int densityDpi){
        boolean isTv = false;
        try {
            if((uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION && densityDpi == DisplayMetrics.DENSITY_TV) ||
                    (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION && densityDpi == DisplayMetrics.DENSITY_XHIGH)){
                isTv=true;
            }else isTv=false;
        } catch(Exception e){
            e.printStackTrace();
        }
        return isTv;
    }

    /**
     * Chooses the TV player from liveappplayer1. liveandroidplayer1 starts the Ijk activity, and
     * liveexoplayer1 (also the default when unset) starts the Exo one. Any other value starts the
     * VLC one.
     */
    public final void openLivePlayerTv() {
        try {
            SharedPreferences sharedPref = getSharedPreferences("liveplayerPreferences1", MODE_PRIVATE);
            String playerName = sharedPref.getString("liveappplayer1", "liveexoplayer1");
            Intent mIntentLivePlayer = null;
            if (playerName.equalsIgnoreCase("liveandroidplayer1")) {
                mIntentLivePlayer = new Intent(HomeActivity.this, TvBoxIjkNormalTvPlayerActivity.class);
            } else if (playerName.equalsIgnoreCase("liveexoplayer1")) {
                mIntentLivePlayer = new Intent(HomeActivity.this, TvBoxExoNormalTvPlayerActivity.class);
            } else {
                mIntentLivePlayer = new Intent(HomeActivity.this, TvBoxVlcNormalTvPlayerActivity.class);
            }
            startActivity(mIntentLivePlayer);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Every value of liveappplayer1 leads to ExoMobileChannelsActivity, so phones always get that
     * screen.
     */
    public final void openExoLiveTv() {
        try {
            SharedPreferences sharedPref = getSharedPreferences("liveplayerPreferences1", MODE_PRIVATE);
            String playerName = sharedPref.getString("liveappplayer1", "liveexoplayer1");
            Intent mIntentLivePlayer = null;
            if (playerName.equalsIgnoreCase("liveandroidplayer1")) {
                mIntentLivePlayer = new Intent(HomeActivity.this, ExoMobileChannelsActivity.class);
            } else if (playerName.equalsIgnoreCase("liveexoplayer1")) {
                mIntentLivePlayer = new Intent(HomeActivity.this, ExoMobileChannelsActivity.class);
            } else {
                mIntentLivePlayer = new Intent(HomeActivity.this, ExoMobileChannelsActivity.class);
            }
            startActivity(mIntentLivePlayer);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * catchup goes straight to CatchUpTvActivity. Any other section opens openLivePlayerTv on
     * TV-mode and tablet devices and openExoLiveTv on phones.
     */
    public final void openSection(String section) {
        try {
            if(section.equals("catchup")){
                startActivity(new Intent(this, CatchUpTvActivity.class));
                return;
            }
            if(isTvDevice((UiModeManager) getSystemService(UI_MODE_SERVICE),displayMetrics.densityDpi)) {
                SharedPreferences liveScreenPrefs = getSharedPreferences("LiveScreenPreferences", Context.MODE_PRIVATE);
                String livesceenopt = liveScreenPrefs.getString("Livemainscreen", "Livescreenclassic");
                if(livesceenopt.equals("Livescreenclassic")){
                    openLivePlayerTv();
                } else openLivePlayerTv();
            } else if(isTablet) {
                SharedPreferences liveScreenPrefs = getSharedPreferences("LiveScreenPreferences", Context.MODE_PRIVATE);
                liveScreenPrefs.getString("Livemainscreen", "Livescreenclassic").equals("Livescreenclassic");
                openLivePlayerTv();
            } else {
                SharedPreferences liveScreenPrefs = getSharedPreferences("LiveScreenPreferences", MODE_PRIVATE);
                String livesceenopt = liveScreenPrefs.getString("Livemainscreen", "Livescreenclassic");
                if (livesceenopt.equals("Livescreenclassic")) {
                    openExoLiveTv();
                } else openExoLiveTv();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Wraps the base context with LocaleWrapper before the activity uses it, so resource lookups
     * such as the loading messages go through the wrapped context.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    /**
     * Loads the drawable into topLayout through Glide with center crop and disk caching. The
     * settings background color shows while loading and stays if loading fails. A synchronous
     * exception also falls back to that color.
     */
    public final void applyBackground(int id) {
        try {
            Glide.with(this).load(id).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget<Drawable>() {

                @Override
                public final void onLoadCleared(Drawable errorDrawable) {
                }

                @Override
                public final void onResourceReady(Drawable resource, Transition transition) {
                    topLayout.setBackground(resource);
                }

                @Override
                public final void onLoadFailed(Drawable errorDrawable) {
                    topLayout.setBackgroundColor(ContextCompat
                            .getColor(HomeActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public final void onLoadStarted(Drawable placeholder) {
                    topLayout.setBackgroundColor(ContextCompat
                            .getColor(HomeActivity.this, R.color.colorSettingBackground));
                }
            });
        } catch (Exception e) {
            try {
                topLayout
                        .setBackgroundColor(ContextCompat
                                .getColor(HomeActivity.this, R.color.colorSettingBackground));
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Shows the progress view; the error listeners and SaveChannelsTask hide it again.
     */
    public final void showConnectingIndicator() {
        try{
            findViewById(R.id.connecting_indicator).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showLoadingMessage(String message) {
        try {
            if (connectingMsgText != null) {
                // Pads the message with wide blank margins and adds four trailing dots, so Loading
                // shows as Loading.... centered between spaces.
                connectingMsgText.setText("                   " + message + "....              ");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Posts a HomeBackgroundTask onto the main thread, so it can be run from any thread.
     */
    public final class UiThreadRunner implements Runnable {
        @Override
        public final void run() {
            try{
                runOnUiThread(new HomeBackgroundTask(HomeActivity.this));
            } catch(Exception e){e.printStackTrace();}
        }
    }

    /**
     * Clears the static content, category and recent lists that the open methods test for
     * emptiness. After this, every section fetches again on its next tap.
     */
    public final void clearCachedData(){
        try {
            LiveChannelCache.categories.clear();
            LiveStreamCache.streams.clear();
            VodItem.categories.clear();
            MovieItem.items.clear();
            SeriesStreamCache.streams.clear();
            SeriesItem.categories.clear();
            DataCache.reset();
            DataCache.liveRecentList.clear();
            DataCache.liveRecentNames.clear();
            RecentCache.live.clear();
            LiveRecent.items.clear();
            DataCache.movieRecentList.clear();
            DataCache.movieRecentNames.clear();
            RecentCache.movies.clear();
            MovieRecent.items.clear();
            DataCache.seriesRecentList.clear();
            DataCache.seriesRecentNames.clear();
            RecentCache.series.clear();
            SeriesRecent.items.clear();
            LiveCategory.cached.clear();
        } catch(Exception e){e.printStackTrace();}
    }

    public final void hideConnectingIndicator() {
        try{
            findViewById(R.id.connecting_indicator).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Retries every 800 ms until a network is up, then sends the device check-in requests
    public Runnable deviceInfoRunnable = new Runnable() {
        @Override
        public void run() {
            // On the first connected run it queues four requests in order: the update check, the
            // public IP lookup, a JSON request to an address built from two decrypted pieces, and
            // the device registration.
            Boolean isNetworkConnectedOrNot = isNetworkConnected(getApplication());
            if (!isNetworkConnectedOrNot) {
                new Handler().postDelayed(this, 800);
            }
            if (isNetworkConnectedOrNot) {
                Log.d("DevLog", "1 execute");
                try{
                    // The installed version name is the last path segment, so the server answers
                    // for the version that is running.
                    String updateUrl = "http://updates.example/4k_uhd/update/updaterequest/" + AppConfig.versionName;
                    try{
                        StringRequest updateCheckRequest = new StringRequest(Request.Method.GET, updateUrl, new UpdateCheckListener(HomeActivity.this), new VolleyErrorLogger());
                        Volley.newRequestQueue(HomeActivity.this).add(updateCheckRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String longitude = AppConfig.longitude;
                    StringRequest publicIpRequest = new StringRequest(Request.Method.GET, "http://checkip.amazonaws.com", new PublicIpListener(HomeActivity.this), new HomeErrorListener(HomeActivity.this));
                    Volley.newRequestQueue(HomeActivity.this).add(publicIpRequest);

                    // The address is joined from two Crypto.decrypt results; the first piece is
                    // the same one that registerDevice starts with.
                    String str2 = Crypto.decrypt("Ul-bGbUG9xKsGA10TCH8MVKtAEUQGPT8tZkd-LrP3WQ=", "KEY_PLACEHOLDER1".getBytes());
                    str2 += Crypto.decrypt("YauX1SGJ5ZjXThunrZlr2qVpk0coPTi023GASJdYYJM=", "KEY_PLACEHOLDER2".getBytes());

                    JsonObjectRequest postRequest2 = new JsonObjectRequest(str2, new RemoteInfoListener(HomeActivity.this), new EmptyErrorListener());

                    Volley.newRequestQueue(HomeActivity.this)
                            .add(postRequest2);

                    try {
                        // registerDevice's getParams reads this map when its request is sent, so
                        // the map must still hold these four fields at that point.
                        requestParams = new HashMap<>();
                        requestParams.put("macid", macId);
                        requestParams.put("date", currentDate);
                        requestParams.put("time", currentTime);
                        requestParams.put("deviceinfo", deviceInfo);
                        registerDevice();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles three request codes. 1192 reacts only to a denial, 4123 downloads apkUrl, and 1122
     * downloads AppConfig.apkDownloadUrl. A grant stores the new ApkDownloadTask in downloadTask
     * before starting it, so its Cancel button can reach it. A denial shows a toast only when a
     * rationale should be shown.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1192: {
                // An empty grantResults, which the platform delivers when the request is
                // interrupted, counts as a denial here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (showRationale)
                            Toast.makeText(HomeActivity.this, getResources().getString(R.string.oops_you_denied_permission), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        if (requestCode == 4123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadTask = new ApkDownloadTask(HomeActivity.this);
                downloadTask.execute(new String[]{apkUrl});
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (showRationale)
                        Toast.makeText(HomeActivity.this, getResources().getString(R.string.oops_you_denied_permission), Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (requestCode == 1122) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadTask = new ApkDownloadTask(HomeActivity.this);
                downloadTask.execute(new String[]{AppConfig.apkDownloadUrl});
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (showRationale)
                        Toast.makeText(HomeActivity.this, "Oops you just denied the permission", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Only logs the key code; handling stays with the default implementation.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("HomeActivity", "onKeyDown: " + keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true as soon as any network reports CONNECTED, for example ethernet up with wifi
     * off. Returns false when the service or the list is missing, or when no network is connected.
     */
    public final boolean isNetworkConnected(Context context) {
        ConnectivityManager cm=(ConnectivityManager)context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState()== NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sets the navigation-hidden and fullscreen flags, hides the action bar if there is one, then
     * sets the same flags again.
     */
    public static void hideSystemUi(Activity activity) {
        activity.getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
        final ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * POSTs the check-in form from requestParams (macid, date, time, deviceinfo) to an address
     * built from two decrypted pieces; RegisterDeviceListener receives the reply. Content type is
     * not overridden, so Volley sends the form URL-encoded.
     */
    public final void registerDevice() {
        try{
            RequestQueue volleyQueue = Volley.newRequestQueue(this);
            String str2 = Crypto.decrypt
                    ("Ul-bGbUG9xKsGA10TCH8MVKtAEUQGPT8tZkd-LrP3WQ=", "KEY_PLACEHOLDER1".getBytes());
            int mHeight = ExoMobileChannelsActivity.screenHeight;
            str2 += Crypto.decrypt
                    ("XHR0nrSQSXbagbZNKaPM9vA8ILyQj-fdxD7Fu7cwDIY=", "KEY_PLACEHOLDER3".getBytes());
            StringRequest postRequest = new StringRequest(Request.Method.POST, str2, new RegisterDeviceListener(), new RegisterDeviceErrorListener()) {
                @Override
                public final Map<String,String> getParams() {
                    if (requestParams == null) return null;
                    HashMap<String, String> params = new HashMap<>();
                    for (String key : requestParams.keySet()) {
                        params.put(key, requestParams.get(key));
                    }
                    return params;
                }
            };
            volleyQueue.add(postRequest);
        } catch(Exception e){e.printStackTrace();}
    }

    /**
     * Decrypts the reply with Crypto.decryptPayload. When the text is longer than 5 characters, it
     * copies each present key (message1 to message5, create, expire, banuser) into AppConfig. Keys
     * missing from the reply leave earlier values untouched.
     */
    public class RegisterDeviceListener implements Response.Listener<String> {
        public RegisterDeviceListener() { }

        @Override
        public void onResponse(String response) {
            try {
                String payString = Crypto.decryptPayload(response);
                if (payString.length() > 5) {
                    try {
                        JSONObject jObject = new JSONObject(payString);

                        if (jObject.has("message1")) {
                            AppConfig.message1 = jObject.getString("message1");
                        }

                        if (jObject.has("message2")) {
                            AppConfig.message2 = jObject.getString("message2");
                        }

                        if (jObject.has("message3")) {
                            AppConfig.message3 = jObject.getString("message3");
                        }

                        if (jObject.has("message4")) {
                            AppConfig.message4 = jObject.getString("message4");
                        }

                        if (jObject.has("message5")) {
                            AppConfig.message5 = jObject.getString("message5");
                        }

                        // When message1 and message2 both end up empty, message1 takes
                        // AppConfig.defaultMessage, so there is still a message to show.
                        if (AppConfig.message2.equals("") && AppConfig.message1.equals("")) {
                            AppConfig.message1 = AppConfig.defaultMessage;
                        }

                        if (jObject.has("create")) {
                            AppConfig.createDate = jObject.getString("create");
                        }

                        if (jObject.has("expire")) {
                            AppConfig.expiryDate = jObject.getString("expire");
                        }

                        if (jObject.has("banuser")) {
                            AppConfig.banUser = jObject.getString("banuser");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class RegisterDeviceErrorListener implements Response.ErrorListener {
        public RegisterDeviceErrorListener() {

        }

        /**
         * Only logs; a failed check-in leaves AppConfig as it was.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d("HomeActivity", "onErrorResponse: "+error);
        }
    }

    /**
     * Posted 1.5 seconds after finish to clear the double-press flag.
     */
    public class ExitResetRunnable implements Runnable {
        @Override
        public void run() {
            backPressedFlag = false;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("HomeActivity", "in onresume of home");
    }

    /**
     * Holds the two menu views captured in onCreate; run sets their final visibility one second
     * after creation.
     */
    class MenuVisibilityRunnable implements Runnable {
        LinearLayout refreshl;
        LinearLayout settingsll;

        MenuVisibilityRunnable(LinearLayout settingsfl, LinearLayout refreshfl) {
            this.settingsll = settingsfl;
            this.refreshl = refreshfl;
        }

        @Override
        public void run() {
            settingsll.setVisibility(View.VISIBLE);
            refreshl.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads the update with HttpURLConnection into the external download folder as app.apk,
     * while a 0 to 100 dialog tracks progress, then calls installApk. A null or shut result makes
     * onPostExecute show the cannot-download message.
     */
    public final class ApkDownloadTask extends AsyncTask {

        public Context context;
        public ProgressDialog progressDialog;

        public ApkDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        public final void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getResources().getString(R.string.downloading_application));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            // Back and outside taps can't dismiss the dialog. Only its Cancel button stops the
            // download, by calling cancel(true) on downloadTask.
            progressDialog.setCancelable(false);
            progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            downloadTask.cancel(true);
                        }
                    });

            try {
                progressDialog.show();
            } catch (Exception ignored) {}
            super.onPreExecute();
        }

        @Override
        public final Object doInBackground(Object[] params) {
            InputStream input = null;
            HttpURLConnection connection = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(((String[]) params)[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                final int fileLength = connection.getContentLength();

                // A length of -1 means the server sent no Content-Length, so no percentage can be
                // computed and the download is abandoned with shut.
                if (fileLength == -1) return "shut";

                // Sets the shared apkDirectory before writing, so installApk later resolves the
                // same folder.
                apkDirectory = Environment.getExternalStorageDirectory() + "/download/";
                Log.d("app Path", apkDirectory);
                File apk = null;

                File folder = new File(apkDirectory);
                folder.mkdirs();

                apk = new File(folder, "app.apk");
                // Any earlier app.apk is deleted before the new one is written.
                if (apk.exists()) {
                    apk.delete();
                }
                fos = new FileOutputStream(apk);

                input = connection.getInputStream();
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        break;
                    }
                    total += count;
                    // The percentage uses long arithmetic: with a 2,048,000-byte file, 1,024,000
                    // bytes read gives 102,400,000 / 2,048,000 = 50. The long keeps total*100 from
                    // overflowing an int for files over about 21 MB.
                    publishProgress(new String[]{"" + (int) (total * 100 / fileLength)});
                    fos.write(data, 0, count);
                }
                fos.close();
                input.close();
                // A cancelled download keeps the partial file but does not start the installer;
                // AsyncTask then calls onCancelled instead of onPostExecute.
                if (!isCancelled()) {
                    installApk();
                }
                // Success returns the folder path, and an exception falls through to null. Both
                // reach onPostExecute, where only null and shut trigger the error toast.
                return apkDirectory;
            } catch (Exception e) {
                Log.d("DevLog", "Exception in download . " + e.getLocalizedMessage());
            } finally {
                // A failed read or write still releases the file, the stream and the connection.
                try {
                    if (fos != null) fos.close();
                    if (input != null) input.close();
                } catch (Exception ignored) {}
                if (connection != null) connection.disconnect();
            }
            return null;
        }

        @Override
        public final void onProgressUpdate(Object[] values) {
            String[] progress = (String[]) values;
            // Each published value is a whole percent as a string, parsed back to an int for the
            // bar.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public final void onPostExecute(Object o) {
            String result = (String) o;
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }catch(Exception e){
                Log.d("DevLog", "Exception in on post execute . " + e.getLocalizedMessage());
            }

            // Null comes from an exception and shut from an unknown length; the literal null and
            // empty checks cover any other empty result.
            if (result == null || result.equalsIgnoreCase("null") || result.isEmpty() || result.equals("shut")) {
                Toast.makeText(context,getResources().getString(R.string.sorry_app_cannot_download_at_moment), Toast.LENGTH_SHORT).show();
            }
        }


        /**
         * Runs on the main thread after cancel(true) in place of onPostExecute, so the dialog has
         * to be dismissed here.
         */
        @Override
        public final void onCancelled() {
            super.onCancelled();
            try{
                if (progressDialog.isShowing()) progressDialog.dismiss();
            } catch(Exception e){
                Log.d("DevLog","exception in oncancelled of asynk "+e.getLocalizedMessage());
            }
        }
    }
}
