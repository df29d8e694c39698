/*
 * Lists the projects chosen for a route by name, each with a remove icon. A tap on the icon
 * reports the bind-time position to the listener, with action code 2 when the project's search
 * type is 1 and 3 for any other type.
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
import com.gartelor.ahasolar.model.RouteProjectListModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class SelectedProjectAdapter extends RecyclerView.Adapter<SelectedProjectAdapter.SelectedProjectViewHolder> {

    private ArrayList<RouteProjectListModel> projects = new ArrayList<>();
    private ItemActionListener listener;

    public SelectedProjectAdapter(Context context, ArrayList<RouteProjectListModel> projects, ItemActionListener listener,boolean isselect) {
        this.projects = projects;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    @Override
    public void onBindViewHolder(final SelectedProjectViewHolder holder, final int position) {
        // The click listener captures this project, so a tap reports the search type seen at bind
        // time.
        RouteProjectListModel project = projects.get(position);
        holder.projectName.setText(project.getName());

        holder.removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only search type 1 sends code 2; every other value, such as 0 or 2, sends 3.
                if(project.getSearchType()==1){
                    listener.onItemAction(position , 2);
                }else {

                    listener.onItemAction(position , 3);
                }

            }
        });
    }

    @Override
    public SelectedProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_route_selected_project, parent, false);
        SelectedProjectViewHolder holder = new SelectedProjectViewHolder(view);

        return holder;
    }

    public class SelectedProjectViewHolder extends RecyclerView.ViewHolder {
        TextView projectName;
        ImageView removeIcon;

        public SelectedProjectViewHolder(View itemView) {
            super(itemView);
            projectName = (TextView) itemView.findViewById(R.id.tvProjectName);
            removeIcon = (ImageView) itemView.findViewById(R.id.ivRemoveSelectedProject);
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
