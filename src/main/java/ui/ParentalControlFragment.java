package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.ui.ChangePasswordFragment;

/**
 * The parental-control page of the settings menu. SettingActivity's D-pad-right hand-off knows
 * the page's views under these names; they are the views of ChangePasswordFragment.
 */
public class ParentalControlFragment extends ChangePasswordFragment {
    public EditText firstPinField;
    public EditText secondPinField;
    public View submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        firstPinField = oldPasswordInput;
        secondPinField = newPasswordInput;
        submitButton = saveButton;
        return view;
    }
}
