/*
 * Shows the settings screen in one of three layouts, chosen for TV, tablet or phone. Each has a
 * list of fourteen entries and a frame into which the page for an entry is swapped by a fragment
 * transaction. onCreate builds everything in a fixed order: layout and window flags, a storage
 * permission request, the background image, the entry labels, the adapter and three list
 * listeners, and finally the network page as the first page. D-pad selection and clicks open pages
 * through the same position-to-fragment mapping, and D-pad right moves focus into the open page's
 * PIN fields. A dialog for the player timeout opens on every fifth click on the last entry, with
 * its six check boxes made exclusive by the ExclusiveCheckListenerBox classes.
 */
package com.dorbetor.m4kbox;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.Objects;
import java.util.Vector;

import adapters.MobileSettingsAdapter;
import adapters.TabletSettingsAdapter;
import adapters.TvSettingsAdapter;
import options.AutoBootFragment;
import options.ContentStrategyFragment;
import options.LanguageFragment;
import app.ui.AllSettingsFragment;
import app.ui.AppInfoFragment;
import app.ui.ClearCacheFragment;
import app.ui.HideCategoryFragment;
import ui.LocaleWrapper;
import app.ui.LogoutFragment;
import ui.NetworkFragment;
import app.ui.NoOpDismissListener;
import ui.ParentalControlFragment;
import app.ui.PlayerOptionsFragment;
import app.ui.PlayerTimeOptionClickListener;
import ui.UpdateFragment;
import ui.VodPlayerFragment;
import ui.WallpaperFragment;

/**
 * State is kept in public fields, so the nested listeners reach it through SettingActivity.this
 * and showTimeOptionDialog reaches it through the activity passed in. Every handler catches and
 * prints its own exceptions rather than passing them on.
 */
public class SettingActivity extends FragmentActivity {
    public static final int INITIAL_SELECTION = 0;
    /**
     * Set in onCreate; the key listener and focusSettingsList read it.
     */
    public ListView settingsList;
    /**
     * Entry labels in list order; the adapter is given this same vector.
     */
    public Vector<String> menuItems = new Vector<>();
    /**
     * Header text naming the open page. It stays null until near the end of onCreate, which is why
     * every handler checks it before setting text.
     */
    public TextView currentOption;
    /**
     * False until the first onItemSelected call has passed; while it is false, a selection opens
     * no page.
     */
    public boolean itemSelectionReady;
    public boolean isTablet;
    /**
     * Filled in onCreate; its densityDpi feeds the TV test for both the layout and the adapter.
     */
    public DisplayMetrics displayMetrics;
    /**
     * Receives the screen background: a colour while the image loads or when loading fails, and
     * the image once it has loaded.
     */
    public RelativeLayout topLayout;
    /**
     * Counts clicks on the last entry since the dialog last opened. It runs from 1 to 5 and then
     * returns to 0.
     */
    public int clickCount = 0;
    /**
     * Directory prefix for app.apk. Two install branches join it to the file name by plain string
     * concatenation, so there it needs a trailing separator: "/a/b/" gives "/a/b/app.apk", while
     * "/a/b" gives "/a/bapp.apk". The pre-24 branch uses File(dir, name), which adds the separator
     * itself.
     */
    public String apkDirectory = "";

