/*
 * Lists proposals with their date and version, plus a delete and a download icon on each row. Both
 * icons report to an ItemActionListener with the row position: delete as action 0 and download as
 * action 1. The adapter itself never changes the list; the listener decides what each action does.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.Proposal;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ProposalAdapter extends RecyclerView.Adapter<com.gartelor.ahasolar.adapter.ProposalAdapter.ProposalViewHolder> {

    /**
     * Held by reference; the caller must notify the adapter after changing it.
     */
    private ArrayList<Proposal> proposals;
    private ItemActionListener listener;

    public ProposalAdapter(Context context, ArrayList<Proposal> proposals,ItemActionListener listener){
        this.proposals = proposals;
        this.listener = listener;
    }

    @Override
    public ProposalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.proposal_row,parent,false);
        return new ProposalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProposalViewHolder holder, final int position) {
        Proposal proposal = proposals.get(position);
        holder.dateText.setText(proposal.getDate());
        holder.versionText.setText(proposal.getVersion());

        // The position is captured at bind time; action 0 marks delete.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onItemAction(position,0);

            }
        });
        // Action 1 marks download; the listener tells the two icons apart only by this code.
        holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(position,1);

            }
        });
    }

    @Override
    public int getItemCount() {
        return proposals.size();
    }
    /**
     * Caches the row's two labels and two icons when the row is inflated.
     */
    public class ProposalViewHolder extends RecyclerView.ViewHolder{

        TextView dateText, versionText;
        ImageView downloadIcon,deleteIcon;
        public ProposalViewHolder(View itemView) {
            super(itemView);
            dateText =(TextView) itemView.findViewById(R.id.tvDate);
            versionText = (TextView)itemView.findViewById(R.id.tvVersion);
            deleteIcon = (ImageView)itemView.findViewById(R.id.ivDelete);
            downloadIcon =(ImageView) itemView.findViewById(R.id.ivDownload);

        }
    }

    /**
     * Each position gets its own view type, so holders are never reused across positions.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }
}
