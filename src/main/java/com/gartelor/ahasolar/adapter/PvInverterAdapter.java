/*
 * Lists PV inverter records, copying capacity, module count, type, make, the free-text other
 * fields and the serial number into each row. Tapping anywhere on a row's parent layout reports
 * action code 2 with the row position to the PvInverterActionListener. All rows share one view
 * type, so holders are recycled across positions. Each bind resets every text field and the click
 * listener, which keeps a reused row from showing data from another position.
 */
package com.gartelor.ahasolar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.PvInverterActionListener;
import com.gartelor.ahasolar.model.PvInveterListModel;
import com.evotarsolar.app.R;

import java.util.List;

public class PvInverterAdapter extends RecyclerView.Adapter<PvInverterAdapter.PvInverterViewHolder> {

    private List<PvInveterListModel> inverters;
    /**
     * Package-private, so other classes in the adapter package can read or replace it.
     */
    PvInverterActionListener actionListener;

    public PvInverterAdapter(Context context, List<PvInveterListModel> inverters, PvInverterActionListener actionListener) {
        this.inverters = inverters;
        this.actionListener = actionListener;
    }

    @NonNull
    @Override
    public PvInverterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pv_inverter_list_row, parent, false);
        return new PvInverterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return inverters.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PvInverterViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        PvInveterListModel inverter = inverters.get(position);

        // Every text field is set on each bind because holders are shared between positions.
        holder.capacityKva.setText(inverter.getCapacityPowerKva());
        holder.modules.setText(inverter.getNoOfModules());
        holder.types.setText(inverter.getTypesOfInveterName());
        holder.makeName.setText(inverter.getMakeInveterName());

        holder.otherInverter.setText(inverter.getOtherInveter());
        holder.otherMake.setText(inverter.getOtherMake());
        holder.serialNo.setText(inverter.getSerialNoOfInverter());

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 is the only action this adapter sends.
                actionListener.onItemAction(position, 2);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class PvInverterViewHolder extends RecyclerView.ViewHolder {
        public TextView capacityKva, modules;
        TextView types, makeName, otherInverter, otherMake, serialNo;
        LinearLayout parentLayout;

        public PvInverterViewHolder(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.ll_parent_pv_inverter);
            serialNo = itemView.findViewById(R.id.textView_serial_no_of_inverter);
            capacityKva = itemView.findViewById(R.id.textView_capacity_of_kva);
            modules = itemView.findViewById(R.id.textview_no_of_module);
            types = itemView.findViewById(R.id.textView_type_of_inveter);
            makeName = itemView.findViewById(R.id.textView_make_of_inverter);
            otherInverter = itemView.findViewById(R.id.textView_other_inverter);
            otherMake = itemView.findViewById(R.id.textView_other_make);
        }
    }
}
