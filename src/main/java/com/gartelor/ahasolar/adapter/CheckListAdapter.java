/*
 * Shows a list of checklist entries, each row holding the entry text and a delete icon.
 * RecyclerView inflates a row in onCreateViewHolder and fills it in onBindViewHolder. The bind
 * step decides whether the row offers deletion, and wires the icon so a tap passes the entry id
 * and action code 1001 to the ItemActionListener.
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
import com.gartelor.ahasolar.model.CheckListModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class CheckListAdapter extends RecyclerView.Adapter<CheckListAdapter.CheckListViewHolder> {
    
                    /**
                     * Holds the caller's list by reference, so the adapter shows changes to it
                     * once it is notified.
                     */
                    private ArrayList<CheckListModel> items;
    private ItemActionListener listener;

    public CheckListAdapter(Context context, ArrayList<CheckListModel> items, ItemActionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public CheckListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        
                                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checklist_item_new_layout, parent, false);
        return new CheckListViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(CheckListViewHolder holder, int position) {
        CheckListModel model = this.items.get(position);
        holder.valueText.setText(model.getText());
        
                                // Only the exact string "1" shows the icon; null, "0" or any other
                                // value hides it. Visibility is set on every bind, so a reused
                                // holder never keeps an old state.
                                if (model.getIs_checklist_delete() != null) {
            String strTagDelete = model.getIs_checklist_delete();
            if (!strTagDelete.equals("1")) {
                holder.deleteIcon.setVisibility(View.GONE);
            } else {
                holder.deleteIcon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
        }

        // A new click listener is attached on every bind and replaces the previous one. Taps are
        // ignored while the adapter's listener is null.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemAction(model.getId(), 1001);
                }
            }
        });
    }

    public class CheckListViewHolder extends RecyclerView.ViewHolder {
        private TextView valueText;
        ImageView deleteIcon;

        public CheckListViewHolder(View itemView) {
            super(itemView);
            this.valueText = itemView.findViewById(R.id.tectViewValue);
            this.deleteIcon = (ImageView) itemView.findViewById(R.id.ivDelete);
        }
    }
}
