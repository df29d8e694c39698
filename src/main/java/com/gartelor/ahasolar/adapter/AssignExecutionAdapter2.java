/*
 * Binds a list of people into rows showing name, email and an initial-letter icon, each with a
 * checkbox whose state is written into the model's selected flag. Each bind decides the row's
 * checked state: a choice the user clicked earlier wins, otherwise the model's is_assigned value
 * decides. A click records the new state both in the model and in a per-object map, so a row
 * scrolled away and back shows what the user chose rather than the original assignment.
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

public class AssignExecutionAdapter2 extends RecyclerView.Adapter<AssignExecutionAdapter2.AssignExecutionViewHolder> {
    private ArrayList<AssignExecutionModel> items = new ArrayList<>();
    /**
     * Click choices keyed by object identity, not equals, so two models that compare equal still
     * keep separate choices; an entry exists only for rows the user has clicked.
     */
    private final Map<AssignExecutionModel, Boolean> userChoices = new IdentityHashMap<>();

    public AssignExecutionAdapter2(Context context, ArrayList<AssignExecutionModel> items, AssignListener assignListener, boolean isShowButton) {
        // Only the list is kept, and it is the caller's own list, so selected flags set here are
        // visible to whoever passed it in.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(final AssignExecutionViewHolder holder, int i) {
        holder.name.setText(items.get(i).getName());
        holder.email.setText(items.get(i).getEmail());
        if (items.get(i).getName() != null) {
            // The icon shows just the first character of the name, e.g. "Alpha" gives "A"; a null
            // name leaves the icon's text as it was.
            holder.icon.setText(String.format("%s", items.get(i).getName().charAt(0)));
        }

        // A bind keeps the state the user last clicked; otherwise the selection comes from
        // is_assigned: "1" (any case) means selected, anything else means not selected.
        Boolean choice = userChoices.get(items.get(i));
        if(choice != null ? choice : items.get(i).getIs_assigned().equalsIgnoreCase("1")){
            holder.checkBox.setChecked(true);
            items.get(i).setSelected(true);
        }else{
            holder.checkBox.setChecked(false);
            items.get(i).setSelected(false);
        }
        // The tag carries the bound model so the click handler can reach it from the clicked view
        // alone.
        holder.checkBox.setTag(items.get(i));

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb=(CheckBox)v;
                AssignExecutionModel assignExecutionModel=(AssignExecutionModel)cb.getTag();
                assignExecutionModel.setSelected(cb.isChecked());
                // Recording the choice is what makes later binds of this row ignore is_assigned.
                userChoices.put(assignExecutionModel, cb.isChecked());
                items.get(i).setSelected(cb.isChecked());
            }
        });

    }


    @Override
    public AssignExecutionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_assign_list_layout, viewGroup, false);
        return new AssignExecutionViewHolder(v);
    }


    public class AssignExecutionViewHolder extends RecyclerView.ViewHolder {

        private TextView icon, name, email, mobile;
        private CheckBox checkBox;
        public AssignExecutionViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.txt_icon);
            name = itemView.findViewById(R.id.txt_Name);
            email = itemView.findViewById(R.id.txt_Email);
            mobile = itemView.findViewById(R.id.txt_Mobile);
            checkBox = itemView.findViewById(R.id.row_checkGreen);
        }
    }
}
