/*
 * Binds a list of checklist entries to RecyclerView rows, each showing a heading, start and end
 * dates, who completes it, quantities and an optional image. Every text field falls back to "-"
 * when its value is null or empty. The image view is shown and loaded with Glide only when an
 * image URL is present. Tapping the image passes action code 1, the row position and the row's
 * model to the CheckListActionListener.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.listener.CheckListActionListener;
import com.gartelor.ahasolar.model.CheckListModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ChecklistAdapter extends RecyclerView.Adapter<ChecklistAdapter.ChecklistViewHolder> {

    /**
     * Looks up the row's views once, when the holder is created, so binding only has to set their
     * content.
     */
    public class ChecklistViewHolder extends RecyclerView.ViewHolder {

        private TextView heading;
        private TextView startDate;
        private TextView endDate;
        private TextView completeBy;
        private ImageView attachment;
        private TextView quantity;
        private TextView percentAchieved;
        private TextView quantityAchieved;

        public ChecklistViewHolder(View itemView) {
            super(itemView);

            heading = (TextView) itemView.findViewById(R.id.tvHeading);
            startDate = (TextView) itemView.findViewById(R.id.txtStartDate);
            endDate = (TextView) itemView.findViewById(R.id.txtEndDate);
            completeBy = (TextView) itemView.findViewById(R.id.txtCompleteBy);
            attachment = (ImageView) itemView.findViewById(R.id.imgAttachment);
            quantity = itemView.findViewById(R.id.tvQuantity);
            percentAchieved = itemView.findViewById(R.id.tvQuantityPercentage);
            quantityAchieved = itemView.findViewById(R.id.tvCompatedQuantity);
        }
    }

    private ArrayList<CheckListModel> items;
    private Context context;
    /**
     * May be null; image taps are then ignored.
     */
    private CheckListActionListener listener;

    public ChecklistAdapter(Context context, ArrayList<CheckListModel> items,CheckListActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ChecklistViewHolder holder, final int position) {

        // Every field below follows one rule: a null or zero-length value shows "-", otherwise the
        // value itself, e.g. a quantity of "" shows "-" and "12" shows "12". Both branches set the
        // text because a reused holder still holds the previous row's values.
        CheckListModel item = items.get(position);
        holder.heading.setText( item.getText() );

        if(item.getStart_date()!=null && item.getStart_date().length()!=0)
            holder.startDate.setText( item.getStart_date() );
        else
            holder.startDate.setText( "-" );

        if(item.getEnd_date()!=null && item.getEnd_date().length()!=0)
            holder.endDate.setText( item.getEnd_date() );
        else
            holder.endDate.setText( "-" );

        if(item.getComplete_by()!=null && item.getComplete_by().length()!=0)
            holder.completeBy.setText(item.getComplete_by());
        else
            holder.completeBy.setText("-");

        if(item.getQuantity()!=null && item.getQuantity().length()!=0)
            holder.quantity.setText(item.getQuantity());
        else
            holder.quantity.setText("-");

        if(item.getQuantity_achieved()!=null && item.getQuantity_achieved().length()!=0)
            holder.quantityAchieved.setText(item.getQuantity_achieved());
        else
            holder.quantityAchieved.setText("-");

        if(item.getPercent_achieved()!=null && item.getPercent_achieved().length()!=0)
            holder.percentAchieved.setText(item.getPercent_achieved());
        else
            holder.percentAchieved.setText("-");

        // Visibility is set on both branches so a reused row does not keep the previous entry's
        // image state. Glide shows the app icon placeholder until the image has loaded.
        if(item.getChecklistimage()!=null && item.getChecklistimage().length()!=0)
        {
            holder.attachment.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.getChecklistimage()).placeholder(R.drawable.aha_solar_icon).into(holder.attachment);
        }
        else
        {
            holder.attachment.setVisibility(View.GONE);
        }

        // The listener captures the position passed to this bind, and uses that value both for the
        // reported index and for the model lookup when the click happens.
        holder.attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCheckListAction(position, 1, items.get(position));
            }
        });


    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public ChecklistViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.view_checklist_item_layout, parent, false);
        return new ChecklistViewHolder(itemView);
    }
}
