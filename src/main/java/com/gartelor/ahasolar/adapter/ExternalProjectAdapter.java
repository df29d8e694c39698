/*
 * Shows external projects as rows of name and address and reports the tapped row's position
 * through a drawer-item listener. The adapter holds the caller's list directly, so RecyclerView
 * has to be notified after that list changes.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.DrawerItemListener;
import com.gartelor.ahasolar.model.ExternalProject;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ExternalProjectAdapter extends RecyclerView.Adapter<ExternalProjectAdapter.ExternalProjectViewHolder> {

    private ArrayList<ExternalProject> projects;
    /**
     * May be null, in which case rows still show data but taps do nothing.
     */
    private DrawerItemListener clickListener;

    public ExternalProjectAdapter(Context context,
                                  ArrayList<ExternalProject> projects,
                                  DrawerItemListener itemListener) {
        this.projects = projects;
        this.clickListener = itemListener;
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    @Override
    public void onBindViewHolder(ExternalProjectViewHolder holder, final int position) {
        final ExternalProject project = projects.get(position);

        // Name and address are shown as given, with no fallback for missing values.
        holder.name.setText(project.getName());
        holder.address.setText(project.getAddress());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Only the position is passed, so the receiver has to map it back to a project
                    // itself.
                    clickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public ExternalProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.external_project_item_layout, parent, false);
        return new ExternalProjectViewHolder(itemView);
    }


    public class ExternalProjectViewHolder extends RecyclerView.ViewHolder {

        private TextView name, address;

        public ExternalProjectViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtProjectName);
            address = itemView.findViewById(R.id.txtAddress);
        }
    }
}
