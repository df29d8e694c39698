/*
 * Lists proposals with their date and version, and turns taps on a row's delete and download icons
 * into onItemAction calls that carry the row position and an action code. The adapter keeps no
 * state beyond the list and the listener. Any change that follows an action, such as removing a
 * row, must be made to the list and announced by the caller.
 */
package com.gartelor.ahasolar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.Proposal;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ProposalAdapter2 extends RecyclerView.Adapter<ProposalAdapter2.ProposalViewHolder> {

    /**
     * Read by position on each bind, so edits to it need a notify call before the rows update.
     */
    private ArrayList<Proposal> proposals;
    private ItemActionListener listener;

    public ProposalAdapter2(Context context, ArrayList<Proposal> proposals, ItemActionListener listener) {
        this.proposals = proposals;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ProposalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.proposal_row, parent, false);
        return new ProposalViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return proposals.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProposalViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        Proposal proposal = proposals.get(position);
        holder.date.setText(proposal.getDate());
        holder.version.setText(proposal.getVersion());

        // Action 0: delete
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(position, 0);
            }
        });

        // Action 1: download
        holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(position, 1);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ProposalViewHolder extends RecyclerView.ViewHolder {
        TextView date, version;
        ImageView deleteIcon, downloadIcon;
        public ProposalViewHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.tvDate);
            version = itemView.findViewById(R.id.tvVersion);
            deleteIcon = itemView.findViewById(R.id.ivDelete);
            downloadIcon = itemView.findViewById(R.id.ivDownload);
        }
    }
}
