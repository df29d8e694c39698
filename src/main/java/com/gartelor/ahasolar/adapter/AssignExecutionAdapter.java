/*
 * Shows a list of people with name, email, a first-letter icon and a checkbox for assignment.
 * Checked state lives in an identity map keyed by model object. It is seeded on each row's first
 * bind from the model's assigned value and then updated by checkbox clicks. Clicks also write the
 * flag onto the model, so the caller's list carries the choices. Of the constructor arguments,
 * only the list is kept.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.AssignListener;
import com.gartelor.ahasolar.model.AssignExecutionModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

public class AssignExecutionAdapter extends RecyclerView.Adapter<AssignExecutionAdapter.AssignViewHolder> {

    private ArrayList<AssignExecutionModel> items=new ArrayList<>();
    /**
     * Keyed by object identity rather than equals, so two models with equal fields keep separate
     * checked states. A row keeps its state across rebinds as long as the same object stays in the
     * list.
     */
    private final Map<AssignExecutionModel, Boolean> selection = new IdentityHashMap<>();

    public AssignExecutionAdapter( Context context,  ArrayList<AssignExecutionModel> ideaList, AssignListener listener, boolean isShowButton) {
       items=ideaList;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(AssignViewHolder holder, final int position) {
        holder.name.setText(items.get(position).getName());
        holder.email.setText(items.get(position).getEmail());

        if(items.get(position).getName()!=null){
            // The icon is the name's first character, e.g. "Site team" gives "S"; it is skipped
            // when the name is null.
            holder.icon.setText(String.format("%s", items.get(position).getName().charAt(0)));
        }
        // The first bind of each row sets the selected flag from the assigned value, which must not be null.
        // Only "1" counts as assigned, in any letter case.
        if(!selection.containsKey(items.get(position))){
            boolean assigned = items.get(position).getIs_assigned().equalsIgnoreCase("1");
            selection.put(items.get(position), assigned);
            items.get(position).setSelected(assigned);
        }
        // Reads from the map rather than the checkbox, so a recycled holder shows the state saved
        // for this row's object, including earlier clicks.
        holder.checkBox.setChecked(selection.get(items.get(position)));

        // The tag carries the model bound now, so the click handler updates the object the row
        // currently shows; each bind re-tags the recycled checkbox.
        holder.checkBox.setTag(items.get(position));
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v ;
                AssignExecutionModel contact =(AssignExecutionModel) cb.getTag();
                contact.setSelected(cb.isChecked());
                selection.put(contact, cb.isChecked());
                // Also sets the flag on the item at the position captured when this row was bound.
                AssignExecutionModel assignExecutionModel;
                assignExecutionModel=items.get(position);
                assignExecutionModel.setSelected(cb.isChecked());
            }
        });
    }

    @Override
    public AssignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_assign_list_layout,parent,false);
        AssignViewHolder holder=new AssignViewHolder(view);
        return holder;
    }

    public class AssignViewHolder extends RecyclerView.ViewHolder{
        private TextView icon;
        private TextView name, email, mobile;
        private CheckBox checkBox;
        public AssignViewHolder(View itemView) {
            super(itemView);

            icon = (TextView) itemView.findViewById(R.id.txt_icon);
            name=(TextView)itemView.findViewById(R.id.txt_Name);
            email=(TextView)itemView.findViewById(R.id.txt_Email);
            mobile=(TextView)itemView.findViewById(R.id.txt_Mobile);
            checkBox=itemView.findViewById(R.id.row_checkGreen);
        }
    }
}
