/*
 * Lists technical reasons as checkboxes whose checked state mirrors each model's selected flag. A
 * click flips the flag on the model directly, so the caller reads the selections back from the
 * same list it passed in.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.model.TechnicalReasonModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class TechnicalReasonAdapter extends RecyclerView.Adapter<TechnicalReasonAdapter.TechReasonViewHolder> {

    private ArrayList<TechnicalReasonModel> reasons;
    public TechnicalReasonAdapter(Context context, ArrayList<TechnicalReasonModel> reasons) {
        this.reasons=reasons;
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    @Override
    public void onBindViewHolder(TechReasonViewHolder holder, final int position) {
        final TechnicalReasonModel reason=reasons.get(position);

        holder.checkBox.setText(reason.getName());
        // Setting the box from the model on each bind means a recycled holder shows this reason's
        // state, not the previous one.
        holder.checkBox.setChecked(reason.isSelected());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the model flag rather than copying the box state. Box and flag stay in
                // step because each click changes both once, e.g. false becomes true as the box
                // becomes checked.
                if (reason.isSelected()){
                    reason.setSelected(false);
                } else{
                    reason.setSelected(true);
                }
                // Puts the same object back at the same index, so the list's contents are
                // unchanged beyond the flag.
                reasons.set(position, reason);
            }
        });
    }

    @Override
    public TechReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.tech_reason_item, parent, false);
        TechReasonViewHolder holder=new TechReasonViewHolder(view);
        return holder;
    }

    public class TechReasonViewHolder extends RecyclerView.ViewHolder{
        private CheckBox checkBox;
        private TextView reasonText;

        public TechReasonViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.chkReason);
            // The reason's name is shown through the checkbox's own text.
            reasonText=itemView.findViewById(R.id.txtReason);
        }
    }
}
