/*
 * Lists checklist entries with an editable quantity field per row, and reports each positive
 * number typed to the InstallerActionListener. On bind, the row's old text watcher is detached
 * before the stored quantity is written into the field. A new watcher tied to this position is
 * then attached, so filling the field never reports a value for the wrong row.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.InstallerActionListener;
import com.gartelor.ahasolar.model.CheckListModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class CheckListQuantityAdapter extends RecyclerView.Adapter<CheckListQuantityAdapter.QuantityViewHolder> {
    
                    private ArrayList<CheckListModel> items;
    private InstallerActionListener listener;

    public CheckListQuantityAdapter(Context context, ArrayList<CheckListModel> items, InstallerActionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public QuantityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        
                                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checklist_item_new_layout2, parent, false);
        return new QuantityViewHolder(view);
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
    public void onBindViewHolder(QuantityViewHolder holder, final int position) {
        final CheckListModel model = this.items.get(position);
        holder.valueText.setText(model.getText());
        // Detaching first matters: setText would otherwise fire the watcher left from an earlier
        // binding and report the stored quantity for that earlier position.
        if (holder.quantityWatcher != null) {
            holder.quantityEdit.removeTextChangedListener(holder.quantityWatcher);
        }
        holder.quantityEdit.setText(model.getQuantity());
        holder.quantityWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The typed text is parsed as a whole number, so "12" gives 12. An empty field
                // gives 0, and "1.5" or "abc" also give 0 after the parse failure's stack trace is
                // printed.
                long amountAssigned;
                if (s.length() > 0) {
                    try {
                        amountAssigned = Long.parseLong(s.toString());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                        amountAssigned = 0;
                    }
                } else {
                    amountAssigned = 0;
                }
                // Zero and negative values are not reported; "12" calls
                // onInstallerAction(position, 12, 12), passing the same amount in both value
                // slots. The listener is called without a null check, so the constructor must
                // receive one.
                if (amountAssigned > 0) {
                    listener.onInstallerAction(position, amountAssigned, amountAssigned);
                }
            }
        };
        holder.quantityEdit.addTextChangedListener(holder.quantityWatcher);
    }

    public class QuantityViewHolder extends RecyclerView.ViewHolder {
        private TextView valueText;
        private EditText quantityEdit;
        /**
         * Holds the watcher currently attached to quantityEdit, so the next bind can remove it.
         */
        private TextWatcher quantityWatcher;

        public QuantityViewHolder(View itemView) {
            super(itemView);
            this.valueText = itemView.findViewById(R.id.tectViewValue);
            this.quantityEdit = itemView.findViewById(R.id.etQuantity);
        }
    }
}
