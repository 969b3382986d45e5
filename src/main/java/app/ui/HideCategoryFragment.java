/*
 * Settings screen with a parent-password field and a send button. onCreateView picks the TV,
 * tablet or phone layout by the same rule as the clear-cache screen and finds both views. It
 * passes this fragment to PasswordSubmitListener for the button click, and to SettingsKeyListener
 * and SendButtonKeyListener for key events on the field and the button.
 */
package app.ui;

import android.app.UiModeManager;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dorbetor.m4kbox.HomeActivity;
import com.dorbetor.m4kbox.R;

public class HideCategoryFragment extends Fragment{

    public boolean isTablet;
    public DisplayMetrics displayMetrics;
    /**
     * Set in onCreateView and public, so the listeners that receive this fragment can reach the
     * field and the button through it.
     */
    public EditText parentPassField;
    public Button sendButton;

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
        // A device reported as TV gets fragment_hide_cat_tv; otherwise isTablet chooses
        // fragment_hide_cat for tablets and fragment_hide_cat_mobile for phones.
        if (!HomeActivity.isTvDevice((UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE), displayMetrics.densityDpi)) {
            inflate = isTablet ? layoutInflater.inflate(R.layout.fragment_hide_cat, viewGroup, false) : layoutInflater.inflate(R.layout.fragment_hide_cat_mobile, viewGroup, false);
        } else {
            inflate = layoutInflater.inflate(R.layout.fragment_hide_cat_tv, viewGroup, false);
        }
        // The two try blocks are separate, so a failure while finding the views or setting the
        // click listener is logged and the key listeners are still attempted.
        try
        {
            parentPassField = inflate.findViewById(R.id.parent_pass_et);
            sendButton = inflate.findViewById(R.id.req_send_button);
            sendButton.setOnClickListener(new PasswordSubmitListener(this));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // If either view was not found, the call on the null field throws here, and the error is
        // only logged.
        try
        {
            parentPassField.setOnKeyListener(new SettingsKeyListener(this));
            sendButton.setOnKeyListener(new SendButtonKeyListener(this));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