    /**
     * Handles request code 79. The unknown-sources settings screen is started with code 80, so
     * coming back from it retries the install only once the right is granted. Any failure is
     * logged and otherwise dropped.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Because && binds tighter than ||, code 79 always enters the install path, while code 80
        // enters it only once canRequestPackageInstalls() is true. A return with code 80 and no
        // permission does nothing. Every other code, including the 0 used when the installer is
        // started, is ignored.
        if (requestCode == 79 || requestCode == 80 && getPackageManager().canRequestPackageInstalls()) {
            Log.d("SettingActivity", "onActivityResult: called ");
            try {
                Log.d("SettingActivity", "installApkProgramatically: " + this.apkDirectory);
                // Built before the version check but started only in the API 26+ branch. The
                // package: URI opens the unknown-sources switch for this app itself.
                Intent settingsIntent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES").setData(Uri.parse(String.format("package:%s", getPackageName())));
                // The route depends on the API level. From 26 up a content URI is used, with an
                // authority derived from the package name. Below 24 a plain file URI is used, and
                // on 24 and 25 a content URI with a fixed authority.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Log.d("SettingActivity", "installApkProgramatically: called0");
                    // Without the permission the user is sent to the settings screen, and the
                    // install waits for the next result with code 80.
                    if (!getPackageManager().canRequestPackageInstalls()) {
                        Log.d("SettingActivity", "installApkProgramatically: called1");
                        startActivityForResult(settingsIntent, 80);
                        return;
                    }
                    Log.d("SettingActivity", "installApkProgramatically: called2");
                    // getUriForFile throws IllegalArgumentException when the file lies outside the
                    // provider's configured paths. That ends in the catch below, where only the
                    // message is logged.
                    Uri apkUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(this.apkDirectory + "app.apk"));
                    Intent installIntent = new Intent("android.intent.action.VIEW", apkUri);
                    installIntent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
                    installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    // setFlags replaces every flag set so far, which is why the read grant is
                    // added after it and not before.
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Without this flag the installer cannot read the content URI.
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Request code 0 matches neither 79 nor 80, so whatever the installer returns
                    // passes through onActivityResult without effect.
                    startActivityForResult(installIntent, 0);
                    return;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    // File(parent, child) puts a separator between apkDirectory and the file name,
                    // unlike the concatenation in the other two branches.
                    Uri fileUri = Uri.fromFile(new File(this.apkDirectory, "app.apk"));
                    Intent legacyIntent = new Intent("android.intent.action.VIEW");
                    legacyIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                    legacyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(legacyIntent, 0);
                    return;
                }
                // Reached only on API 24 and 25. The fixed authority equals getPackageName() +
                // ".provider" only while the package name is com.dorbetor.m4kbox.
                Intent viewIntent = new Intent("android.intent.action.VIEW");
                viewIntent.setDataAndType(FileProvider.getUriForFile(this, "com.dorbetor.m4kbox.provider", new File(this.apkDirectory + "app.apk")), "application/vnd.android.package-archive");

                // Unlike the API 26+ branch, no FLAG_ACTIVITY_CLEAR_TASK is set here.
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(viewIntent, 0);
            } catch (Exception e) {
                // Only the message is logged, not the stack trace; an exception without a message
                // is logged as the text null.
                Log.i("SettingActivity", "" + e.getMessage());
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Read from a boolean resource, so the value follows the resource qualifiers of the
        // current configuration. It picks the layout, the window flags and the adapter whenever
        // the device is not judged a TV.
        this.isTablet = getResources().getBoolean(R.bool.isTablet);
        this.displayMetrics = new DisplayMetrics();
        // getMetrics fills the passed object in place; its densityDpi is what isTvDevice receives
        // here and again when the adapter is picked.
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        Log.d("SettingActivity", "onCreate: " + this.isTablet + " " + this.displayMetrics.densityDpi + " " + this.displayMetrics.density + " " + this.displayMetrics.widthPixels + " " + this.displayMetrics.heightPixels);
        UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        // The TV test comes first, so a TV whose isTablet resource is true still gets the TV
        // layout. setContentView must run before every findViewById below, which would otherwise
        // return null.
        setContentView(HomeActivity.isTvDevice(uiModeManager, this.displayMetrics.densityDpi) ? R.layout.activity_mainsettings_tv : this.isTablet ? R.layout.activity_mainsettings : R.layout.activity_mainsettings_mobile);
        // Tablets also hide the action bar and system UI. Both paths keep the screen on and go
        // fullscreen.
        if (this.isTablet) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            HomeActivity.hideSystemUi(this);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        boolean granted = true;
        int index = 0;
        // Walks the one-entry array; a result other than PERMISSION_GRANTED stops at the first
        // permission not held.
        while (true) {
            // The bound 1 is the length of permissions, written as a number. If a permission is
            // added to the array without raising this bound, the new entry is never checked.
            if (index >= 1) {
                break;
            } else if (checkCallingOrSelfPermission(permissions[index]) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            } else {
                index++;
            }
        }
        // requestPermissions exists only from API 23, hence the guard. This class declares no
        // onRequestPermissionsResult, so the user's answer to request 4123 is not read here.
        if (!granted) {
            String[] requestedPermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(requestedPermissions, 4123);
            }
        }
        // Loads the background image into topLayout. Two of the callbacks set
        // colorSettingBackground, one does nothing, and the one receiving the Drawable uses it as
        // the background. If building the request throws, the catch
        // applies the same colour.
        try {
            // Assigned inside the try and before the Glide call, so the catch can paint the same
            // view when building the request throws.
            this.topLayout = findViewById(R.id.top_relative_layout);
            // centerCrop scales the image to fill topLayout and cuts off the overflow.
            // DiskCacheStrategy.ALL keeps both the source data and the transformed result on disk
            // for reuse. A CustomTarget built without a size loads the image at its original size.
            Glide.with(this).load(R.drawable.back1133).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget<Drawable>() {
                @Override
                public void onLoadStarted(Drawable drawable) {
                    // Paints the plain setting colour while the image loads, so the screen has a
                    // background before onResourceReady runs.
                    topLayout.setBackgroundColor(ContextCompat.getColor(SettingActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(SettingActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                }

                @Override
                public void onResourceReady(Drawable resource, Transition transition) {
                    // Replaces the colour with the loaded drawable, which the view sizes to its
                    // own bounds.
                    topLayout.setBackground(resource);
                }
            });
        } catch (Exception e) {
            this.topLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSettingBackground));
            e.printStackTrace();
        }
        // Must be false before the adapter is attached, so the first onItemSelected call, whenever
        // it comes, only sets the flag.
        this.itemSelectionReady = false;
        try {
            this.menuItems.clear();
            // The order of these adds fixes each entry's position. Both switch statements and the
            // D-pad key listener go by position alone: 1 is parental control, 5 clear cache, 6
            // categories and 13 all settings. Inserting or moving an entry means renumbering all
            // three places.
            this.menuItems.add(getResources().getString(R.string.set_network));

            this.menuItems.add(getResources().getString(R.string.set_parental_control));

            this.menuItems.add(getResources().getString(R.string.set_check_for_updates));
            this.menuItems.add(getResources().getString(R.string.set_language_options));
            this.menuItems.add(getResources().getString(R.string.set_app_info));
            this.menuItems.add(getResources().getString(R.string.clear_cache));
            this.menuItems.add(getResources().getString(R.string.set_manage_categories));
            this.menuItems.add(getResources().getString(R.string.set_choose_live_player));
            this.menuItems.add(getResources().getString(R.string.set_choose_vod_player));
            this.menuItems.add(getResources().getString(R.string.set_change_main_wall));
            this.menuItems.add(getResources().getString(R.string.set_content_strategy));
            this.menuItems.add(getResources().getString(R.string.auto_boot));
            this.menuItems.add(getResources().getString(R.string.logout1));

            this.menuItems.add(getResources().getString(R.string.set_all_settings));

        } catch (Exception e) {
            // A failing lookup stops the adds at that point, so the list holds only the labels
            // added before it. The switches still map positions as if all fourteen entries were
            // present.
            e.printStackTrace();
        }
        this.settingsList = (ListView) findViewById(R.id.settings_lv);
        // The same three-way choice as for the layout above, so each layout gets the adapter
        // written for it. All three adapters are given the same menuItems vector.
        if (HomeActivity.isTvDevice(uiModeManager, this.displayMetrics.densityDpi)) {
            this.settingsList.setAdapter(new TvSettingsAdapter(this, this.menuItems));
        } else if (this.isTablet) {
            this.settingsList.setAdapter(new TabletSettingsAdapter(this, this.menuItems));
        } else {
            this.settingsList.setAdapter(new MobileSettingsAdapter(this, this.menuItems));
        }
        // ListView reports a selection whenever the highlighted row changes, as on D-pad moves.
        // With remote or key input, a page therefore opens as soon as the user moves through the
        // list, without any click.
        this.settingsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The first selection event is ignored; later ones open the matching page
                if (SettingActivity.this.itemSelectionReady) {
                    // Every case follows one pattern: replace the frame's content, commit, then
                    // set currentOption to the entry's label. commit() only schedules the
                    // transaction, so the label changes before the new page is attached. Any
                    // exception is printed, and break still ends the switch.
                    switch (position) {
                        case 0:
                            try {
                                NetworkFragment networkFragment = new NetworkFragment();
                                FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                // replace removes whatever page is in settings_frame_container, so
                                // one page shows at a time. Selecting the same entry again builds
                                // a new fragment.
                                transaction.replace(R.id.settings_frame_container, networkFragment, null);
                                transaction.commit();
                                if (SettingActivity.this.currentOption != null) {
                                    SettingActivity activity = SettingActivity.this;
                                    activity.currentOption.setText(activity.getResources().getString(R.string.set_network));
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                            break;
                        case 1:
                            try {
                                ParentalControlFragment parentalControlFragment = new ParentalControlFragment();
                                FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                // The key listener looks up this exact tag for position 1, so the
                                // two strings must stay equal.
                                transaction.replace(R.id.settings_frame_container, parentalControlFragment, "FragmentParentalControl");
                                transaction.commit();
                                if (SettingActivity.this.currentOption != null) {
                                    SettingActivity activity = SettingActivity.this;
                                    activity.currentOption.setText(activity.getResources().getString(R.string.set_parental_control));

                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                            break;
                        case 2:
                            try {
                                UpdateFragment updateFragment = new UpdateFragment();
                                FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.settings_frame_container, updateFragment, null);
                                transaction.commit();
                                if (SettingActivity.this.currentOption != null) {
                                    SettingActivity activity = SettingActivity.this;
                                    activity.currentOption.setText(activity.getResources().getString(R.string.set_check_for_updates));
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                            break;
                        case 3:
                            try {
                                LanguageFragment languageFragment = new LanguageFragment();
                                FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.settings_frame_container, languageFragment, null);
                                transaction.commit();
                                if (SettingActivity.this.currentOption != null) {
                                    SettingActivity activity = SettingActivity.this;
                                    activity.currentOption.setText(activity.getResources().getString(R.string.set_language_options));
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                            break;
                        case 4:
                            try {
                                AppInfoFragment appInfoFragment = new AppInfoFragment();
                                FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.settings_frame_container, appInfoFragment, null);
                                transaction.commit();
                                if (SettingActivity.this.currentOption != null) {
                                    SettingActivity activity = SettingActivity.this;
                                    activity.currentOption.setText(activity.getResources().getString(R.string.set_app_info));
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                            break;
                        case 5:
                            try {
                                ClearCacheFragment clearCacheFragment = new ClearCacheFragment();
                                FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                // The key listener looks up this tag for position 5.
                                transaction.replace(R.id.settings_frame_container, clearCacheFragment, "FragmentClearCache");
                                transaction.commit();
                                if (SettingActivity.this.currentOption != null) {
                                    SettingActivity activity = SettingActivity.this;
                                    activity.currentOption.setText(activity.getResources().getString(R.string.clear_cache));
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                            break;
                        case 6:
                            try {
                                HideCategoryFragment hideCategoryFragment = new HideCategoryFragment();
                                FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                // The key listener looks up this tag for position 6.
                                transaction.replace(R.id.settings_frame_container, hideCategoryFragment, "HideCatFragment");
                                transaction.commit();
                                if (SettingActivity.this.currentOption != null) {
                                    SettingActivity activity = SettingActivity.this;
                                    activity.currentOption.setText(activity.getResources().getString(R.string.set_manage_categories));
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                            break;
                        case 7:
                            try {
                                PlayerOptionsFragment playerOptionsFragment = new PlayerOptionsFragment();
                                FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.settings_frame_container, playerOptionsFragment, null);
                                transaction.commit();
                                if (SettingActivity.this.currentOption != null) {
                                    SettingActivity activity = SettingActivity.this;
                                    activity.currentOption.setText(activity.getResources().getString(R.string.set_choose_live_player));
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                            break;
                        case 8:
                            try {
                                VodPlayerFragment vodPlayerFragment = new VodPlayerFragment();
                                FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.settings_frame_container, vodPlayerFragment, null);
                                transaction.commit();
                                if (SettingActivity.this.currentOption != null) {
                                    SettingActivity activity = SettingActivity.this;
                                    activity.currentOption.setText(activity.getResources().getString(R.string.set_choose_vod_player));
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                            break;
                        case 9:
                            try {
                                WallpaperFragment wallpaperFragment = new WallpaperFragment();
                                FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.settings_frame_container, wallpaperFragment, null);
                                transaction.commit();
                                if (SettingActivity.this.currentOption != null) {
                                    SettingActivity activity = SettingActivity.this;
                                    activity.currentOption.setText(activity.getResources().getString(R.string.set_change_main_wall));
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                            break;
                        case 10:
                            try {
                                ContentStrategyFragment contentStrategyFragment = new ContentStrategyFragment();
                                FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.settings_frame_container, contentStrategyFragment, null);
                                transaction.commit();
                                if (SettingActivity.this.currentOption != null) {
                                    SettingActivity activity = SettingActivity.this;
                                    activity.currentOption.setText(activity.getResources().getString(R.string.set_content_strategy));
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                            break;
                        case 11:
                            try {
                                AutoBootFragment autoBootFragment = new AutoBootFragment();
                                FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.settings_frame_container, autoBootFragment, null);
                                transaction.commit();
                                if (SettingActivity.this.currentOption != null) {
                                    SettingActivity activity = SettingActivity.this;
                                    activity.currentOption.setText(activity.getResources().getString(R.string.auto_boot));
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                            break;
                        case 12:
                            try {
                                LogoutFragment logoutFragment = new LogoutFragment();
                                FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.settings_frame_container, logoutFragment, null);
                                transaction.commit();
                                if (SettingActivity.this.currentOption != null) {
                                    SettingActivity activity = SettingActivity.this;
                                    activity.currentOption.setText(activity.getResources().getString(R.string.logout1));
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                            break;
                        case 13:
                            try {
                                AllSettingsFragment allSettingsFragment = new AllSettingsFragment();
                                FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.settings_frame_container, allSettingsFragment, null);
                                transaction.commit();
                                if (SettingActivity.this.currentOption != null) {
                                    SettingActivity activity = SettingActivity.this;
                                    activity.currentOption.setText(activity.getResources().getString(R.string.set_all_settings));
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                            break;
                    }
                }
                // Set after the switch, so the first call only sets the flag and every later call
                // opens a page. Example: if the first report is position 0, nothing opens and the
                // network page shown at the end of onCreate stays; a later move to position 2
                // opens UpdateFragment.
                SettingActivity.this.itemSelectionReady = true;
            }

            // Nothing changes when the selection clears; the open page stays.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Reacts to D-pad right on key down by moving focus into the
        // fields of the open page. It always returns false, so the list still processes the key.
        this.settingsList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Key-up events and every other key return false at once, so only a press of D-pad
                // right is acted on.
                if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (SettingActivity.this.settingsList != null) {
                    // INVALID_POSITION means no row is highlighted. In that case there is no page
                    // to move into, and the key passes on.
                    int selectedItemPosition = SettingActivity.this.settingsList.getSelectedItemPosition();
                    if (selectedItemPosition == ListView.INVALID_POSITION) {
                        return false;
                    }
                    // Only entries 1, 5 and 6 have pages with PIN fields. For any other position
                    // the key passes on with no change of focus.
                    if (selectedItemPosition == 1) {
                        // Found by tag, so this works only after the replace transaction has run.
                        // While the transaction is pending, or when another page is open, the
                        // result is null and the key passes on.
                        ParentalControlFragment parentalControlFragment = (ParentalControlFragment) SettingActivity.this.getSupportFragmentManager()
                                .findFragmentByTag("FragmentParentalControl");
                        if (parentalControlFragment == null) {
                            return false;
                        }
                        try {
                            // If either PIN field is null, focus stays where it is.
                            if (parentalControlFragment.firstPinField != null && parentalControlFragment.secondPinField != null) {
                                // Both PINs complete: focus submit; otherwise focus the field still to be filled
                                if (!parentalControlFragment.firstPinField.getText().toString().isEmpty() && parentalControlFragment.firstPinField.getText().length() == 4 && !parentalControlFragment.secondPinField.getText().toString().isEmpty() && parentalControlFragment.secondPinField.getText().length() == 4) {
                                    parentalControlFragment.submitButton.requestFocus();
                                } else if (parentalControlFragment.firstPinField.getText().length() == 4 && parentalControlFragment.secondPinField.getText().length() != 4) {
                                    parentalControlFragment.secondPinField.requestFocus();
                                } else {
                                    parentalControlFragment.firstPinField.requestFocus();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception from the fragment's views is printed, and the key
                            // still passes on to the list.
                            e.printStackTrace();
                        }
                    } else if (selectedItemPosition == 5) {
                        ClearCacheFragment clearCacheFragment = (ClearCacheFragment) SettingActivity.this.getSupportFragmentManager()
                                .findFragmentByTag("FragmentClearCache");
                        if (clearCacheFragment == null) {
                            return false;
                        }
                        try {
                            // Exactly four characters move focus on to the clear button; anything
                            // shorter or longer keeps focus in the password field. Example: 123 or
                            // 12345 stays in the field, while 1234 goes to the button.
                            if (clearCacheFragment.passwordField != null) {
                                if (!clearCacheFragment.passwordField.getText().toString().isEmpty() && clearCacheFragment.passwordField.getText().length() == 4) {
                                    clearCacheFragment.clearButton.requestFocus();
                                } else {
                                    clearCacheFragment.passwordField.requestFocus();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (selectedItemPosition == 6) {
                        HideCategoryFragment hideCategoryFragment = (HideCategoryFragment) SettingActivity.this.getSupportFragmentManager()
                                .findFragmentByTag("HideCatFragment");
                        if (hideCategoryFragment == null) {
                            return false;
                        }
                        try {
                            if (hideCategoryFragment.parentPassField != null) {
                                // The same four-character rule as the clear cache page, here
                                // between the parent password field and the send button.
                                if (!hideCategoryFragment.parentPassField.getText().toString().isEmpty() && hideCategoryFragment.parentPassField.getText().length() == 4) {
                                    hideCategoryFragment.sendButton.requestFocus();
                                } else {
                                    hideCategoryFragment.parentPassField.requestFocus();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Returning false even after focus has moved lets the ListView still handle the
                // same key press.
                return false;
            }
        });
        this.settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Uses the same position-to-page mapping as onItemSelected, but is not gated by
                // itemSelectionReady, so the very first click opens its page. Each case returns
                // instead of breaking.
                switch (position) {
                    case 0:
                        try {
                            NetworkFragment networkFragment = new NetworkFragment();
                            FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container, networkFragment, null);
                            transaction.commit();
                            if (SettingActivity.this.currentOption != null) {
                                SettingActivity activity = SettingActivity.this;
                                activity.currentOption.setText(activity.getResources().getString(R.string.set_network));
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case 1:
                        try {
                            ParentalControlFragment parentalControlFragment = new ParentalControlFragment();
                            FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container, parentalControlFragment, "FragmentParentalControl");
                            transaction.commit();
                            if (SettingActivity.this.currentOption != null) {
                                SettingActivity activity = SettingActivity.this;
                                activity.currentOption.setText(activity.getResources().getString(R.string.set_parental_control));

                                return;
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case 2:
                        try {
                            UpdateFragment updateFragment = new UpdateFragment();
                            FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container, updateFragment, null);
                            transaction.commit();
                            if (SettingActivity.this.currentOption != null) {
                                SettingActivity activity = SettingActivity.this;
                                activity.currentOption.setText(activity.getResources().getString(R.string.set_check_for_updates));
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case 3:
                        try {
                            LanguageFragment languageFragment = new LanguageFragment();
                            FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container, languageFragment, null);
                            transaction.commit();
                            if (SettingActivity.this.currentOption != null) {
                                SettingActivity activity = SettingActivity.this;
                                activity.currentOption.setText(activity.getResources().getString(R.string.set_language_options));
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case 4:
                        try {
                            AppInfoFragment appInfoFragment = new AppInfoFragment();
                            FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container, appInfoFragment, null);
                            transaction.commit();
                            if (SettingActivity.this.currentOption != null) {
                                SettingActivity activity = SettingActivity.this;
                                activity.currentOption.setText(activity.getResources().getString(R.string.set_app_info));
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case 5:
                        try {
                            ClearCacheFragment clearCacheFragment = new ClearCacheFragment();
                            FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container, clearCacheFragment, "FragmentClearCache");
                            transaction.commit();
                            if (SettingActivity.this.currentOption != null) {
                                SettingActivity activity = SettingActivity.this;
                                activity.currentOption.setText(activity.getResources().getString(R.string.clear_cache));
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case 6:
                        try {
                            HideCategoryFragment hideCategoryFragment = new HideCategoryFragment();
                            FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container, hideCategoryFragment, "HideCatFragment");
                            transaction.commit();
                            if (SettingActivity.this.currentOption != null) {
                                SettingActivity activity = SettingActivity.this;
                                activity.currentOption.setText(activity.getResources().getString(R.string.set_manage_categories));
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case 7:
                        try {
                            PlayerOptionsFragment playerOptionsFragment = new PlayerOptionsFragment();
                            FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container, playerOptionsFragment, null);
                            transaction.commit();
                            if (SettingActivity.this.currentOption != null) {
                                SettingActivity activity = SettingActivity.this;
                                activity.currentOption.setText(activity.getResources().getString(R.string.set_choose_live_player));
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case 8:
                        try {
                            VodPlayerFragment vodPlayerFragment = new VodPlayerFragment();
                            FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container, vodPlayerFragment, null);
                            transaction.commit();
                            if (SettingActivity.this.currentOption != null) {
                                SettingActivity activity = SettingActivity.this;
                                activity.currentOption.setText(activity.getResources().getString(R.string.set_choose_vod_player));
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case 9:
                        try {
                            WallpaperFragment wallpaperFragment = new WallpaperFragment();
                            FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container, wallpaperFragment, null);
                            transaction.commit();
                            if (SettingActivity.this.currentOption != null) {
                                SettingActivity activity = SettingActivity.this;
                                activity.currentOption.setText(activity.getResources().getString(R.string.set_change_main_wall));
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case 10:
                        try {
                            ContentStrategyFragment contentStrategyFragment = new ContentStrategyFragment();
                            FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container, contentStrategyFragment, null);
                            transaction.commit();
                            if (SettingActivity.this.currentOption != null) {
                                SettingActivity activity = SettingActivity.this;
                                activity.currentOption.setText(activity.getResources().getString(R.string.set_content_strategy));
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case 11:
                        try {
                            AutoBootFragment autoBootFragment = new AutoBootFragment();
                            FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container, autoBootFragment, null);
                            transaction.commit();
                            if (SettingActivity.this.currentOption != null) {
                                SettingActivity activity = SettingActivity.this;
                                activity.currentOption.setText(activity.getResources().getString(R.string.auto_boot));
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case 12:
                        try {
                            LogoutFragment logoutFragment = new LogoutFragment();
                            FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container, logoutFragment, null);
                            transaction.commit();
                            if (SettingActivity.this.currentOption != null) {
                                SettingActivity activity = SettingActivity.this;
                                activity.currentOption.setText(activity.getResources().getString(R.string.logout1));
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case 13:
                        try {
                            AllSettingsFragment allSettingsFragment = new AllSettingsFragment();
                            FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container, allSettingsFragment, null);
                            transaction.commit();
                            if (SettingActivity.this.currentOption != null) {
                                SettingActivity activity = SettingActivity.this;
                                activity.currentOption.setText(activity.getResources().getString(R.string.set_all_settings));
                            }
                            // Every fifth click on this entry opens the player time option dialog
                            try {
                                // Counted only when the page replace above has not thrown. Nothing
                                // else changes the count, so the clicks need not come in a row.
                                // Example: four clicks here, one on entry 2, then one more here
                                // makes five, which opens the dialog and sets the count back to 0.
                                SettingActivity.this.clickCount++;
                                if (SettingActivity.this.clickCount == 5) {
                                    SettingActivity.this.clickCount = 0;
                                    showTimeOptionDialog(SettingActivity.this);
                                }
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    // Positions past 13 open nothing.
                    default:
                        return;
                }
            }
        });
        // Looked up only after the listeners are attached; until this line runs, the handlers find
        // it null.
        this.currentOption = (TextView) findViewById(R.id.current_option);
        // Hidden on every layout; nothing in this class makes it visible again.
        findViewById(R.id.firebase_update_button).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.settings_text)).setTypeface(Typeface.createFromAsset(getAssets(), "santor.otf"));
        // Opens the network page directly, matching entry 0, without going through the list
        // listeners. itemSelectionReady is therefore left unchanged, and the label is set here by
        // hand.
        NetworkFragment networkFragment = new NetworkFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.settings_frame_container, networkFragment, null);
        transaction.commit();
        if (this.currentOption != null) {
            this.currentOption.setText(getResources().getString(R.string.set_network));
        }
    }


    /**
     * Builds and shows the player timeout dialog for the given activity. The stored timeout
     * decides which of the six check boxes starts checked, and linkExclusiveCheckBoxes makes the
     * boxes exclusive. The cancel button gets a PlayerTimeOptionClickListener that holds all six
     * boxes and the dialog. Exceptions are printed, and one thrown before show() means no dialog
     * appears.
     */
    public static void showTimeOptionDialog(SettingActivity playerSettingsActivity) {
        // Sits outside the try, so a null activity throws NullPointerException to the caller
        // instead of being printed.
        Objects.requireNonNull(playerSettingsActivity);
        try {
            // Uses the Holo dialog theme with the title feature removed. requestWindowFeature has
            // to come before setContentView, or the platform throws.
            final Dialog dialog = new Dialog(playerSettingsActivity, android.R.style.Theme_Holo_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.live_time_option_dialog);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            try {
                // A transparent window background means only the layout's own drawing shows. A
                // failure here is printed, and the dialog is built without it.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.p1_checkbox);
            final CheckBox checkBox2 = (CheckBox) dialog.findViewById(R.id.p2_checkbox);
            final CheckBox checkBox3 = (CheckBox) dialog.findViewById(R.id.p3_checkbox);
            final CheckBox checkBox4 = (CheckBox) dialog.findViewById(R.id.p4_checkbox);
            final CheckBox checkBox5 = (CheckBox) dialog.findViewById(R.id.p5_checkbox);
            final CheckBox checkBox6 = (CheckBox) dialog.findViewById(R.id.p6_checkbox);
            View cancelButton = dialog.findViewById(R.id.boot_dialogue_cancel_button);
            // Stored player timeout in milliseconds; each value matches one check box
            int timeout = playerSettingsActivity.getSharedPreferences("PrefTimePlayer", MODE_PRIVATE).getInt("PrefTimePlayerName", 15000);
            // The six values are distinct, so these independent ifs check at most one box.
            if (timeout == 5000) {
                checkBox.setChecked(true);
            }
            if (timeout == 10000) {
                checkBox2.setChecked(true);
            }
            if (timeout == 15000) {
                checkBox3.setChecked(true);
            }
            if (timeout == 20000) {
                checkBox4.setChecked(true);
            }
            if (timeout == 25000) {
                checkBox5.setChecked(true);
            }
            if (timeout == 35000) {
                checkBox6.setChecked(true);
            }
            // Linked after the pre-check. setChecked does not call click listeners, so checking
            // the stored box above cleared nothing.
            playerSettingsActivity.linkExclusiveCheckBoxes(checkBox, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6);

            // Cancelable, so the back key also closes the dialog.
            dialog.setCancelable(true);
            dialog.show();

            // These listeners are set after show(), but both calls run in the same main-thread
            // step, so no input reaches the dialog before they are in place.
            dialog.setOnDismissListener(new NoOpDismissListener());
            cancelButton.setOnClickListener(new PlayerTimeOptionClickListener(playerSettingsActivity, checkBox, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, dialog));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Wraps the base context with LocaleWrapper before the activity attaches it. Resources read
     * later, such as the entry labels in onCreate, therefore come through the wrapped context.
     */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleWrapper.wrap(base));
    }

    /**
     * Passes every key straight to the default handling; nothing is intercepted here.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Gives each box the listener that names the other five, so box n is left out of listener n's
     * arguments, and the argument order must follow the ExclusiveCheckListenerBox constructors.
     * Exceptions are dropped without a trace. Example: if checkBox4 is null, boxes 1 to 3 get
     * their listeners and boxes 4 to 6 do not.
     */
    public final void linkExclusiveCheckBoxes(CheckBox checkBox1, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, CheckBox checkBox5, CheckBox checkBox6) {
        try {
            checkBox1.setOnClickListener(new ExclusiveCheckListenerBox1(checkBox2, checkBox3, checkBox4, checkBox5, checkBox6));
            checkBox2.setOnClickListener(new ExclusiveCheckListenerBox2(checkBox1, checkBox3, checkBox4, checkBox5, checkBox6));
            checkBox3.setOnClickListener(new ExclusiveCheckListenerBox3(checkBox1, checkBox2, checkBox4, checkBox5, checkBox6));
            checkBox4.setOnClickListener(new ExclusiveCheckListenerBox4(checkBox1, checkBox2, checkBox3, checkBox5, checkBox6));
            checkBox5.setOnClickListener(new ExclusiveCheckListenerBox5(checkBox1, checkBox2, checkBox3, checkBox4, checkBox6));
            checkBox6.setOnClickListener(new ExclusiveCheckListenerBox6(checkBox1, checkBox2, checkBox3, checkBox4, checkBox5));
        } catch (Exception ignored) {
        }
    }

    /**
     * Moves focus back to the settings list. Any exception, such as settingsList still being null
     * before onCreate sets it, is printed rather than thrown.
     */
    public final void focusSettingsList() {
        try {
            this.settingsList.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
