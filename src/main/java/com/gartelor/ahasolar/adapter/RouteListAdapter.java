/*
 * Lists routes with name and distance, created and completed values, completed-out-of-total
 * points, an optional assignee and a colour-coded status badge. Tapping a row reports its bound
 * position with code 0 to the ItemClickListener. Status text maps to red for Open and yellow for
 * In Progress or Reached. Anything else is shown in green and labelled Completed.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.callback.ItemClickListener;
import com.gartelor.ahasolar.model.RouteListing;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class RouteListAdapter extends RecyclerView.Adapter<RouteListAdapter.RouteHolder> {
    private ArrayList<RouteListing> routes;
    private ItemClickListener listener;

    public RouteListAdapter(Context context, ArrayList<RouteListing> currentRoutes, ItemClickListener listener) {
        this.routes = currentRoutes;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    @Override
    public void onBindViewHolder(RouteHolder holder, final int position) {
        RouteListing currentRoute = routes.get(position);
        // Appending "" turns the value into text, so a number is shown as digits instead of being
        // taken as a string resource id by setText(int).
        holder.completed.setText(currentRoute.getCompleted()+"");
        holder.created.setText(currentRoute.getCreated());
        // Route R1 with distance 12 km shows as R1 (12 km).
        holder.routeName.setText(currentRoute.getRouteName()+" ("+currentRoute.getDistance()+")");
        // The leading " / " lets this view follow the completed count, reading as 3 / 10 for 3 of
        // 10 points.
        holder.totalPoints.setText(" / "+currentRoute.getTotalPoints());
        holder.completedPoints.setText(currentRoute.getCompletedPoints()+"");

        // The assignee row is hidden when the name is null or empty.
        if(currentRoute.getAssignname()!=null && !currentRoute.getAssignname().equals("")){
            holder.assignLayout.setVisibility(View.VISIBLE);
            holder.assignTo.setText(currentRoute.getAssignname());

        }
        else {
            holder.assignLayout.setVisibility(View.GONE);
        }
        // getStatus must be non-null. Open must match exactly, while the other states ignore case:
        // "in progress" shows In Progress, but "OPEN" and any unknown value fall through to
        // Completed.
        if((currentRoute.getStatus()).equals("Open")){
            holder.status.setText("Open");
            holder.status.setBackgroundResource(R.drawable.round_corner_status_red);
        }
        else if(currentRoute.getStatus().equalsIgnoreCase("In Progress")){
            holder.status.setText("In Progress");
            holder.status.setBackgroundResource(R.drawable.round_corner_status_yello);
        }else if(currentRoute.getStatus().equalsIgnoreCase("Reached")){
            holder.status.setText("Reached");
            holder.status.setBackgroundResource(R.drawable.round_corner_status_yello);
        } else{
            holder.status.setText("Completed");
            holder.status.setBackgroundResource(R.drawable.round_corner_status_green);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position,0);
            }
        });
    }

    @Override
    public RouteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_list_row, parent, false);
        return new RouteHolder(itemView);
    }
    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so holders are reused only for the same row.
        return position;
    }
    public class RouteHolder extends RecyclerView.ViewHolder {
        TextView routeName, created, completed, assignTo, completedPoints, totalPoints, status;
        LinearLayout foreground, assignLayout;

        public RouteHolder(View view) {
            super(view);
            routeName = (TextView) view.findViewById(R.id.tvProjectName);
            created = (TextView) view.findViewById(R.id.tvCreatedDate);
            completed = (TextView) view.findViewById(R.id.tvComplatedDate);
            completedPoints = (TextView) view.findViewById(R.id.tvCompatedPoint);
            totalPoints = (TextView) view.findViewById(R.id.tvTotalPoint);
            status = (TextView) view.findViewById(R.id.tvStatusOpen);
            assignTo = (TextView) view.findViewById(R.id.tvAssignTo);
            assignLayout = (LinearLayout) view.findViewById(R.id.llAssignTo);
            foreground = (LinearLayout) view.findViewById(R.id.foreground);
        }

    }

}
