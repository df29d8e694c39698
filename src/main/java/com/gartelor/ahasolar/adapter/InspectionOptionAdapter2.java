/*
 * Shows inspection options as rows with a name, a status checkbox and a lock icon. The checkbox is
 * drawn green when the option is selected and red otherwise, and the lock appears when the
 * option's execution flag is "0". A tap on a row passes its position to the DrawerItemListener
 * given through setListener, which must be set before the first tap.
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
import com.gartelor.ahasolar.model.InspectionOptionModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class InspectionOptionAdapter2 extends RecyclerView.Adapter<InspectionOptionAdapter2.InspectionOptionViewHolder> {


      private ArrayList<InspectionOptionModel> items;

    private DrawerItemListener listener;


    public InspectionOptionAdapter2(Context context, ArrayList<InspectionOptionModel> items) {
		this.items = items;
    }

    @Override
    public InspectionOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        
        	View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inspection_option_item, parent, false);
        return new InspectionOptionViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(InspectionOptionViewHolder holder, int position) {
        
        	holder.nameText.setText(this.items.get(position).getName());
        // The selection state only changes which drawable the checkbox button uses; the checked
        // state itself is not set here.
        if (this.items.get(position).isSelected()) {
            holder.statusCheckBox.setButtonDrawable(R.drawable.checkbox_status_green);
        } else {
            holder.statusCheckBox.setButtonDrawable(R.drawable.checkbox_status_red);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDrawerItemClick(position);
            }
        });
        // The lock shows when the flag equals "0", ignoring case. For any other value the icon
        // keeps whatever visibility the layout inflated it with. getExecutionAllowed must not be
        // null here.
        if (this.items.get(position).getExecutionAllowed().equalsIgnoreCase("0")) {
            holder.lockIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The click handlers read this field when tapped, so a new listener takes effect for rows
     * already bound.
     */
    public void setListener(DrawerItemListener listener) {
        this.listener = listener;
    }

    public class InspectionOptionViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        CheckBox statusCheckBox;
        ImageView lockIcon;

        public InspectionOptionViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.txtInsName);
            this.statusCheckBox = (CheckBox) itemView.findViewById(R.id.chkInsStatus);
            this.lockIcon = (ImageView) itemView.findViewById(R.id.imageViewLock);
        }
    }
}
