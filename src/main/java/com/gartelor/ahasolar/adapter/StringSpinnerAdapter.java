/*
 * Spinner rows for plain strings, built on spinner_row with a holder stored in the view's tag. The
 * typeface and the divider are decided only when a row view is first inflated: position 0 gets
 * bold, and the last position hides its divider. The label text is set on every call, whether the
 * view is new or reused.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evotarsolar.app.R;

import java.util.ArrayList;

public class StringSpinnerAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> items;

    public StringSpinnerAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerHolder holder;
        LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        if (convertView == null) {
            holder = new SpinnerHolder();
            convertView = inflater.inflate(R.layout.spinner_row, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.textview_row_label);
            holder.divider = convertView.findViewById(R.id.view1);
            // These checks run only for newly inflated views; a reused view keeps the typeface and
            // divider that were chosen for the position it was created at.
            if (position == 0)
                holder.label.setTypeface(Typeface.DEFAULT_BOLD);
            else
                holder.label.setTypeface(Typeface.DEFAULT);
            // hide the divider on the last row
            if (position == items.size() - 1) {
                // With 4 items, position 3 is the last, so only its divider is hidden.
                holder.divider.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (SpinnerHolder) convertView.getTag();
        }
        // getItem returns the same string, so a selected position maps straight back to this list.
        String row = items.get(position);

        holder.label.setText(row);

        return convertView;
    }

    private static class SpinnerHolder {
        TextView label;
        View divider;
    }
}
