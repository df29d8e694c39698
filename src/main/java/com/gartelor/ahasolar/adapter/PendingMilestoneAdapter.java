/*
 * Lists pending payment milestones in item_select_milestone rows, each showing a name, "Pending
 * Amount: " plus the amount, and a checkbox. A checkbox tap first writes the new checked state
 * into the PendingMilestone at that position, then sends action 0 to the ItemActionListener, so
 * the listener sees the updated model. Binding the final row also calls the optional
 * BuildingClickListener's onLastItemBound.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.BuildingClickListener;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.PendingMilestone;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class PendingMilestoneAdapter extends RecyclerView.Adapter<PendingMilestoneAdapter.MilestoneViewHolder> {

    ArrayList<PendingMilestone> milestones;
    ItemActionListener listener;
    /**
     * May be null; it is checked before each use.
     */
    private BuildingClickListener checkListener;

    public PendingMilestoneAdapter(Context context, ArrayList<PendingMilestone> milestones,
                                   ItemActionListener listener, BuildingClickListener checkListener) {
        this.milestones = milestones;
        this.listener = listener;
        this.checkListener = checkListener;
    }

    @Override
    public int getItemCount() {
        return milestones.size();
    }

    @Override
    public void onBindViewHolder(final MilestoneViewHolder holder, final int position) {
        PendingMilestone data = milestones.get(position);
        holder.milestoneNameText.setText(data.getMilestone());
        holder.pendingAmountText.setText("Pending Amount: " + data.getAmount());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is updated before the listener is called, so the listener reads the
                // new value during the same click.
                milestones.get(position).setChecked(holder.checkBox.isChecked());
                listener.onItemAction(position, 0);
            }
        });

        // notify once the last row has been bound
        if (position == milestones.size() - 1) {
            if (checkListener != null) {
                checkListener.onLastItemBound();
            }
        }
    }

    @Override
    public MilestoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_milestone, parent, false);
        return new MilestoneViewHolder(itemView);
    }


    /**
     * Each position has its own view type, so holders are pooled per position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MilestoneViewHolder extends RecyclerView.ViewHolder {
        TextView milestoneNameText, pendingAmountText;
        CheckBox checkBox;

        public MilestoneViewHolder(View view) {
            super(view);
            milestoneNameText = (TextView) view.findViewById(R.id.tvMilestoneName);
            pendingAmountText = (TextView) view.findViewById(R.id.tvPandingMilestoneAmount);
            checkBox = view.findViewById(R.id.checkBox);
        }
    }
}
