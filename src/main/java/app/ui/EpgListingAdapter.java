/*
 * Adapts a Vector of ContentEntry items into list rows that show each entry's title and a
 * start–end time range. getView inflates epg_listing_row_item only when no recycled row is passed
 * in, caches the two TextViews in a ViewHolder stored as the row's tag, and builds the range text
 * from the entry's startTime and endTime strings.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorbetor.m4kbox.R;

import java.util.Vector;

import d8.ContentEntry;

public final class EpgListingAdapter extends ArrayAdapter<ContentEntry> {

    public EpgListingAdapter(Vector<ContentEntry> contacts, Context context) {
        super(context, R.layout.epg_listing_row_item, contacts);
    }

    public static final class ViewHolder {
        public TextView nameView;
        public TextView dateView;
    }

    /**
     * Overwritten on every getView call, so after a scroll it holds only the range text of the row
     * bound last.
     */
    public String summary;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ContentEntry item = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.epg_listing_row_item, parent, false);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.program_name);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.program_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        summary = "";
        // Only the text after the first space of each time is kept, so startTime "day 10:00" and
        // endTime "day 11:30" give "10:00 - 11:30"; a time with no space, or one that starts with
        // a space (indexOf ≤ 0), leaves its side empty, e.g. " - 11:30".
        int position1 = item.startTime.indexOf(" ");
        if (position1 > 0) {
            summary += item.startTime.substring(position1 + 1);
        }
        summary += " - ";
        position1 = item.endTime.indexOf(" ");
        if (position1 > 0) {
            summary += item.endTime.substring(position1 + 1);
        }
        viewHolder.nameView.setText(item.title);
        viewHolder.dateView.setText(summary);
        return convertView;

    }
}
