/*
 * Fragment showing the app's version name and code, a blank expiry line and two MAC addresses,
 * inflated from a TV, tablet or mobile layout chosen in that order. Version data comes from
 * PackageManager for this package. The MAC values come from
 * MacAddressUtils.getMacAddress(activity) and getDeviceMacAddress(), and each is replaced by
 * no_macid_available when null or empty. A MAC failure is printed and leaves the version texts in
 * place. A failure before that is swallowed silently, and the view is still returned.
 */
package app.ui;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbetor.m4kbox.HomeActivity;
import com.dorbetor.m4kbox.R;

public class AppInfoFragment extends androidx.fragment.app.Fragment {
    public boolean isTablet;
    public DisplayMetrics metrics;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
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
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
        if (HomeActivity.isTvDevice((UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE), this.metrics.densityDpi)) {
            view = layoutInflater.inflate(R.layout.fragment_app_info_tv, viewGroup, false);
        } else if (this.isTablet) {
            view = layoutInflater.inflate(R.layout.fragment_app_info, viewGroup, false);
        } else {
            view = layoutInflater.inflate(R.layout.fragment_app_info_mobile, viewGroup, false);
        }
        try {
            // Flags 0 request only the basic package info, which already holds versionName and
            // versionCode.
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            TextView versionText = (TextView) view.findViewById(R.id.app_version);
            TextView versionCodeText = (TextView) view.findViewById(R.id.app_versioncode);
            TextView versionInfoText = (TextView) view.findViewById(R.id.appversioninfo);
            TextView expiryText = (TextView) view.findViewById(R.id.app_expiry);
            // Concatenating with "" shows a null versionName as the text null, and turns the int
            // code into its decimal digits.
            versionText.setText("" + versionName);
            versionCodeText.setText("" + versionCode);
            // The string and the name are joined with no separator added here. For example,
            // version 2.1 reads as the current_application_version text followed directly by 2.1.
            versionInfoText.setText(getResources().getString(R.string.current_application_version) + versionName);
            expiryText.setText("");
            TextView mac1Text = (TextView) view.findViewById(R.id.app_mac1);
            TextView mac2Text = (TextView) view.findViewById(R.id.app_mac2);
            // A failure inside this block is printed and does not undo the version texts already
            // set above.
            try {
                String mac2;
                // getMacAddress is called up to three times: twice for the check and once for the
                // text. The shown value assumes each call returns the same result.
                if (MacAddressUtils.getMacAddress(getActivity()) == null || MacAddressUtils.getMacAddress(getActivity()).isEmpty()) {
                    mac1Text.setText(getResources().getString(R.string.no_macid_available));
                } else {
                    mac1Text.setText("" + MacAddressUtils.getMacAddress(getActivity()));
                }
                if (MacAddressUtils.getDeviceMacAddress() == null || MacAddressUtils.getDeviceMacAddress().isEmpty()) {
                    mac2 = getResources().getString(R.string.no_macid_available);
                } else {
                    mac2 = "" + MacAddressUtils.getDeviceMacAddress();
                }
                mac2Text.setText(mac2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ignored) {
        }
        // The view is returned even when the outer block failed, in which case it keeps the text
        // its layout defines.
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
}
