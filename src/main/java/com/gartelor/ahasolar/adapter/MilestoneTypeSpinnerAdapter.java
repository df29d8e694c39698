/*
 * Supplies spinner rows for Milestonetype items using the spinner_white_bg_row layout, and reuses
 * rows through a holder stored as the row's tag. Every row uses the default typeface and shows the
 * item's text. Item ids are plain positions.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartelor.ahasolar.model.Milestonetype;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class MilestoneTypeSpinnerAdapter extends BaseAdapter{


    /**
     * Held by reference; count, items and rows follow the caller's list.
     */
    private ArrayList<Milestonetype> types ;
    private Context context;

    public MilestoneTypeSpinnerAdapter(Context context, ArrayList<Milestonetype> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       MilestoneTypeViewHolder holder;
        View row;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means a new row is inflated and tagged with its holder; otherwise the
        // holder is read back from the recycled row's tag.
        if (convertView == null) {
            holder = new MilestoneTypeViewHolder();

            row = inflater.inflate(R.layout.spinner_white_bg_row, parent, false);

            holder.labelText = (TextView) row.findViewById(R.id.textview_row_label);
            holder.dividerView = row.findViewById(R.id.view1);

            row.setTag(holder);
        } else {
            holder = (MilestoneTypeViewHolder) convertView.getTag();
            row = convertView;
        }

        // The typeface is reset on every call because rows are recycled; no row is bolded here.
        holder.labelText.setTypeface(Typeface.DEFAULT);
        // Null text skips setText, so the label keeps whatever text it had before.
        if(types.get(position).getText()!=null) {
            holder.labelText.setText(types.get(position).getText());
        }


        return row;
    }

    /**
     * Caches the row's label and divider so lookups happen only when a row is inflated.
     */
    private static class MilestoneTypeViewHolder {
        TextView labelText;
        View dividerView;
    }

}
