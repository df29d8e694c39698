/*
 * Binds a list of follow-up history records to RecyclerView rows, one record per row. Each row
 * shows the schedule date, time slot, status, who acted and the remarks.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.model.FollowUpHistoryModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class FollowUpHistoryAdapter extends RecyclerView.Adapter<FollowUpHistoryAdapter.FollowUpHistoryViewHolder> {

    /**
     * Only the list is kept; the context passed to the constructor is not stored.
     */
    private ArrayList<FollowUpHistoryModel> histories;

    public FollowUpHistoryAdapter(Context context, ArrayList<FollowUpHistoryModel> histories )
    {
        this.histories = histories;
    }

    @Override
    public int getItemCount() {
        return this.histories.size();
    }

    @Override
    public void onBindViewHolder( FollowUpHistoryViewHolder holder, int position) {
        // The slot and the author get the fixed prefixes "Slot: " and "By: ", so a slot of "10-11"
        // shows "Slot: 10-11". The status is trimmed of surrounding spaces, which needs getStatus
        // to return a non-null value.
        holder.dateText.setText(histories.get(position).getScheduleDate());
        holder.timeSlotText.setText("Slot: "+histories.get(position).getScheduleTimeSlot());
        holder.statusText.setText(histories.get(position).getStatus().trim());
        holder.followByText.setText("By: "+histories.get(position).getActivityBy());
        holder.remarkText.setText(histories.get(position).getRemarks());
    }

    @Override
    public FollowUpHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_up_history, parent, false);
        return new FollowUpHistoryViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int index) {
        return index;
    }

    /**
     * Finds the row's five text views once, so binding only has to set their text.
     */
    public class FollowUpHistoryViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        TextView timeSlotText;
        TextView statusText;
        TextView followByText;
        TextView remarkText;

        public FollowUpHistoryViewHolder(View itemView)
        {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.textViewDate);
            timeSlotText= (TextView) itemView.findViewById(R.id.textViewTimeSlot);
            statusText = (TextView) itemView.findViewById(R.id.textViewStatus);
            followByText = (TextView) itemView.findViewById(R.id.textViewFollowBy);
            remarkText = (TextView) itemView.findViewById(R.id.textViewRemark);
        }
    }
}
