/*
 * Shows a list of plain strings, one per row, in the item_row layout.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evotarsolar.app.R;

import java.util.ArrayList;

public class StringListAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> items;

    public StringListAdapter(Context applicationContext, ArrayList<String> items) {
        this.context = applicationContext;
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
        // The item id is simply the index.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh row and discards any view offered for reuse, so no holder or
        // tag is kept.
        convertView = inflater.inflate(R.layout.item_row, viewGroup, false);
        TextView value = convertView.findViewById(R.id.textview_row_label);

        value.setText((String) getItem(i));
        return convertView;
    }

}
