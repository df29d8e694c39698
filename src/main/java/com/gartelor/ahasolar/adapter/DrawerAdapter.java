/*
 * Supplies rows for a navigation drawer list, each showing the icon and menu name from its model.
 * The notification entry also gets a counter badge that reads the shared unread count from
 * ApiConfig. getView inflates a fresh row on every call and ignores convertView, so the badge
 * shows the count at the moment the row is drawn.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.ItemViewHolder;
import com.gartelor.ahasolar.model.ProDrawerModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {

    private ArrayList<ProDrawerModel> drawerItems;
    Context context;

    public DrawerAdapter(Context context, ArrayList<ProDrawerModel> drawerList) {

        this.context = context;
        drawerItems = drawerList;
    }


    @Override
    public int getCount() {
         return drawerItems.size() ;
    }


    @Override
    public Object getItem(int i) {
        return drawerItems.get(i);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id is only stable while the list order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.infl_drawer, null);

        ItemViewHolder viewHolder = new ItemViewHolder();

        viewHolder.iconView = (ImageView) rowView.findViewById(R.id.drwr_img);
        viewHolder.container = (LinearLayout) rowView.findViewById(R.id.drwr_linear);
        viewHolder.titleView = (TextView) rowView.findViewById(R.id.drwr_txt);
        viewHolder.subtitleView =  (TextView) rowView.findViewById(R.id.drwr_counter);

        // If setting the icon or title fails, the error is printed and the row is still returned
        // with whatever text the layout holds.
        try {
           viewHolder.iconView.setImageResource(drawerItems.get(position).getImageIcon());
           viewHolder.titleView.setText(drawerItems.get(position).getMenuName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Matches on the lower-cased title, so "Notifications" and "NOTIFICATION" both get the
        // badge; a menu name not starting with that word never does.
        if(viewHolder.titleView.getText().toString().toLowerCase().startsWith("notification")){
            int notificationCount = ApiConfig.unreadCount;
            // A count of 0 or below hides the badge; e.g. 3 shows "3".
            if(notificationCount > 0) {
                viewHolder.subtitleView.setText(String.valueOf(notificationCount));
                viewHolder.subtitleView.setVisibility(View.VISIBLE);
            } else{
                viewHolder.subtitleView.setVisibility(View.GONE);
            }

        } else{
            viewHolder.subtitleView.setVisibility(View.GONE);
        }


        // The container is stored under the drwr_linear key, so code holding the row view can
        // fetch it without another lookup.
        rowView.setTag(R.id.drwr_linear, viewHolder.container);
        return rowView;
    }


}
