package ui;

import android.view.View;
import android.widget.EditText;

import app.ui.ChangePasswordFragment;

/**
 * The parental-control page of the settings menu.
 */
public class ParentalControlFragment extends ChangePasswordFragment {
    public EditText firstPinField;
    public EditText secondPinField;
    public View submitButton;
}
