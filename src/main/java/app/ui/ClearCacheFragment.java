/*
 * Wipes the app's stored state once the user enters a fixed confirmation code, and shows a short
 * progress dialog and a toast afterwards. onCreateView picks a layout for TV, tablet or phone,
 * creates the CacheManager and CacheDatabaseHelper, and attaches the key and click listeners. The
 * click handler then runs every wipe step in a fixed order on the UI thread: cache store and
 * in-memory live categories, channel database, named preference files, cache directory, downloaded
 * .apk files, then the top-level entries of the files directory. deleteRecursive is the static
 * helper that removes the cache directory tree.
 */
package app.ui;

import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dorbetor.m4kbox.HomeActivity;
import com.dorbetor.m4kbox.R;

import java.io.File;

import x7.CacheDatabaseHelper;
import x7.CacheManager;

public class ClearCacheFragment extends Fragment{
    /**
     * Created in onCreateView and still null before it runs; the click handler checks both helpers
     * for null before using them.
     */
    public CacheManager cacheManager;
    public CacheDatabaseHelper databaseHelper;

    public DisplayMetrics displayMetrics;
    /**
     * Read from the R.bool.isTablet resource each time the view is built; it chooses between the
     * tablet and phone layouts only when the device is not treated as a TV.
     */
    public boolean isTablet;

    public Button clearButton;

    /**
     * Used after each rejected entry to bring up the soft keyboard on the password field again.
     */
    public InputMethodManager inputMethodManager;

