/*
 * Supplies spinner or list rows from SpinnerModel items using the spinner_row layout, reusing
 * convertView through a holder stored in its tag. The first row is bold and every other row is
 * normal. Each row shows the model's text, and each item's id is simply its position.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartelor.ahasolar.model.SpinnerModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class SpinnerModelAdapter extends BaseAdapter {

    private ArrayList<SpinnerModel> items;
    private Context context;

    public SpinnerModelAdapter(Context context, ArrayList<SpinnerModel> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModelSpinnerHolder holder;

        LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        // A new row stores its holder as the view's tag; a recycled row reads the holder back, so
        // findViewById runs only once per inflated view.
        if (convertView == null) {
            holder = new ModelSpinnerHolder();
            convertView = inflater.inflate(R.layout.spinner_row, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.textview_row_label);
            holder.divider = convertView.findViewById(R.id.view1);
            convertView.setTag(holder);
        } else {
            holder = (ModelSpinnerHolder) convertView.getTag();
        }


        // The typeface is set on every call, in both branches, because a recycled view may come
        // from any position.
        if (position == 0)
            holder.label.setTypeface(Typeface.DEFAULT_BOLD);
        else
            holder.label.setTypeface(Typeface.DEFAULT);

        // A null text skips setText, which leaves whatever the label already shows.
        if (items.get(position).getText() != null)
            holder.label.setText(items.get(position).getText());


        return convertView;
    }

    /**
     * The holder keeps the looked-up row views so that getView can skip the lookups when a view is
     * reused.
     */
    private static class ModelSpinnerHolder {
        TextView label;
        View divider;
    }
}
