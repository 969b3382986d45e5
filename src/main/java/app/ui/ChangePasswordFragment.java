package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dorbetor.m4kbox.R;

/**
 * Settings page that changes the parental password: the old PIN, the new one and a save button
 * whose PasswordSaveListener checks the old PIN against AppConfig.parentPassword.
 */
public class ChangePasswordFragment extends Fragment {
    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    public Button saveButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parental_control, container, false);
        oldPasswordInput = view.findViewById(R.id.old_pin_et);
        newPasswordInput = view.findViewById(R.id.new_pin_et);
        saveButton = view.findViewById(R.id.parental_save_btn);
        saveButton.setOnClickListener(new PasswordSaveListener(this));
        oldPasswordInput.setOnKeyListener(new BackToListKeyListener(this));
        newPasswordInput.setOnKeyListener(new BackToListKeyListener(this));
        saveButton.setOnKeyListener(new BackToListKeyListener(this));
        return view;
    }
}