    /**
     * Holds the confirmation code; its text is read on every click and reset to empty on any
     * rejection.
     */
    public EditText passwordField;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseBundle baseBundle = getArguments();
        if (baseBundle != null) {
            baseBundle.getString("param1");
            getArguments().getString("param2");
        }
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate;
        isTablet = getResources().getBoolean(R.bool.isTablet);
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The TV check comes first, so a device that isTvDevice reports as TV gets
        // fragment_clear_cache_tv even when isTablet is true; otherwise true gives
        // fragment_clear_cache and false gives fragment_clear_cache_mobile.
        if (!HomeActivity.isTvDevice((UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE), displayMetrics.densityDpi)) {
            inflate = isTablet ? layoutInflater.inflate(R.layout.fragment_clear_cache, viewGroup, false) : layoutInflater.inflate(R.layout.fragment_clear_cache_mobile, viewGroup, false);
        } else {
            inflate = layoutInflater.inflate(R.layout.fragment_clear_cache_tv, viewGroup, false);
        }
        // Both helpers take the hosting activity as their context, so they are rebuilt with every
        // new view.
        cacheManager = new CacheManager(getActivity());
        databaseHelper = new CacheDatabaseHelper(getActivity());
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        passwordField = inflate.findViewById(R.id.clearcache_et);
        clearButton = inflate.findViewById(R.id.clear_cache_btn);
        // Both key listeners send DPAD_LEFT focus back to the settings list; a failure here is
        // only logged, and the click listener below is still attached.
        try
        {
            passwordField.setOnKeyListener(new SettingEditKeyListener(this));
            clearButton.setOnKeyListener(new SettingButtonKeyListener(this));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    String password = passwordField.getText().toString();

                    // Every rejection path does the same four steps: empty the field, focus it,
                    // show an error message on it, and ask for the soft keyboard.
                    if (password == null) {
                        // Handle the case where the EditText is empty
                        passwordField.setText("");
                        passwordField.requestFocus();
                        passwordField.setError(getResources().getString(R.string.field_cannot_empty));
                        inputMethodManager.showSoftInput(passwordField, InputMethodManager.SHOW_IMPLICIT);

                    }
                    else if (password.isEmpty()) {
                        // Handle the case where the EditText is empty
                        passwordField.setText("");
                        passwordField.requestFocus();
                        passwordField.setError(getResources().getString(R.string.field_cannot_empty));
                        inputMethodManager.showSoftInput(passwordField, InputMethodManager.SHOW_IMPLICIT);
                    }
                    else if (password.length() == 0) {
                        // Handle the case where the EditText is empty
                        passwordField.setText("");
                        passwordField.requestFocus();
                        passwordField.setError(getResources().getString(R.string.field_cannot_empty));
                        inputMethodManager.showSoftInput(passwordField, InputMethodManager.SHOW_IMPLICIT);
                    }
                    else {
                        // EditText is not empty
                        if(password == "0000" || password.equals("0000"))
                        {
                            // Reached only when the text matches the code exactly; any other
                            // non-empty text goes to the final else, which shows the
                            // wrong-password error and wipes nothing.
                            if(cacheManager != null)
                            {
                                cacheManager.deleteAll();
                                // The live categories kept in memory go too, or the Live TV tile would open the emptied lists.
                                d8.LiveCategory.cached.clear();
                            }
                            if(databaseHelper != null)
                            {
                                try {
                                    // The database is deleted through the helper's stored context;
                                    // deleteDatabase removes the database file and its journal
                                    // files, and a missing database only makes it return false,
                                    // which is ignored here.
                                    Context dbContext = databaseHelper.context;
                                    if (dbContext != null) {
                                        dbContext.deleteDatabase("LiveTvChannelsDB11");
                                    }
                                } catch (Exception e) {
                                    // Only logged, so the preference, cache and file steps below
                                    // still run.
                                    e.printStackTrace();
                                }
                            }
                            // getSharedPreferences returns the process-wide instance for each
                            // name, so clearing these handles also empties what other screens read
                            // through the same names.
                            final SharedPreferences sortContentPreferences = getActivity().getSharedPreferences("sortContentPreferences",Context.MODE_PRIVATE);
                            final SharedPreferences liveScreenPreferences = getActivity().getSharedPreferences("LiveScreenPreferences",Context.MODE_PRIVATE);
                            final SharedPreferences homeactivityPreferences = getActivity().getSharedPreferences("Preferences",Context.MODE_PRIVATE);
                            final SharedPreferences stbHwPreferences = getActivity().getSharedPreferences("StbHwPreferences",Context.MODE_PRIVATE);
                            final SharedPreferences livetvPreferences = getActivity().getSharedPreferences("livetvPreferences", Context.MODE_PRIVATE);
                            final SharedPreferences vodPreferences = getActivity().getSharedPreferences("vodPreferences", Context.MODE_PRIVATE);
                            final SharedPreferences liveplayerPreferences = getActivity().getSharedPreferences("liveplayerPreferences1",Context.MODE_PRIVATE);
                            final SharedPreferences playerPreferences = getActivity().getSharedPreferences("playerPreferences",Context.MODE_PRIVATE);
                            final SharedPreferences activitypreference = getActivity().getSharedPreferences("Preferences", Context.MODE_PRIVATE);
                            final SharedPreferences mainPreferences = getActivity().getSharedPreferences("MainScreenPreferences",Context.MODE_PRIVATE);
                            final SharedPreferences sortPreferences = getActivity().getSharedPreferences("SortManagementPref", Context.MODE_PRIVATE);
                            final SharedPreferences langPreferences = getActivity().getSharedPreferences("stblanguagepref",Context.MODE_PRIVATE);
                            // apply() empties the in-memory copy at once and writes to disk in the
                            // background, so any read later in this process already sees an empty
                            // store.
                            sortContentPreferences.edit().clear().apply();
                            liveScreenPreferences.edit().clear().apply();
                            homeactivityPreferences.edit().clear().apply();
                            stbHwPreferences.edit().clear().apply();
                            livetvPreferences.edit().clear().apply();
                            vodPreferences.edit().clear().apply();
                            liveplayerPreferences.edit().clear().apply();
                            playerPreferences.edit().clear().apply();
                            activitypreference.edit().clear().apply();
                            mainPreferences.edit().clear().apply();
                            sortPreferences.edit().clear().apply();
                            langPreferences.edit().clear().apply();
                            // This activity reference is captured by the delayed runnable below
                            // and used there for the toast text and the application context.
                            Context context = getActivity();
                            try {
                                // Removes the cache directory itself as well as everything inside
                                // it; a false result or an exception is ignored.
                                deleteRecursive(context.getCacheDir());
                            }catch (Exception e)
                            {

                            }
                            try {
                                // The folder path is the root of shared external storage plus
                                // "/download/".
                                String path = Environment.getExternalStorageDirectory() + "/download/";
                                File downloadsDirectory = new File(path);

                                // Check if the download directory exists, and create it if not
                                if (!downloadsDirectory.exists()) {
                                    downloadsDirectory.mkdirs();
                                } else {
                                    File[] files = downloadsDirectory.listFiles();
                                    if (files != null) {
                                        for (int i = 0; i < files.length; i++) {
                                            String name = files[i].getName();
                                            // The match is case-sensitive and covers only the top
                                            // level, so "app.apk" is deleted while "app.APK" and
                                            // .apk files inside subfolders stay.
                                            boolean isApk = name.endsWith(".apk");
                                            if (isApk) {
                                                files[i].delete();
                                            }
                                        }
                                    }

                                }
                            }catch (Exception e){}
                            // Only the entries directly inside the files directory are removed,
                            // through File.delete, which deletes files and empty directories and
                            // leaves any directory that still has contents.
                            File cacheDirectory = new File(getActivity().getFilesDir().getAbsolutePath());

                            if(cacheDirectory.exists())
                            {
                                File[] listFiles = cacheDirectory.listFiles();
                                if(listFiles != null)
                                {
                                    for(int i = 0; i < listFiles.length; i++)
                                    {
                                        File dir = listFiles[i];
                                        dir.delete();
                                    }
                                }
                            }
                            // The wipe has already finished when this dialog appears. It only
                            // fills a fixed pause, and because it is cancelable the user can close
                            // it early.
                            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                            progressDialog.setMessage(getResources().getString(R.string.refreshing_please_wait));
                            progressDialog.setIndeterminate(false);
                            progressDialog.setCancelable(true);
                            progressDialog.show();
                            // new Handler() binds to the looper of the calling thread, which is
                            // the UI thread inside onClick. After 3000 ms the dialog is closed if
                            // it is still open, and the toast is shown either way.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Dismiss the dialog
                                    if (progressDialog.isShowing()) {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                    }

                                    // Show toast message
                                    Toast.makeText(context.getApplicationContext(), context.getString(R.string.all_data_refreshed), Toast.LENGTH_LONG).show();

                                }
                            }, 3000);

                        }
                        else
                        {
                            // Wrong-code path: same feedback as an empty field, but with the
                            // please_enter_correct_password message.
                            passwordField.setText("");
                            passwordField.requestFocus();
                            passwordField.setError(getResources().getString(R.string.please_enter_correct_password));
                            inputMethodManager.showSoftInput(passwordField, InputMethodManager.SHOW_IMPLICIT);
                        }

                    }
                }
                catch (Exception e)
                {
                    // Any exception stops the wipe at the step that failed; the steps already done
                    // are not undone, and no dialog or toast appears.
                    e.printStackTrace();
                }
            }
        });
        return inflate;
    }
    /**
     * Depth-first delete that returns true only if everything was removed. For example,
     * cache/a.txt and cache/img/b.png are removed in the order a.txt, b.png, img, cache, because a
     * directory can only be deleted once it is empty.
     */
    public static boolean deleteRecursive(File directory) {
        if (directory != null && directory.isDirectory()) {
            String[] children = directory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(directory, children[i]));
                // The first child that cannot be deleted stops the walk, so later siblings and the
                // directory itself are left in place.
                if (!success) {
                    return false;
                }
            }
            return directory.delete();
        } else if (directory != null && directory.isFile()) {
            return directory.delete();
        } else {
            // A null path, or a path that is neither an existing file nor an existing directory,
            // deletes nothing and reports false.
            return false;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
