/*
 * Lists PV module entries with capacity, module count, make, module type, other module and serial
 * number. All rows share one view type, so holders are recycled across positions and every bind
 * rewrites all six text fields. A tap on a row's parent layout reports its position with action
 * code 1 to the PvInverterActionListener given in the constructor.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.PvInverterActionListener;
import com.gartelor.ahasolar.model.PvModuleListModel;
import com.evotarsolar.app.R;

import java.util.List;

public class PvModuleListAdapter extends RecyclerView.Adapter<PvModuleListAdapter.PvModuleViewHolder> {


    private List<PvModuleListModel> items;

    private PvInverterActionListener listener;


    public PvModuleListAdapter(Context context, List<PvModuleListModel> items, PvInverterActionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public PvModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pv_module_list_row, parent, false);
        return new PvModuleViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // A single constant type lets RecyclerView reuse any holder for any position, unlike the
        // per-position types returned by the other adapters here.
        return 0;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(PvModuleViewHolder holder, final int position) {
        final PvModuleListModel model = this.items.get(position);
        // All six fields are rewritten on each bind, so a recycled holder shows no values left
        // from its previous row.
        holder.capacityText.setText(model.getCapacityPowerKva());
        holder.moduleCountText.setText(model.getNoOfModules());
        holder.makeText.setText(model.getMake());
        holder.moduleTypeText.setText(model.getStrTypesOfModuleName());
        holder.otherModuleText.setText(model.getOtherModule());
        holder.serialNoText.setText(model.getStrSerialNoOfModule());
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so the constructor must receive a
                // non-null one.
                listener.onPvInverterAction(position, 1);
            }
        });
    }

    public class PvModuleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLayout;
        public TextView capacityText;
        public TextView moduleCountText;
        public TextView makeText;
        public TextView moduleTypeText;
        TextView otherModuleText;
        TextView serialNoText;

        public PvModuleViewHolder(View view) {
            super(view);
            // itemView is set by the super call and is the same view passed in as the parameter.
            this.parentLayout = (LinearLayout) itemView.findViewById(R.id.ll_parent_pv_module);
            this.capacityText = (TextView) itemView.findViewById(R.id.textView_capacity_of_kva);
            this.moduleCountText = (TextView) itemView.findViewById(R.id.textview_no_of_module);
            this.makeText = (TextView) itemView.findViewById(R.id.textview_make);
            this.moduleTypeText = (TextView) itemView.findViewById(R.id.textview_types_of_module);
            this.otherModuleText = (TextView) itemView.findViewById(R.id.textview_other_module);
            this.serialNoText = (TextView) itemView.findViewById(R.id.textview_serial_no_of_module);
        }
    }
}
