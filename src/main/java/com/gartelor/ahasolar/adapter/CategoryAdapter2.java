/*
 * Feeds a spinner or list with one row per Category, showing its name in normal weight. Rows are
 * reused through a holder stored in the view's tag, so the view lookups run only when a row is
 * first inflated.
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

public class CategoryAdapter2 extends BaseAdapter {
    private Context context;
    private ArrayList<Category> categories;

    public CategoryAdapter2(Context context, ArrayList<Category> categories) {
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
    public long getItemId(int i) {
        // The item id is simply the position.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CategoryViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated only when none is offered for reuse; its holder is kept as the tag
        // so later calls skip findViewById.
        if (view == null) {
            holder = new CategoryViewHolder();
            view = inflater.inflate(R.layout.spinner_white_bg_row, parent, false);

            holder.labelView = view.findViewById(R.id.textview_row_label);
            holder.dividerView = view.findViewById(R.id.view1);
            view.setTag(holder);
        } else {
            holder = (CategoryViewHolder) view.getTag();
        }

        // The typeface is reset on every call so a reused row always shows plain text.
        holder.labelView.setTypeface(Typeface.DEFAULT);

        // A null name leaves whatever text the reused row already had.
        if(categories.get(position).getName()!=null) {
            holder.labelView.setText(categories.get(position).getName());
        }

        return view;
    }

    private static class CategoryViewHolder {
        TextView labelView;
        View dividerView;
    }
}
