/*
 * Click handler for ChangePasswordFragment's save button: validates the old and new password
 * fields, and when the old one matches AppConfig.parentPassword, stores the trimmed new password
 * under "portalpass" in "Preferences" and in AppConfig; each outcome ends with one toast.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.dorbetor.m4kbox.R;

public final class PasswordSaveListener implements View.OnClickListener {
    public final ChangePasswordFragment fragment;

    public PasswordSaveListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Context context = fragment.getActivity();
        String message;
        int toastLength = Toast.LENGTH_SHORT;
        // A field holding only spaces counts as empty, so "   " is rejected the same as "".
        if (fragment.oldPasswordInput.getText().toString().equals("") || fragment.oldPasswordInput.getText().toString().trim().isEmpty() || fragment.newPasswordInput.getText().toString().equals("") || fragment.newPasswordInput.getText().toString().trim().isEmpty()) {
            message = fragment.getResources().getString(R.string.field_cannot_empty);
        } else if (!fragment.oldPasswordInput.getText().toString().equals(AppConfig.parentPassword)) {
            context = fragment.getActivity();
            message = fragment.getResources().getString(R.string.enter_correct_parent_password);
            toastLength = Toast.LENGTH_LONG;
        } else {
            SharedPreferences parentsettings = fragment.getActivity().getSharedPreferences("Preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor parenteditor = parentsettings.edit();
            parenteditor.putString("portalpass", fragment.newPasswordInput.getText().toString().trim());
            // commit writes synchronously, so the preference is stored before the in-memory
            // AppConfig value changes.
            parenteditor.commit();
            AppConfig.parentPassword = fragment.newPasswordInput.getText().toString().trim();
            message = fragment.getResources().getString(R.string.password_updated_successfully);
        }
        Toast.makeText(context, message, toastLength).show();
    }
}
