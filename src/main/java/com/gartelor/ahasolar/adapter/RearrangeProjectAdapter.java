/*
 * Shows the projects selected for a route as rows that can be dragged into a new order and
 * removed. As the ItemTouchListener for ItemMoveCallback, it forwards moves to the
 * ItemMoveListener, greys the row being dragged and turns it white again when it is released.
 * Editable rows show a remove control and become draggable after a long press; non-editable rows
 * have both turned off. Remove taps report the row's position with code 0 to the
 * ItemClickListener.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.callback.DragStarter;
import com.gartelor.ahasolar.callback.ItemClickListener;
import com.gartelor.ahasolar.callback.ItemMoveListener;
import com.gartelor.ahasolar.model.RouteProjectListModel;
import com.gartelor.ahasolar.util.ItemMoveCallback;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class RearrangeProjectAdapter extends RecyclerView.Adapter<RearrangeProjectAdapter.RearrangeHolder> implements ItemMoveCallback.ItemTouchListener{
    /**
     * Replaced in the constructor by the caller's list, so both share one list.
     */
    private ArrayList<RouteProjectListModel> projects = new ArrayList<>();
    private ItemClickListener listener;
    private ItemMoveListener moveListener;
    private final DragStarter dragStarter;
    public RearrangeProjectAdapter(Context context, ArrayList<RouteProjectListModel> selectedProjectList,
                                   ItemClickListener listener, DragStarter dragStarter, ItemMoveListener moveListener) {
        this.projects = selectedProjectList;
        this.listener = listener;
        this.dragStarter = dragStarter;
        this.moveListener = moveListener;
    }
    @Override
    public void onItemMove(int from, int to) {
        // The adapter neither reorders projects nor notifies itself. For the row to follow the
        // finger, the ItemMoveListener must swap the items in the shared list and notify the move.
        moveListener.moveItem(from, to);
    }

    @Override
    public void onItemSelected(RearrangeHolder holder) {
        // Grey marks the row currently held by the drag, and onItemClear resets it to white.
        holder.rowView.setBackgroundColor(Color.GRAY);
    }

    @Override
    public void onItemClear(RearrangeHolder holder) {
        holder.rowView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    @Override
    public void onBindViewHolder(final RearrangeHolder holder, final int position) {
        RouteProjectListModel currentProject = projects.get(position);
        // A schedule is shown only when present and not "" or "-"; otherwise its whole layout is
        // hidden.
        if (currentProject.getScheduletime() != null && !currentProject.getScheduletime().equals("") && !currentProject.getScheduletime().equals("-")) {
            holder.scheduleTime.setText(currentProject.getScheduletime());
            holder.scheduleLayout.setVisibility(View.VISIBLE);
        } else {
            holder.scheduleLayout.setVisibility(View.GONE);
        }
        holder.name.setText(currentProject.getName());
        holder.address.setText(currentProject.getAddress());
        if(currentProject.isEditable()){
            holder.removeLayout.setVisibility(View.VISIBLE);
                // A long press arms dragging; the next touch-down on the row starts the drag.
                holder.nameLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        holder.nameLayout.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Only ACTION_DOWN starts the drag; returning false leaves the
                                // event unconsumed, so normal touch handling goes on.
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    dragStarter.startDrag(holder);
                                }
                                return false;
                            }
                        });

                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
        }
        else{
            holder.removeLayout.setVisibility(View.GONE);
            // Both listeners are cleared here because holders are recycled across positions.
            // Without this, a holder last bound to an editable row would stay draggable.
            holder.nameLayout.setOnLongClickListener(null);
            holder.nameLayout.setOnTouchListener(null);
        }
        holder.removeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound.
                listener.onItemClick(position,0);
            }
        });
    }
    @Override
    public RearrangeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_rearrange_selected_project, parent, false);
        return new RearrangeHolder(rowView);
    }
    public class RearrangeHolder extends RecyclerView.ViewHolder{
        TextView name,address,scheduleTime;
        LinearLayout removeLayout,nameLayout,scheduleLayout;
        View rowView;
        public RearrangeHolder(View itemView) {
            super(itemView);
            this.rowView = itemView;
            name = itemView.findViewById(R.id.tvProjectName);
            address = itemView.findViewById(R.id.tvAddress);
            scheduleTime=itemView.findViewById(R.id.tvScheduleTime);
            removeLayout = itemView.findViewById(R.id.llRemoveSelectedProject);
            nameLayout = itemView.findViewById(R.id.llProjectName);
            scheduleLayout = itemView.findViewById(R.id.llScheduleTime);
        }
    }

}
