/*
 * Feeds a spinner with one row per FollowUpCategory, showing its text. The first row is set bold
 * and every other row normal. Rows are reused through a holder kept in the view's tag, so the
 * lookups happen only on first inflation.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartelor.ahasolar.model.FollowUpCategory;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class FollowUpCategoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FollowUpCategory> categories;

    public FollowUpCategoryAdapter(Context context, ArrayList<FollowUpCategory> categories) {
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
        FollowUpCategoryViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A row is inflated only when none is offered for reuse, and its holder is saved as the
        // tag for later calls.
        if (view == null) {
            holder = new FollowUpCategoryViewHolder();
            view = inflater.inflate(R.layout.spinner_row, parent, false);

            holder.labelView = view.findViewById(R.id.textview_row_label);
            holder.dividerView = view.findViewById(R.id.view1);
            view.setTag(holder);
        } else {
            holder = (FollowUpCategoryViewHolder) view.getTag();
        }

        // The first entry acts as a header and is shown bold
        switch (position) {
            case 0:
                holder.labelView.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            // Every other row is set back to normal weight, because a reused row may earlier have
            // been the bold first one.
            default:
                holder.labelView.setTypeface(Typeface.DEFAULT);
                break;
        }

        // A null text leaves whatever the reused row already showed.
        if(categories.get(position).getText()!=null) {
            holder.labelView.setText(categories.get(position).getText());
        }

        return view;
    }

    private static class FollowUpCategoryViewHolder {
        TextView labelView;
        View dividerView;
    }
}
