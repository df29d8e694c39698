/*
 * Supplies the rows for a spinner-style list of Category2 items. Each row is inflated from
 * spinner_row, and its views are cached in a holder stored as the row's tag so a recycled row
 * skips the lookups. The caller's list is kept by reference, so count and row content follow it on
 * each call. Item ids are plain positions.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartelor.ahasolar.model.Category2;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class CategorySpinnerAdapter2 extends BaseAdapter {

    /**
     * Held by reference, not copied; getCount, getItem and getView read it on each call, so
     * changes by the caller show after the spinner refreshes.
     */
    private ArrayList<Category2> categories;
    private Context context;

    public CategorySpinnerAdapter2(Context context, ArrayList<Category2> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategorySpinnerViewHolder holder;
        View row;

        // The inflater is fetched on every call, though only the branch that builds a new row uses
        // it.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means there is no row to reuse, so one is inflated and its holder is
        // attached as the tag. Otherwise the tag set on an earlier pass is read back, which only
        // works for rows this adapter created.
        if (convertView == null) {
           holder = new CategorySpinnerViewHolder();

            row = inflater.inflate(R.layout.spinner_row, parent, false);

            holder.labelText = (TextView) row.findViewById(R.id.textview_row_label);
            holder.dividerView = row.findViewById(R.id.view1);

            row.setTag(holder);
        } else {
            holder = (CategorySpinnerViewHolder) convertView.getTag();
            row = convertView;
        }

        // The first entry is shown in bold
        if (position == 0) {
            // Both branches set a typeface, so a recycled row that once showed position 0 does not
            // keep its bold face at another position.
            holder.labelText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.labelText.setTypeface(Typeface.DEFAULT);
        }
        // A null name skips setText, so the label keeps whatever text the row had before.
        if (categories.get(position).getName() != null) {
            holder.labelText.setText(categories.get(position).getName());
        }
        return row;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    private static class CategorySpinnerViewHolder {
        TextView labelText;
        View dividerView;
    }


}
