/*
 * Shows template groups: each row has a header text and a nested vertical list of the group's
 * child templates, run by a ChildTemplateAdapter. The child adapter receives the children, the
 * shared listener and the group's position. Both the nested layout manager and the child adapter
 * are built anew on every bind.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ChildTemplateListener;
import com.gartelor.ahasolar.model.TempleteList;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class TempleteAdapter extends RecyclerView.Adapter<TempleteAdapter.TempleteHeaderViewHolder>{
    Context context;
    private ArrayList<TempleteList> templates;
    private ChildTemplateListener listener;
    /**
     * These fields hold only the layout manager and child adapter from the most recent bind; every
     * bind overwrites them.
     */
    LinearLayoutManager layoutManager;
    ChildTemplateAdapter childAdapter;

    public TempleteAdapter(Context context, ArrayList<TempleteList> templates, ChildTemplateListener listener ){
        this.templates=templates;
        this.context=context;
        this.listener=listener;
    }


    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public void onBindViewHolder(TempleteHeaderViewHolder holder, int position) {

        TempleteList t =templates.get(position);

        holder.header.setText(t.getValue());

        // A new layout manager is needed per bind, because one layout manager can belong to only
        // one RecyclerView at a time.
        layoutManager=new LinearLayoutManager(context);
        holder.recycler.setLayoutManager(layoutManager);
        holder.recycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        // The divider is prepared but never attached to the list
        RecyclerView.ItemDecoration lineItemDecoration=new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable= ContextCompat.getDrawable(context,R.drawable.divider_line);
        ((DividerItemDecoration) lineItemDecoration).setDrawable(dividerDrawable);


        // The group's children, the shared listener and the group position are passed to the child
        // adapter.
        childAdapter=new ChildTemplateAdapter(context,t.getChild(),listener, position);
        holder.recycler.setAdapter(childAdapter);

    }

    @Override
    public TempleteHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.templete_header_row,parent,false);
        TempleteHeaderViewHolder holder=new TempleteHeaderViewHolder(v);
        return holder;
    }

    /**
     * Each position is its own view type, so a holder and its nested list are only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class TempleteHeaderViewHolder extends RecyclerView.ViewHolder{

        TextView header;
        RecyclerView  recycler;

        public TempleteHeaderViewHolder(View itemView) {
            super(itemView);
            header=itemView.findViewById(R.id.tvTempleteHeader);
            recycler=itemView.findViewById(R.id.rvTempleteName);
        }
    }
}
