/*
 * Adapts a list of PlanDetail items for an AdapterView, showing each plan's text in the item_row
 * label.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartelor.ahasolar.model.PlanDetail;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class PlanDetailAdapter extends BaseAdapter {

    Context context;
    ArrayList<PlanDetail> plans;

    public PlanDetailAdapter(Context context,
                                 ArrayList<PlanDetail> plans) {
        this.context = context;
        this.plans = plans;
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public Object getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so each call returns
        // a separate view.
        View rowView = inflater.inflate(R.layout.item_row, parent, false);
        TextView textView = (TextView) rowView
                .findViewById(R.id.textview_row_label);
        textView.setText(plans.get(position).getText());
        return rowView;
    }



}
