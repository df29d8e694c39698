/*
 * Shows each inquiry assignee as a checkbox labelled with name and email, and turns each click
 * into an is_assign value of 1 or 0 on the model in the caller's list. Nothing is reported through
 * a listener; the caller reads the flags from its own list.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.model.AssignInquiryModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class AssignInquiryAdapter extends RecyclerView.Adapter<AssignInquiryAdapter.AssignInquiryViewHolder> {

    private ArrayList<AssignInquiryModel> assignInquiries;

    public AssignInquiryAdapter(Context context, ArrayList<AssignInquiryModel> assignInquiries) {
        this.assignInquiries = assignInquiries;
    }

    @Override
    public int getItemCount() {
        return assignInquiries.size();
    }

    @Override
    public void onBindViewHolder(AssignInquiryViewHolder holder, final int i) {

        AssignInquiryModel assignInquiryModel = assignInquiries.get(i);
        // Name and email go on two lines of the checkbox's own label; no separate text views are
        // used.
        holder.checkBox.setText(assignInquiryModel.getName() + "\n" + assignInquiryModel.getEmail());

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                AssignInquiryModel assignInquiryModel = assignInquiries.get(i);

                // Checked becomes 1, unchecked 0.
                if (checkBox.isChecked())
                    assignInquiryModel.setIs_assign(1);
                else
                    assignInquiryModel.setIs_assign(0);

                // The model goes back at index i of the list passed to the constructor, which the
                // adapter holds without copying.
                assignInquiries.set(i, assignInquiryModel);
            }
        });
    }

    @Override
    public AssignInquiryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.checklist_item_layout, viewGroup, false);
        return new AssignInquiryViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is only recycled back into the same
        // position; bind never sets the checkbox's checked state, so this keeps each tick with its
        // own row.
        return position;
    }

    // Provide a reference to the views for each data item
    public class AssignInquiryViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;

        public AssignInquiryViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.chkOption);
        }
    }
}
