/*
 * Binds navigation drawer rows from a list of DrawerModel, each with a title and an icon resource.
 * The row whose id is 4 also gets a numeric counter. Clicks go to a DrawerItemListener that is set
 * after construction through setDrawerListener, and each click reports the position captured when
 * the row was bound.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.Views.TextViewRRegular;
import com.gartelor.ahasolar.listener.DrawerItemListener;
import com.gartelor.ahasolar.model.DrawerModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class DrawerAdapter2 extends RecyclerView.Adapter<DrawerAdapter2.DrawerViewHolder> {

    private ArrayList<DrawerModel> drawerItems;
    private DrawerItemListener drawerListener;

    /**
     * The constructor leaves drawerListener null. setDrawerListener must be called before any row
     * can be clicked, because the click handler calls it without a check.
     */
    public DrawerAdapter2(Context context, ArrayList<DrawerModel> drawerItems) {
        this.drawerItems = drawerItems;
    }

    @Override
    public int getItemCount() {
        return drawerItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final DrawerViewHolder holder, final int position) {
        DrawerModel model = drawerItems.get(position);
        holder.titleView.setText(model.getTitle());
        holder.iconView.setImageResource(model.getImage());

        // only the item with id 4 (customer leads) shows a counter badge
        if(model.getId()==4){
            if(model.getCount()==0){
                holder.counterView.setVisibility(View.GONE);
            }
            else{
                holder.counterView.setText(model.getCount()+"");
                holder.counterView.setVisibility(View.VISIBLE);
            }
        }



        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the position from bind time rather than the holder's current adapter
                // position.
                drawerListener.onItemClick(position);
            }
        });
    }
    @NonNull
    @Override
    public DrawerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pro_home_menu_item_layout, viewGroup, false);
        return new DrawerViewHolder(itemView);
    }

    public void setDrawerListener(DrawerItemListener drawerListener){
        this.drawerListener=drawerListener;
    }



    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is never rebound to a different row.
        // This keeps both the captured click position and the badge state tied to one item.
        return position;
    }

    public class DrawerViewHolder extends RecyclerView.ViewHolder{

        TextViewRRegular titleView;
        ImageView iconView;
        TextView counterView;


        public DrawerViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView=itemView.findViewById(R.id.txtTitle);
            iconView=itemView.findViewById(R.id.imgIcon);
            counterView=itemView.findViewById(R.id.txtLeadCounter);

        }
    }
}
