package app.ui;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

/**
 * Settings page that changes the parental password.
 */
public class ChangePasswordFragment extends Fragment {
    public EditText oldPasswordInput;
    public EditText newPasswordInput;
}
