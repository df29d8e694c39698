/*
 * Shows home-screen menu entries from DrawerModel items, each with a title and an icon resource,
 * and reports taps by position to a DrawerItemListener. The listener is not passed to the
 * constructor. It must be set through setSelectionListener before any row is tapped, because the
 * click handler calls it without a null check.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.Views.TextViewRRegular;
import com.gartelor.ahasolar.listener.DrawerItemListener;
import com.gartelor.ahasolar.model.DrawerModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.HomeMenuViewHolder> {

    private ArrayList<DrawerModel> menuItems;
    /**
     * Null until setSelectionListener is called.
     */
    private DrawerItemListener selectionListener;

    public HomeMenuAdapter(Context context, ArrayList<DrawerModel> menuItems) {
        this.menuItems = menuItems;
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public void onBindViewHolder(HomeMenuViewHolder holder, final int position) {

        DrawerModel model = menuItems.get(position);
        holder.title.setText(model.getTitle());
        holder.icon.setImageResource(model.getImage());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index is passed on, so the receiver looks the entry up in its own copy
                // of the menu list.
                selectionListener.onItemClick(position);
            }
        });
    }

    @Override
    public HomeMenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_menu_item_layout, viewGroup, false);
        return new HomeMenuViewHolder(view);

    }

    /**
     * Can be called after the adapter is attached, because the field is read only when a click
     * happens, not at bind time.
     */
    public void setSelectionListener(DrawerItemListener listener) {
        this.selectionListener = listener;
    }

    public class HomeMenuViewHolder extends RecyclerView.ViewHolder {
        TextViewRRegular title;
        ImageView icon;

        public HomeMenuViewHolder(View itemView) {
            super(itemView);

            title = (TextViewRRegular) itemView.findViewById(R.id.txtTitle);
            icon = (ImageView) itemView.findViewById(R.id.imgIcon);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are never moved between menu rows.
        return position;
    }
}
