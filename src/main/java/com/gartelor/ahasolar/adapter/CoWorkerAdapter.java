/*
 * Lists coworkers with name, email and a radio button that is checked when the item's selected
 * value equals 1. Tapping a row only passes its position to the listener; the adapter never
 * changes the selected value itself. For the radio state to move, the caller must update the items
 * and refresh the list.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.ServiceCoworkerList;
import com.evotarsolar.app.R;

import java.util.List;

public class CoWorkerAdapter extends RecyclerView.Adapter<CoWorkerAdapter.CoWorkerViewHolder>{


    private List<ServiceCoworkerList> items;
    private ItemActionListener listener;


    public CoWorkerAdapter(Context context, List<ServiceCoworkerList> items, ItemActionListener listener){
        this.items=items;
        this.listener=listener;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CoWorkerViewHolder holder,  int position) {

        ServiceCoworkerList item=items.get(position);
        holder.name.setText(item.getText());
        holder.email.setText(item.getEmail());

        // Any value other than 1, e.g. 0 or 2, leaves the button unchecked; rebinding sets it both
        // ways, so recycled rows show the right state.
        holder.radioButton.setChecked(item.getIsSelected()==1);

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so the constructor must receive one
                // before any row is tapped; the action code is always 0.
                listener.onItemAction(position,0);
            }
        });


    }

    @Override
    public CoWorkerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.row_co_worker,parent,false);
        CoWorkerViewHolder holder=new CoWorkerViewHolder(view);
        return holder;
    }

    /**
     * Each position is its own view type, so holders are only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class CoWorkerViewHolder extends RecyclerView.ViewHolder{

        TextView name;
        TextView email;
        RadioButton radioButton;
        LinearLayout rowLayout;

        public CoWorkerViewHolder(View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.tvCoWorkerName);
            email=itemView.findViewById(R.id.tvCoWorkerEmail);
            radioButton=itemView.findViewById(R.id.radioButtonSelectCoWorker);
            rowLayout=itemView.findViewById(R.id.rlMain);
        }
    }
}
