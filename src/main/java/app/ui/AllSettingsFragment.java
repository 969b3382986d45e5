/*
 * Fragment with one button that opens the system settings screen, using a TV, tablet or mobile
 * layout. onCreateView checks HomeActivity.isTvDevice first, using the UI mode service and the
 * screen density, and only then the isTablet resource flag. A TV that is also flagged as a tablet
 * therefore gets the TV layout. The button's key listener hands DPAD_LEFT back to the host
 * SettingActivity's list.
 */
package app.ui;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorbetor.m4kbox.HomeActivity;
import com.dorbetor.m4kbox.R;
import com.dorbetor.m4kbox.SettingActivity;

public class AllSettingsFragment extends androidx.fragment.app.Fragment {
    public boolean isTablet;
    public DisplayMetrics metrics;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // param1 and param2 are read, but their values are not kept anywhere.
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view;
        this.isTablet = getResources().getBoolean(R.bool.isTablet);
        this.metrics = new DisplayMetrics();
        // The metrics must be filled before the isTvDevice call, because their densityDpi is
        // passed in. This needs an attached activity, since getActivity() is dereferenced
        // directly.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
        if (HomeActivity.isTvDevice((UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE), this.metrics.densityDpi)) {
            view = layoutInflater.inflate(R.layout.fragment_all_settings_tv, viewGroup, false);
        } else if (this.isTablet) {
            view = layoutInflater.inflate(R.layout.fragment_all_settings, viewGroup, false);
        } else {
            view = layoutInflater.inflate(R.layout.fragment_all_settings_mobile, viewGroup, false);
        }
        Button button = (Button) view.findViewById(R.id.open_all_settings_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the generic settings intent action with request code 0.
                AllSettingsFragment.this.startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
            }
        });
        button.setOnKeyListener(new View.OnKeyListener() {
            // Only ACTION_DOWN counts, so focus moves once per press and not again on key-up. The
            // cast needs a SettingActivity host.
            @Override
            public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // DPAD_LEFT moves focus back to the settings list
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    ((SettingActivity) AllSettingsFragment.this.getActivity()).focusSettingsList();
                }
                // Returning false leaves the key unconsumed, so normal focus and click handling
                // still run after the list is focused.
                return false;
            }
        });
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
}
