/*
 * Middle level of the document list. Each row shows a group title and either a four-column grid of
 * ReceiveDocAdapter items or a "no record" view when the group has no documents. The parent
 * supplies the DocClickListener through setDocClickListener. Each bind passes the current listener
 * to the new ReceiveDocAdapter; until it has been set, the field is null and null is passed.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.DocClickListener;
import com.gartelor.ahasolar.model.ReceiveDocResponse;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class SubSectionAdapter extends RecyclerView.Adapter<SubSectionAdapter.SubSectionViewHolder> implements DocClickListener {
    private Context context;
    private ArrayList<ReceiveDocResponse> documents;
    private DocClickListener docClickListener;

    public SubSectionAdapter(Context context, ArrayList<ReceiveDocResponse> documents) {
        this.context = context;
        this.documents = documents;
    }

    @Override
    public SubSectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doc_sub_section_item, parent, false);

        return new SubSectionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    @Override
    public void onBindViewHolder(SubSectionViewHolder holder, int position) {
        ReceiveDocResponse section = documents.get(position);
        // The grid has four columns, so ten documents fill rows of 4, 4 and 2. A fresh layout
        // manager is created on each bind because a manager can belong to only one RecyclerView.
        holder.docsRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        holder.docsRecycler.setItemAnimator(new DefaultItemAnimator());
        holder.titleView.setText(section.getTitle());
        // A null list and an empty list both show the empty view. Both visibilities are set on
        // every bind because holders are recycled.
        if (section.getReceiveDocDetailArrayList() != null && section.getReceiveDocDetailArrayList().size() != 0) {
            // The listener is read at bind time, so it must be set before this row binds; setting
            // it later does not reach grids that are already built.
            ReceiveDocAdapter adapter = new ReceiveDocAdapter(context, section.getReceiveDocDetailArrayList(), docClickListener);
            holder.docsRecycler.setVisibility(View.VISIBLE);
            holder.emptyView.setVisibility(View.GONE);
            holder.docsRecycler.setAdapter(adapter);
        } else {
            holder.docsRecycler.setVisibility(View.GONE);
            holder.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This is called by the section adapter right after it installs this adapter, before any row
     * of this adapter binds.
     */
    public void setDocClickListener(DocClickListener docClickListener) {
        this.docClickListener = docClickListener;
    }

    public class SubSectionViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, emptyView;
        RecyclerView docsRecycler;

        public SubSectionViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txtCategoryTitle);
            docsRecycler = (RecyclerView) itemView.findViewById(R.id.recyclerDocs);
            emptyView = (TextView) itemView.findViewById(R.id.txtNoRecord);
        }
    }
}
