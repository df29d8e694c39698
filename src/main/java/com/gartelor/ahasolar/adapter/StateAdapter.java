/*
 * Lists states, each with a checkbox, and keeps the selection inside the States objects
 * themselves. Binding sets each box from isSelected. A tap writes the box's new checked state back
 * to the same list entry, so the caller reads the chosen states from the list it passed in.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.model.States;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class StateAdapter extends RecyclerView.Adapter<StateAdapter.StateViewHolder> {

    private ArrayList<States> states;

    public StateAdapter(Context context, ArrayList<States> states, ArrayList<Integer> selectedStateId) {
        this.states=states;

    }

    @Override
    public int getItemCount() {
        return states.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final StateViewHolder holder, final int position) {

        States state = states.get(position);
        holder.nameView.setText(state.getName());
        // The box is set both ways on every bind, so a reused view can never keep another row's
        // check mark.
        if(state.isSelected()){
            holder.selectBox.setChecked(true);
        }
        else{
            holder.selectBox.setChecked(false);
        }
        // A new listener is attached on each bind and captures the bind-time position. When the
        // box toggles, its state is written to states.get(position); for example, checking the box
        // in row 2 marks the third state selected.
        holder.selectBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.selectBox.isChecked()){
                    states.get(position).setSelected(true);
                }
                else{
                    states.get(position).setSelected(false);
                }
            }
        });
    }

    @NonNull
    @Override
    public StateViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.area_section_state_item, viewGroup, false);
        return new StateViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so the captured position always matches the row
        // the holder was made for.
        return position;
    }

    public class StateViewHolder extends RecyclerView.ViewHolder{

        TextView nameView;
        AppCompatCheckBox selectBox;


        public StateViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView=itemView.findViewById(R.id.txtStateName);
            selectBox=itemView.findViewById(R.id.chkState);

        }
    }
}
