/*
 * Lists ProjectStatusList options by name, each with a status checkbox drawn green or red and a
 * lock icon for options the user may not open. Row taps are reported by position to a
 * DrawerItemListener supplied through setListener, since the constructor leaves it unset.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.DrawerItemListener;
import com.gartelor.ahasolar.model.ProjectStatusList;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class InspectionOptionAdapter extends RecyclerView.Adapter<com.gartelor.ahasolar.adapter.InspectionOptionAdapter.OptionViewHolder> {

    private ArrayList<ProjectStatusList> items;
    /**
     * Set only by setListener and null until then.
     */
    private DrawerItemListener listener;

    public InspectionOptionAdapter(Context context, ArrayList<ProjectStatusList> items) {
        this.items = items;
    }

    @Override
    public com.gartelor.ahasolar.adapter.InspectionOptionAdapter.OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.inspection_option_item, parent, false);

        return new OptionViewHolder(root);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        holder.nameText.setText(items.get(position).getName());
        // Status 1 gives the green checkbox drawable; any other value gives red.
        if(items.get(position).getStatus() == 1){
            holder.statusCheckBox.setButtonDrawable(R.drawable.checkbox_status_green);
        }else{
            holder.statusCheckBox.setButtonDrawable(R.drawable.checkbox_status_red);
        }
        // The listener is called without a null check, so setListener must have run before any row
        // is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });

        // Lock the option when execution is not allowed or no permission is granted
        if(items.get(position).getExecutionAllowed() == 0){
            // Execution not allowed locks the row whatever its permissions are.
            holder.lockIcon.setVisibility(View.VISIBLE);
        }else if(items.get(position).getExecutionAllowed() == 1){
            // With execution allowed, the empty branch does nothing when any of add, edit or read
            // is granted; the lock is shown only when all three are false.
            if(items.get(position).getPermissions().getCANADD() || items.get(position).getPermissions().getCANEDIT() || items.get(position).getPermissions().getCANREAD()){

            }else{
                holder.lockIcon.setVisibility(View.VISIBLE);
            }
        }





    }

    /**
     * Must be called before rows can be tapped; it replaces any earlier listener.
     */
    public void setListener(DrawerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Each position gets its own view type, so a holder is only rebound at its own position.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        CheckBox statusCheckBox;
        ImageView lockIcon;

        public OptionViewHolder(View v) {
            super(v);
            nameText=(TextView)v.findViewById(R.id.txtInsName);
            statusCheckBox=(CheckBox)v.findViewById(R.id.chkInsStatus);
            lockIcon=(ImageView)v.findViewById(R.id.imageViewLock);

        }
    }

}
