/*
 * Outer level of a three-level document list. Each section row shows a title, followed by either a
 * vertical nested list of SubSectionAdapter groups or a "no record" view when the section has no
 * groups. The adapter registers itself as the DocClickListener for every SubSectionAdapter. Each
 * SubSectionAdapter then passes it to every ReceiveDocAdapter it creates, so document clicks at
 * the inner levels are reported to this object.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.DocClickListener;
import com.gartelor.ahasolar.model.ReceiveDocHeaderResponse;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ReceiveDocSectionAdapter extends RecyclerView.Adapter<ReceiveDocSectionAdapter.SectionViewHolder> implements DocClickListener {
    private Context context;
    private ArrayList<ReceiveDocHeaderResponse> sections;
    private DocClickListener docClickListener;

    public ReceiveDocSectionAdapter(Context context, ArrayList<ReceiveDocHeaderResponse> sections) {
        this.context = context;
        this.sections = sections;
        // The listener is set in the constructor, so it is non-null before any bind passes it down
        // to the nested adapters.
        this.docClickListener = this;
    }

    public void setDocClickListener(DocClickListener docClickListener) {
        // ignored: the nested adapters always get this adapter as listener
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doc_section_item, parent, false);

        return new SectionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        ReceiveDocHeaderResponse section = sections.get(position);
        // A new layout manager is created on each bind, because a layout manager can belong to
        // only one RecyclerView and the nested list cannot lay out without one.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.docsRecycler.setLayoutManager(linearLayoutManager);
        holder.docsRecycler.setItemAnimator(new DefaultItemAnimator());
        holder.titleView.setText(section.getTitle());
        // A null list and an empty list both show the empty view. Both visibilities are set on
        // every bind because holders are reused.
        if (section.getReceiveDocDetailArrayList() != null && section.getReceiveDocDetailArrayList().size() != 0) {
            SubSectionAdapter adapter = new SubSectionAdapter(context, section.getReceiveDocDetailArrayList());
            holder.docsRecycler.setVisibility(View.VISIBLE);
            holder.emptyView.setVisibility(View.GONE);
            holder.docsRecycler.setAdapter(adapter);
            // The listener is set right after setAdapter. The nested adapter reads it only when it
            // binds its rows during a later layout pass, so its ReceiveDocAdapters receive it.
            adapter.setDocClickListener(docClickListener);
        } else {
            holder.docsRecycler.setVisibility(View.GONE);
            holder.emptyView.setVisibility(View.VISIBLE);
        }
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, emptyView;
        RecyclerView docsRecycler;

        public SectionViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txtCategoryTitle);
            docsRecycler = (RecyclerView) itemView.findViewById(R.id.recyclerDocs);
            emptyView = (TextView) itemView.findViewById(R.id.txtNoRecord);
        }
    }
}
