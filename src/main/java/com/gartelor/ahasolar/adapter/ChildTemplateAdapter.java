/*
 * Lists template names and reports a row click to the listener as two indices: the position passed
 * to the constructor, fixed for the adapter's life, and the clicked row's position in this list.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ChildTemplateListener;
import com.gartelor.ahasolar.model.ChildTempleteList;
import com.evotarsolar.app.R;

import java.util.List;

public class ChildTemplateAdapter extends RecyclerView.Adapter<ChildTemplateAdapter.ChildTemplateViewHolder> {

    private List<ChildTempleteList> templates;
    private ChildTemplateListener clickListener;
    /**
     * Index supplied by the creator and sent unchanged as the first argument of every click
     * callback.
     */
    int parentPosition;
    public ChildTemplateAdapter(Context context, List<ChildTempleteList> templates, ChildTemplateListener clickListener, int position) {
        this.templates = templates;
        this.clickListener = clickListener;
        this.parentPosition = position;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public void onBindViewHolder(ChildTemplateViewHolder holder, final int position) {
        ChildTempleteList list = templates.get(position);
        holder.templateName.setText(list.getTemplateName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, an adapter built with position 2 reports a click on its fourth row
                // as onTemplateClick(2, 3).
                clickListener.onTemplateClick(parentPosition, position);
            }
        });
    }

    @Override
    public ChildTemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.templete_name_row, parent, false);
        return new ChildTemplateViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are never shared between positions.
        return position;
    }

    public class ChildTemplateViewHolder extends RecyclerView.ViewHolder {

        TextView templateName;

        public ChildTemplateViewHolder(View itemView) {
            super(itemView);
            templateName = itemView.findViewById(R.id.tvTempleteName);
        }
    }
}
