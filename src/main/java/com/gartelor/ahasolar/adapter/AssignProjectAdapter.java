/*
 * Lists coworkers in a RecyclerView, showing each one's name, email, the first letter of the name
 * and a checkbox. The list passed in is held by reference. The checkbox handlers write each tick
 * straight back into its AssignProjectChild, so the caller reads the choices from that same list.
 * The selectable flag picks how each box is first set: from the getSelected() text, or from the
 * isSelected() flag.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.model.AssignProjectChild;
import com.evotarsolar.app.R;

import java.util.ArrayList;
import java.util.List;

public class AssignProjectAdapter extends RecyclerView.Adapter<AssignProjectAdapter.AssignProjectViewHolder> {

    /**
     * Replaced by the constructor's list, so the caller's list is the one that is read and
     * changed.
     */
    private List<AssignProjectChild> coworkers = new ArrayList<>();
    private boolean selectable = false;

    public AssignProjectAdapter(Context context, List<AssignProjectChild> coworkers, boolean selectable) {
        this.coworkers = coworkers;
        this.selectable = selectable;
    }

    @Override
    public int getItemCount() {
        return coworkers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AssignProjectViewHolder holder, int position) {

        holder.nameView.setText(coworkers.get(position).getCoworker());

        holder.emailView.setText(coworkers.get(position).getEmail());

        // The initial is drawn only for a non-null name and is its first character, e.g. "Solar
        // Team" gives "S"; for a null name the view keeps whatever text it had.
        if(coworkers.get(position).getCoworker()!=null) {
            holder.initialsView.setText(String.format("%s",coworkers.get(position).getCoworker().charAt(0)));
        }

        // In selectable mode the checkbox starts from getSelected(), which must be non-null. "1"
        // (any case) means ticked. setSelected keeps that text in step with each tick, so a row
        // drawn again keeps what the user ticked.
        if(selectable) {
            if (coworkers.get(position).getSelected().equalsIgnoreCase("1")) {
                holder.checkBox.setChecked(true);
                coworkers.get(position).setSelected(true);
            } else {
                holder.checkBox.setChecked(false);
                coworkers.get(position).setSelected(false);
            }

            // The row's item is stored on the checkbox so the click handler can reach it from the
            // clicked view alone.
            holder.checkBox.setTag(coworkers.get(position));

            // On each click the box's new state is written to the tagged item and to the item at
            // this position, which are the same object while the list is unchanged since binding.
            holder.checkBox.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    AssignProjectChild p = (AssignProjectChild) cb.getTag();
                    p.setSelected(cb.isChecked());
                    coworkers.get(position).setSelected(cb.isChecked());
                }
            });
        }else{
            holder.checkBox.setTag(coworkers.get(position));

            // Outside selectable mode the saved boolean is shown as is, with no text check.
            holder.checkBox.setChecked(coworkers.get(position).isSelected());

            holder.checkBox.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    AssignProjectChild p = (AssignProjectChild) cb.getTag();
                    p.setSelected(cb.isChecked());
                    coworkers.get(position).setSelected(cb.isChecked());
                }
            });
        }
    }

    @NonNull
    @Override
    public AssignProjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves it to RecyclerView to add the row to the list.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_assign_list_layout, parent, false);
        AssignProjectViewHolder holder = new AssignProjectViewHolder(v);
        return holder;
    }


    /**
     * Holds the row's views, looked up once when the row is created and reused on every bind.
     */
    public class AssignProjectViewHolder extends RecyclerView.ViewHolder {

        private TextView initialsView;
        private TextView nameView;
        private TextView emailView;
        private TextView mobileView;
        private CheckBox checkBox;

        public AssignProjectViewHolder(View itemView) {
            super(itemView);
            initialsView = itemView.findViewById(R.id.txt_icon);
            nameView = itemView.findViewById(R.id.txt_Name);
            emailView = itemView.findViewById(R.id.txt_Email);
            mobileView = itemView.findViewById(R.id.txt_Mobile);
            checkBox = itemView.findViewById(R.id.row_checkGreen);
        }
    }
}
