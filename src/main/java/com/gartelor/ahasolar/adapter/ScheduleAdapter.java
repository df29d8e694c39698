/*
 * Lists scheduled visits in a RecyclerView with my_schedule_visit_item rows, showing each visit's
 * purpose, address and time with an " Hrs" suffix. Taps are reported through an optional
 * ItemActionListener as the row position plus a code: 1 for the view button, 2 for the location
 * icon and 3 for the rest of the row. The listener is set separately with setListener and may stay
 * null.
 */
package com.gartelor.ahasolar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.ScheduleDetail;
import com.evotarsolar.app.R;

import java.text.MessageFormat;
import java.util.ArrayList;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder> {


   private ArrayList<ScheduleDetail> schedules;
   private ItemActionListener listener;

    public ScheduleAdapter( Context context,ArrayList<ScheduleDetail> leads) {
        this.schedules = leads;

   }

    @Override
    public int getItemCount() {
        return schedules.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleAdapter.ScheduleViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ScheduleDetail projectList=schedules.get(position);
        holder.purposeText.setText(projectList.getSchedule_visit_purpose());
        holder.addressText.setText(projectList.getAddress());
        // MessageFormat puts the time value in place of {0}, so a time of "10:30" shows as "10:30
        // Hrs".
        holder.timeText.setText(MessageFormat.format("{0} Hrs", projectList.getTime()));
        holder.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler checks the listener when tapped, so taps before setListener, or
                // with no listener set, do nothing.
                if (listener != null){
                    listener.onItemAction(position,1);
                }
            }
        });
        holder.locationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onItemAction(position,2);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null){
                    listener.onItemAction(position,3);
                }
            }
        });

    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_schedule_visit_item, parent, false);
        return new ScheduleAdapter.ScheduleViewHolder(view);
    }

   public class ScheduleViewHolder extends RecyclerView.ViewHolder {



        TextView purposeText, addressText, timeText;
        ImageView viewButton;
       ImageView locationImage;


       /**
        * Row views are found once per holder; the view button and location icon must be ImageViews
        * in the layout for these casts to succeed.
        */
       public ScheduleViewHolder(View itemView) {
            super(itemView);
            purposeText =  itemView.findViewById(R.id.txtPurpose);
           addressText =  itemView.findViewById(R.id.txtAddress);
           timeText =  itemView.findViewById(R.id.txtTime);
           viewButton = (ImageView) itemView.findViewById(R.id.btnView);
           locationImage = (ImageView) itemView.findViewById(R.id.imgLocation);
       }
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Giving each position its own view type means RecyclerView reuses a holder only for the same
     * position, so it creates a separate holder for each distinct row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
