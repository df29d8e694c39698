/*
 * Shows installers as cards with their name, address, mobile number and email. Taps go to one
 * ItemActionListener by action code: 1 for the ok button, 2 for cancel, 3 for the mobile number
 * and 4 for the email. The ok button shows the disconnect string when the installer's is_connected
 * text parses to 1 and the ok string otherwise.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.InstallerList;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class InstallerListAdapter extends RecyclerView.Adapter<InstallerListAdapter.InstallerListViewHolder> {

    private ArrayList<InstallerList> installers;
    private Context context;
    private ItemActionListener listener;

    public InstallerListAdapter(Context context, ArrayList<InstallerList> installers, ItemActionListener listener) {
        this.context = context;
        this.installers = installers;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return installers.size();
    }

    @Override
    public void onBindViewHolder(InstallerListViewHolder holder, final int position) {
        InstallerList installer = installers.get(position);

        holder.name.setText(installer.getInstaller_name());
        holder.address.setText(installer.getAddress());
        holder.mobile.setText(installer.getMobile());
        holder.email.setText(installer.getEmail());
        // The default of 0 means an unparseable value counts as not connected. For example, "yes"
        // or a null value makes parseInt throw NumberFormatException, and the row falls back to
        // the ok label.
        int isConnected = 0;
        try {
             isConnected = Integer.parseInt(installer.getIs_connected());
        } catch (NumberFormatException e) {

        }
        // Only 1 counts as connected; 0, 2 or a failed parse all show the ok label.
        if(isConnected ==1) {
            holder.okButton.setText(context.getString(R.string.disconnect));
        } else {
            holder.okButton.setText(context.getString(R.string.ok));
        }

        // Each view sends a fixed code together with the position captured at bind time.
        holder.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(position, 1);
            }
        });

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(position, 2);
            }
        });

        holder.mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(position, 3);
            }
        });

        holder.email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(position, 4);
            }
        });
    }

    @Override
    public InstallerListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.installer_list_items, parent, false);
        InstallerListViewHolder holder = new InstallerListViewHolder(view);
        return  holder;
    }

    public class InstallerListViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView address;
        TextView mobile;
        TextView email;
        TextView okButton;
        TextView cancelButton;
        LinearLayout detailLayout;

        public InstallerListViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.txtInstallerName);
            address = (TextView) itemView.findViewById(R.id.txtAddress);
            mobile = (TextView) itemView.findViewById(R.id.txtMobile);
            email = (TextView) itemView.findViewById(R.id.txtEmail);
            okButton = (TextView) itemView.findViewById(R.id.txtOk);
            cancelButton = (TextView) itemView.findViewById(R.id.txtCancel);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.llInstallerDetail);
        }
    }

    /**
     * Each position is its own view type, so holders are reused only for the same row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
