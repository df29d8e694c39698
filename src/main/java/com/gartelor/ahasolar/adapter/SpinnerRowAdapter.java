/*
 * Builds spinner rows from plan models, each showing the plan's name key. The first row is bold,
 * the rest use the default typeface, and the separator view is hidden on the last row. Every row
 * is inflated anew without reusing the passed view, and every item reports id 0.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartelor.ahasolar.config.PlanModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class SpinnerRowAdapter extends BaseAdapter {

    Context context;
    ArrayList<PlanModel> items;

    public SpinnerRowAdapter(Context context, ArrayList<PlanModel> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        String planname = items.get(pos).getPlanNameKey();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating against the parent without attaching keeps the row root's layout parameters.
        View rowView = inflater.inflate(R.layout.spinner_row, parent, false);
        TextView tv=(TextView) rowView.findViewById(R.id.textview_row_label);

        // The typeface is set in both branches, so row 0 is the only bold one.
        if (pos==0) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        }
        else{
            tv.setTypeface(Typeface.DEFAULT);
        }

        View v=rowView.findViewById(R.id.view1);
        // Hide the trailing view on the last row
        if (pos== items.size()-1) {
            // Rows are freshly inflated, so other rows need no reset back to visible; with one
            // item, that single row is both bold and without a separator.
            v.setVisibility(View.GONE);
        }

        tv.setText(planname);


        return rowView;
    }
}
