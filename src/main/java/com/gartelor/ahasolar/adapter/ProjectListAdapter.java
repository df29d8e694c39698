/*
 * Lists route projects with name, address, an optional schedule time and a checkbox that mirrors
 * each project's checked flag. A tap anywhere on the row reports the bind-time position, with
 * action code 0 in select mode and 1 otherwise. The caller's listener decides what that tap does.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.RouteProjectListModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.ProjectViewHolder> {

    private ArrayList<RouteProjectListModel> projects = new ArrayList<>();
    private ItemActionListener listener;
    /**
     * Fixed at construction; it chooses the action code sent on row taps.
     */
    private boolean isSelectMode;

    public ProjectListAdapter(Context context, ArrayList<RouteProjectListModel> projects, ItemActionListener listener, boolean isSelectMode) {
        this.projects = projects;
        this.listener = listener;
        this.isSelectMode = isSelectMode;
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    @Override
    public void onBindViewHolder(final ProjectViewHolder holder, final int position) {
        final RouteProjectListModel project = projects.get(position);

        // The schedule row shows only for a non-null time that is neither empty nor a lone dash.
        // For example, "10:30" is shown, while "-" hides the whole row.
        if(project.getScheduletime() != null && !project.getScheduletime().equals("") && !project.getScheduletime().equals("-")) {
            holder.scheduleTime.setText(project.getScheduletime());
            holder.scheduleLayout.setVisibility(View.VISIBLE);
        } else {
            holder.scheduleLayout.setVisibility(View.GONE);
        }
        holder.projectName.setText(project.getName());
        holder.address.setText(project.getAddress());

        // The checkbox is set from the model on every bind, so it follows isChecked each time the
        // row is rebound.
        if(project.isChecked()) {
            holder.selectCheckBox.setChecked(true);
        } else {
            holder.selectCheckBox.setChecked(false);
        }

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSelectMode) {
                    listener.onItemAction(position ,  0);
                } else {
                    listener.onItemAction(position ,  1);
                }
            }
        });
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_route_project, parent, false);
        ProjectViewHolder holder = new ProjectViewHolder(view);
        return holder;
    }

    public class ProjectViewHolder extends RecyclerView.ViewHolder {
        TextView projectName;
        TextView scheduleTime;
        RelativeLayout mainLayout;
        TextView address;
        CheckBox selectCheckBox;
        LinearLayout scheduleLayout;

        public ProjectViewHolder(View itemView) {
            super(itemView);
            projectName = (TextView) itemView.findViewById(R.id.tvProjectName);
            address = (TextView) itemView.findViewById(R.id.tvAddress);
            selectCheckBox = (CheckBox) itemView.findViewById(R.id.checkBoxProject);
            scheduleTime = (TextView) itemView.findViewById(R.id.tvScheduleTime);
            scheduleLayout = (LinearLayout) itemView.findViewById(R.id.llScheduleTime);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.rlMain);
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
