/*
 * Feeds BuildingModel entries to a spinner-style list and shows each building name in a
 * spinner_row view. Rows are reused through a holder stored in the view's tag. Inflation and view
 * lookup therefore run only when no recycled view is offered, and later calls just rewrite the
 * label.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartelor.ahasolar.model.BuildingModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class BuildingSpinnerAdapter extends BaseAdapter {

    Context context;
    ArrayList<BuildingModel> buildings;

    public BuildingSpinnerAdapter(Context context, ArrayList<BuildingModel> buildings) {
        this.context = context;
        this.buildings = buildings;
    }

    @Override
    public int getCount() {
        return buildings.size();
    }

    @Override
    public Object getItem(int position) {
        return buildings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BuildingSpinnerRowHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(convertView == null)
        {
            holder = new BuildingSpinnerRowHolder();
            convertView = mInflater.inflate(R.layout.spinner_row, parent,false);
            holder.label = (TextView) convertView.findViewById(R.id.textview_row_label);
            holder.divider = convertView.findViewById(R.id.view1);
            // The divider is hidden only when a row is first inflated for the last item, so the
            // bottom entry has no line below it.
            if(position == buildings.size() - 1)
                holder.divider.setVisibility(View.GONE);
            // Keeping the holder in the tag lets later calls with a recycled convertView skip
            // findViewById.
            convertView.setTag(holder);
        }
        else
            holder = (BuildingSpinnerRowHolder) convertView.getTag();

        holder.label.setText(buildings.get(position).getBuilding_name());
        return convertView;
    }

    private class BuildingSpinnerRowHolder {
        TextView label;
        View divider;
    }
}
