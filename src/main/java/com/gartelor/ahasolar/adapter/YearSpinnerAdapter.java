/*
 * Supplies rows for a year spinner from a list of strings, reusing row views through a holder
 * stored as the view's tag. The first year is shown bold and the last row's divider is hidden.
 * Both are decided only when a row is first inflated, so a recycled row keeps the styling of the
 * position it was made for, and only its text is updated.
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

public class YearSpinnerAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> years;

    public YearSpinnerAdapter(Context context, ArrayList<String> years) {
        this.context = context;
        this.years = years;
    }

    @Override
    public int getCount() {
        return years.size();
    }

    @Override
    public Object getItem(int position) {
        return years.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        YearRowHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = convertView;
        // Lookups and styling happen once per new view; the holder saved as the tag lets later
        // calls skip findViewById.
        if (convertView == null) {
            holder = new YearRowHolder();
            rowView = mInflater.inflate(R.layout.spinner_year_row, parent, false);
            holder.label = rowView.findViewById(R.id.textview_row_label);
            holder.divider = rowView.findViewById(R.id.view1);
            if (position == 0) {
                holder.label.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                holder.label.setTypeface(Typeface.DEFAULT);
            }
            if (position == years.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            }
            rowView.setTag(holder);
        } else {
            holder = (YearRowHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike.
        String year = years.get(position);
        holder.label.setText(year);
        return rowView;
    }

    private static class YearRowHolder {
        TextView label;
        View divider;
    }

}
