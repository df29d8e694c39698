/*
 * Supplies the rows of a spinner from a list of categories. It inflates the shared spinner_row
 * layout and keeps its views in a holder stored as the row's tag, so reused rows skip the lookups.
 * The row at position 0 is drawn in bold and every other row in the normal typeface.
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

public class CategorySpinnerAdapter extends BaseAdapter {
    private ArrayList<Category> categories;
    private Context context;

    public CategorySpinnerAdapter(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return this.categories.size();
    }

    @Override
    public Object getItem(int i) {
        return this.categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids move whenever the list changes.
        return i;
    }

    @Override
    public View getView(int i, View itemView, ViewGroup viewGroup) {

        CategoryRowHolder holder;
        View rowView = itemView;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null itemView means there is no row to reuse, so one is inflated and its holder
        // attached with setTag; otherwise the holder is read back from the reused row's tag.
        if (itemView == null) {
            holder = new CategoryRowHolder();
            rowView = inflater.inflate(R.layout.spinner_row, viewGroup, false);
            holder.label = (TextView) rowView.findViewById(R.id.textview_row_label);
            holder.divider = rowView.findViewById(R.id.view1);
            rowView.setTag(holder);
        } else
            holder = (CategoryRowHolder) itemView.getTag();

        // The typeface is set on both branches because a reused row may still carry the bold style
        // from position 0.
        if(i==0)
            holder.label.setTypeface(Typeface.DEFAULT_BOLD);
        else
            holder.label.setTypeface(Typeface.DEFAULT);

        // A null name leaves the label's text as it was.
        if(this.categories.get(i).getName()!=null)
            holder.label.setText(this.categories.get(i).getName());

        return rowView;
    }

    private static class CategoryRowHolder {
        TextView label;
        View divider;
    }
}
