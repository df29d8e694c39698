/*
 * Lists inspection records with application number, vendor, status and customer name, and shows
 * edit, approve and download icons according to per-record flags. Taps go to an
 * OnInspectionItemClickListener set with setListener, as the bound position plus an action code: 0
 * for the row, 1 for approve, 2 for download. setListener must be called before any row is tapped,
 * because the click handlers call the listener without a null check.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.OnInspectionItemClickListener;
import com.gartelor.ahasolar.model.InspectionModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class InspectionAdapter extends RecyclerView.Adapter<InspectionAdapter.InspectionViewHolder> {
        private OnInspectionItemClickListener listener;
    

               /**
                * Comes from the constructor and is read on every bind. Each flag string must be
                * non-null, because bind calls equals on it.
                */
               private ArrayList<InspectionModel> items;

    public InspectionAdapter(Context context, ArrayList<InspectionModel> items) {
		this.items = items;
    }

    @Override
    public InspectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        
        	View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inspection_item, parent, false);
        return new InspectionViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(InspectionViewHolder holder, final int position) {
        
        	// The "created by" field shows the customer name from the record.
        	holder.appNoText.setText(this.items.get(position).getGeda_application_no());
        holder.installerNameText.setText(this.items.get(position).getEmpaneled_vendor());
        holder.statusText.setText(this.items.get(position).getStatus());
        holder.createdByText.setText(this.items.get(position).getCustomername());
        // Each flag shows its icon only for the exact string "1"; any other value hides it.
        // Visibility is set both ways on every bind.
        if (this.items.get(position).getIs_editable().equals("1")) {
            holder.editIcon.setVisibility(View.VISIBLE);
        } else {
            holder.editIcon.setVisibility(View.GONE);
        }
        if (this.items.get(position).getCan_approve_inspection().equals("1")) {
            holder.approveIcon.setVisibility(View.VISIBLE);
        } else {
            holder.approveIcon.setVisibility(View.GONE);
        }
        if (this.items.get(position).getIs_downloadable().equals("1")) {
            holder.downloadIcon.setVisibility(View.VISIBLE);
        } else {
            holder.downloadIcon.setVisibility(View.GONE);
        }
        
        	// The position is captured at bind time, so the reported index is where the row sat
        	// when it was last bound.
        	holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onInspectionItemClick(position, 0);
            }
        });
        holder.approveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onInspectionItemClick(position, 1);
            }
        });
        holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onInspectionItemClick(position, 2);
            }
        });
    }

    /**
     * The click handlers read this field when tapped, so a new listener also applies to rows that
     * are already bound.
     */
    public void setListener(OnInspectionItemClickListener listener) {
        this.listener = listener;
    }

    public class InspectionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout actionLayout;
        TextView appNoText;
        TextView createdByText;
        ImageView downloadIcon;
        ImageView editIcon;
        TextView installerNameText;
        TextView statusText;
        ImageView approveIcon;
        
        	public InspectionViewHolder(View view) {
            super(view);
            this.appNoText = (TextView) view.findViewById(R.id.txtAppNo);
            this.createdByText = (TextView) view.findViewById(R.id.txtCreatedBy);
            this.installerNameText = (TextView) view.findViewById(R.id.txtInstallerName);
            this.statusText = (TextView) view.findViewById(R.id.txtStatus);
            this.actionLayout = (LinearLayout) view.findViewById(R.id.llInspectionAction);
            this.editIcon = (ImageView) view.findViewById(R.id.imgEdit);
            this.approveIcon = (ImageView) view.findViewById(R.id.imgApprove);
            this.downloadIcon = (ImageView) view.findViewById(R.id.imgDownload);
        }
    }
}
