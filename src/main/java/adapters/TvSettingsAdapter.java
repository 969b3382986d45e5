/*
 * Shows each settings entry as a single android simple_list_item_1 text row whose text size is
 * fixed per device class. The public constructor uses 20 sp, and subclasses pass their own size
 * through the protected constructor.
 */
package adapters;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorbetor.m4kbox.SettingActivity;

import java.util.Vector;

/**
 * Rows of the settings menu, one text line per entry, sized for a TV.
 */
public class TvSettingsAdapter extends ArrayAdapter<String> {
    private final float textSize;

    public TvSettingsAdapter(SettingActivity activity, Vector<String> entries) {
        this(activity, entries, 20);
    }

    /**
     * Protected so that only subclasses choose a size; the phone and tablet adapters pass 14 and
     * 17.
     */
    protected TvSettingsAdapter(SettingActivity activity, Vector<String> entries, float textSize) {
        super(activity, android.R.layout.simple_list_item_1, entries);
        this.textSize = textSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because simple_list_item_1 has a TextView as its root view.
        TextView row = (TextView) super.getView(position, convertView, parent);
        // The size is set on every call because reused rows also come back through convertView.
        // Using sp units keeps the user's font scale in effect.
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return row;
    }
}
