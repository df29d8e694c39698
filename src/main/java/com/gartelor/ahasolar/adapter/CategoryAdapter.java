/*
 * Supplies category names to a spinner-style list from an ArrayList. Each row is inflated once and
 * its views are kept in a tag-held holder, so recycled rows skip repeated lookups.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartelor.ahasolar.model.Category;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Category> categories;

    /**
     * The list is kept by reference, so later changes to it show after notifyDataSetChanged.
     */
    public CategoryAdapter(Context applicationContext, ArrayList<Category> list) {
        this.context = applicationContext;
        this.categories = list;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }


    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids hold only while the list order is unchanged.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.spinner_row, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.textview_row_label);
            holder.divider = convertView.findViewById(R.id.view1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The typeface is reset each time so a recycled row always shows the default font.
        holder.label.setTypeface(Typeface.DEFAULT);
        // A null name leaves the label untouched, so a recycled row keeps the text of the category
        // it last showed.
        if (categories.get(position).getName() != null)
            holder.label.setText(categories.get(position).getName());
        return convertView;
    }

    private static class ViewHolder {
        TextView label;
        View divider;
    }
}
