package options;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.Vector;

import app.ui.BackToListKeyListener;

/**
 * A settings page choosing one value of a preference, shown as check boxes that behave like radio
 * buttons, as PlayerOptionsFragment does for the live player. A click stores the box's value with
 * commit(), so the screens reading it see it at once, and unchecks the others.
 */
public abstract class ChoiceFragment extends Fragment implements View.OnClickListener {
    public final String prefsName;
    public final String key;
    public final String defaultValue;
    public final String[] values;
    public final int[] labels;
    public final Vector<CheckBox> boxes = new Vector<>();

    protected ChoiceFragment(String prefsName, String key, String defaultValue, String[] values, int[] labels) {
        this.prefsName = prefsName;
        this.key = key;
        this.defaultValue = defaultValue;
        this.values = values;
        this.labels = labels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(getActivity());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setPadding(24, 24, 24, 24);
        String current = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
        boxes.clear();
        for (int i = 0; i < values.length; i++) {
            CheckBox box = new CheckBox(getActivity());
            box.setText(labels[i]);
            box.setTextColor(Color.WHITE);
            box.setTextSize(18);
            box.setTag(values[i]);
            // An unrecognised stored value leaves every box unchecked.
            box.setChecked(values[i].equals(current));
            box.setOnClickListener(this);
            box.setOnKeyListener(new BackToListKeyListener(this));
            boxes.add(box);
            view.addView(box);
        }
        return view;
    }

    @Override
    public void onClick(View clicked) {
        getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, (String) clicked.getTag()).commit();
        for (CheckBox box : boxes) {
            box.setChecked(box == clicked);
        }
    }
}
