/*
 * Supplies spinner rows for VisitPurpose items using the spinner_row layout, and reuses rows
 * through a holder stored as the row's tag. Each row shows the item's schedule visit purpose text.
 * Item ids are plain positions.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartelor.ahasolar.model.VisitPurpose;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class VisitPurposeSpinnerAdapter extends BaseAdapter{


    /**
     * Held by reference; count, items and rows follow the caller's list.
     */
    private ArrayList<VisitPurpose> purposes ;
    private Context context;

    public VisitPurposeSpinnerAdapter(Context context, ArrayList<VisitPurpose> purposes) {
        this.context = context;
        this.purposes = purposes;
    }

    @Override
    public int getCount() {
        return purposes.size();
    }

    @Override
    public Object getItem(int position) {
        return purposes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VisitPurposeViewHolder holder;
        View row;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means a new row is inflated and tagged with its holder; otherwise the
        // holder is read back from the recycled row's tag.
        if (convertView == null) {
            holder = new VisitPurposeViewHolder();

            row = inflater.inflate(R.layout.spinner_row, parent, false);

            holder.labelText = (TextView) row.findViewById(R.id.textview_row_label);
            holder.dividerView = row.findViewById(R.id.view1);

            row.setTag(holder);
        } else {
            holder = (VisitPurposeViewHolder) convertView.getTag();
            row = convertView;
        }

        // Unlike the other spinner adapters here, this sets the text with no null check. TextView
        // shows a null value as an empty label.
        holder.labelText.setText(purposes.get(position).getSchedule_visit_purpose());

        return row;
    }

    /**
     * Caches the row's label and divider so lookups happen only when a row is inflated.
     */
    private static class VisitPurposeViewHolder {
        TextView labelText;
        View dividerView;
    }

}
