/*
 * Supplies PaymentCompletedList entries to a spinner-style list through the spinner_row layout,
 * showing each entry's text. The first entry is drawn bold and every other entry in the default
 * typeface. Row views are reused through a holder kept in the view's tag, so inflation and view
 * lookup happen only for rows that arrive without a recycled view.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartelor.ahasolar.model.PaymentCompletedList;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class PaymentCompletedAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PaymentCompletedList> payments;

    public PaymentCompletedAdapter(Context context, ArrayList<PaymentCompletedList> payments) {
        this.context = context;
        this.payments = payments;
    }

    @Override
    public int getCount() {
        return payments.size();
    }

    @Override
    public Object getItem(int position) {
        return payments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PaymentSpinnerRowHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(convertView == null)
        {
            holder = new PaymentSpinnerRowHolder();
            convertView = mInflater.inflate(R.layout.spinner_row, parent,false);
            holder.label = (TextView) convertView.findViewById(R.id.textview_row_label);
            holder.divider = convertView.findViewById(R.id.view1);
            convertView.setTag(holder);
        }
        else
            holder = (PaymentSpinnerRowHolder) convertView.getTag();

        // The typeface is set in both branches because a recycled view may still be bold from
        // position 0. Example: a view first used for position 0 and then reused for position 3 is
        // reset to the normal face.
        if(position == 0)
            holder.label.setTypeface(Typeface.DEFAULT_BOLD);
        else
            holder.label.setTypeface(Typeface.DEFAULT);
        // When text is null, the label is not touched in this call.
        if(payments.get(position).text!=null)
            holder.label.setText(payments.get(position).text);

        return convertView;
    }

    /**
     * Static, so each holder carries no reference to the adapter that created it.
     */
    private static class PaymentSpinnerRowHolder {
        TextView label;
        View divider;
    }
}
