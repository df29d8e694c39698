/*
 * Lists delivery-challan records, each row showing a revision, who generated it and a date. Each
 * row has two tap targets, one for the delivery challan and one for the gate pass. A tap checks
 * the record's permission flag for that document. When the flag is the string 1, the
 * ItemActionListener gets the position and an action code; otherwise the record's own error text
 * is shown in a short Toast.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.DeliveryChallanAndGatePassModel;
import com.evotarsolar.app.R;

import java.util.List;

public class DownloadChallanAdapter extends RecyclerView.Adapter<DownloadChallanAdapter.ChallanViewHolder> {

    private List<DeliveryChallanAndGatePassModel> items;
    private ItemActionListener downloadListener;
    Context context;

    public DownloadChallanAdapter(Context context, List<DeliveryChallanAndGatePassModel> items, ItemActionListener listener) {
        this.items = items;
        this.context = context;
        downloadListener = listener;
    }

    @Override
    public ChallanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_challan_row, parent, false);
        return new ChallanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChallanViewHolder holder, final int position) {

        holder.revisionText.setText(items.get(position).getRevison());
        holder.generatedByText.setText(items.get(position).getGeneratedBy());
        holder.dateText.setText(items.get(position).getDate());


        holder.downloadChallanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string 1 allows the download; any other value goes to the Toast
                // branch.
                if (items.get(position).getDownloadDeliverychallan().equals("1")) {
                    // Action code 1 stands for the delivery challan and code 2 below for the gate
                    // pass, so the listener tells the two apart by this number alone.
                    downloadListener.onItemAction(position,1);
                } else {
                    // The message text comes from the record itself, so what the user reads
                    // depends on the data supplied with each item.
                    Toast.makeText(context, items.get(position).getDeliveryChallanError(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.gatePassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check as above, but against the gate pass flag and its own error text.
                if (items.get(position).getDownloadGetpass().equals("1")) {
                    downloadListener.onItemAction(position, 2);
                } else {
                    Toast.makeText(context, items.get(position).getGetPassError(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ChallanViewHolder extends RecyclerView.ViewHolder {

        TextView revisionText,generatedByText,dateText;
        LinearLayout downloadChallanLayout,gatePassLayout;
        public ChallanViewHolder(View itemView) {
            super(itemView);
            revisionText = (TextView)itemView.findViewById(R.id.txtRevison);
            generatedByText = (TextView)itemView.findViewById(R.id.txtGeneratedBy);
            dateText = (TextView)itemView.findViewById(R.id.txtChallanDate);
            downloadChallanLayout = (LinearLayout)itemView.findViewById(R.id.llDownloadDeliveryChallan);
            gatePassLayout = (LinearLayout)itemView.findViewById(R.id.llDownloadGatePass);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are not shared between challan rows.
        return position;
    }
}
