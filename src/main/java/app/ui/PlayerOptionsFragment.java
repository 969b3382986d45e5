/*
 * Settings fragment for choosing which player plays live channels. It picks a TV, tablet or phone
 * layout, then reads key "liveappplayer1" from "liveplayerPreferences1" to check the matching one
 * of three checkboxes. Each checkbox click stores its own value under that key. Pressing D-pad
 * left on the first box moves focus back to SettingActivity's settings list.
 */
package app.ui;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dorbetor.m4kbox.HomeActivity;
import com.dorbetor.m4kbox.R;
import com.dorbetor.m4kbox.SettingActivity;

public class PlayerOptionsFragment extends androidx.fragment.app.Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public boolean isTablet;

    public DisplayMetrics metrics;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        isTablet = getResources().getBoolean(R.bool.isTablet);

        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        UiModeManager uiModeManager = (UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE);
        int mDensityDpi = metrics.densityDpi;
        boolean isTv = HomeActivity.isTvDevice(uiModeManager, mDensityDpi);
        View view = inflater.inflate(isTv ? R.layout.fragment_live_player_options_tv :  isTablet ? R.layout.fragment_live_player_options : R.layout.fragment_live_player_options_mobile, container, false);
        // The try covers only this setup; exceptions thrown later inside the listeners are not
        // caught here.
        try{
            CheckBox cb1 = view.findViewById(R.id.android_player_checkbox);
            CheckBox cb2 = view.findViewById(R.id.exo_player_checkbox);
            CheckBox cb3 = view.findViewById(R.id.vlc_player_checkbox);
            SharedPreferences liveappplayer = getActivity().getSharedPreferences("liveplayerPreferences1", Context.MODE_PRIVATE);
            // With nothing stored, the ExoPlayer box is checked; a stored value matching none of
            // the three strings leaves all boxes unchecked.
            String appplayernumber=liveappplayer.getString("liveappplayer1","liveexoplayer1");

            if(appplayernumber.equals("liveandroidplayer1")){
                cb1.setChecked(true);
            }
            if(appplayernumber.equals("liveexoplayer1")){
                cb2.setChecked(true);
            }
            if(appplayernumber.equals("livevlcplayer1")){
                cb3.setChecked(true);
            }

            // Only cb1 gets this key listener; it returns false so the key event still reaches the
            // default handling, and the cast requires the fragment to be hosted by a
            // SettingActivity.
            cb1.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    final int action = event.getAction();
                    if (keyCode== KeyEvent.KEYCODE_DPAD_LEFT && action == KeyEvent.ACTION_DOWN) {
                        ((SettingActivity)getActivity()).focusSettingsList();
                    }
                    return false;
                }
            });
            // The three boxes behave like radio buttons. A click stores its own value, keeps its
            // box checked and unchecks the other two.
            cb1.setOnClickListener(new View.OnClickListener() {
                // A click toggles the CheckBox before onClick runs, so tapping an already checked
                // box would uncheck it; setChecked(true) below restores it.
                public void onClick(View v) {
                    SharedPreferences lAppplayerPreferences = getActivity().getSharedPreferences("liveplayerPreferences1", Context.MODE_PRIVATE);
                    SharedPreferences.Editor liveappplayerPrefsEditor = lAppplayerPreferences.edit();
                    liveappplayerPrefsEditor.putString("liveappplayer1","liveandroidplayer1");
                    // commit writes synchronously, so the choice is stored before the boxes are
                    // updated.
                    liveappplayerPrefsEditor.commit();
                    cb1.setChecked(true);

                    if(cb2.isChecked()){
                        cb2.setChecked(false);
                    }
                    if(cb3.isChecked()){
                        cb3.setChecked(false);
                    }
                }
            });
            cb2.setOnClickListener(new View.OnClickListener() {
                // Example: with "liveexoplayer1" stored and the ExoPlayer box tapped again, the
                // value is rewritten unchanged and the box stays checked.
                public void onClick(View v) {
                    SharedPreferences lAppplayerPreferences = getActivity().getSharedPreferences("liveplayerPreferences1", Context.MODE_PRIVATE);
                    SharedPreferences.Editor liveappplayerPrefsEditor = lAppplayerPreferences.edit();
                    liveappplayerPrefsEditor.putString("liveappplayer1","liveexoplayer1");
                    liveappplayerPrefsEditor.commit();
                    cb2.setChecked(true);

                    if(cb3.isChecked()){
                        cb3.setChecked(false);
                    }
                    if(cb1.isChecked()){
                        cb1.setChecked(false);
                    }
                }
            });
            cb3.setOnClickListener(new View.OnClickListener() {
                // Example: with "liveexoplayer1" stored, tapping the VLC box stores
                // "livevlcplayer1" and unchecks the ExoPlayer box.
                public void onClick(View v) {
                    SharedPreferences lAppplayerPreferences = getActivity().getSharedPreferences("liveplayerPreferences1", Context.MODE_PRIVATE);
                    SharedPreferences.Editor liveappplayerPrefsEditor = lAppplayerPreferences.edit();
                    liveappplayerPrefsEditor.putString("liveappplayer1","livevlcplayer1");
                    liveappplayerPrefsEditor.commit();
                    cb3.setChecked(true);

                    if(cb1.isChecked()){
                        cb1.setChecked(false);
                    }
                    if(cb2.isChecked()){
                        cb2.setChecked(false);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }
}
