/*
 * Lists assignable groups, each with a label and either a nested list of its child entries or the
 * group's error message. A row with children builds its own vertical RecyclerView with a fresh
 * AssignProjectAdapter over the group's children and passes on the selectable flag.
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

import com.gartelor.ahasolar.model.AssignProject;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class AssignLeadsAdapter extends RecyclerView.Adapter<AssignLeadsAdapter.ChildViewHolder> {

    private ArrayList<AssignProject> projects;
    Context context;
    /**
     * Replaced on every bind, so it holds only the adapter of the row bound most recently.
     */
    private AssignProjectAdapter childAdapter;
    private boolean selectable = false;

    public AssignLeadsAdapter(Context context, ArrayList<AssignProject> list, boolean selectable) {
        this.projects = list;
        this.context = context;
        this.selectable = selectable;
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assign_child_row, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int position) {
        AssignProject project = projects.get(position);
        holder.label.setText(project.getLabel());
        // getHasChild must not be null; only the exact string "1" shows the nested list, and any
        // other value shows the error text.
        if (project.getHasChild().equals("1")) {
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            holder.childList.setLayoutManager(layoutManager);
            holder.childList.setItemAnimator(new DefaultItemAnimator());
            // A new layout manager and adapter per bind keep each row's child list independent of
            // the others.
            childAdapter = new AssignProjectAdapter(context, project.getChilds(), selectable);
            holder.childList.setAdapter(childAdapter);
        } else {
            holder.errorMsg.setVisibility(View.VISIBLE);
            holder.errorMsg.setText(project.getErrMsg());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is never reused
        // for another position and an error message made visible for one row cannot appear on
        // another.
        return position;
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        TextView errorMsg;
        RecyclerView childList;

        public ChildViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.tvLableName);
            errorMsg = (TextView) itemView.findViewById(R.id.tvErrorMsg);
            childList = (RecyclerView) itemView.findViewById(R.id.recycleviewAssignTo);
        }
    }
}
