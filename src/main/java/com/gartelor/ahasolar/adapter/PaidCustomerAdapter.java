/*
 * Lists paid customers with a name, an expiry date and a checkbox that mirrors each PaidCustomer's
 * selected flag. Tapping a row flips that flag on the model, tells the DrawerItemListener the
 * position, then redraws every row so the checkbox catches up. The listener must be set through
 * setSelectionListener before the first tap, because the click handler calls it directly.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.DrawerItemListener;
import com.gartelor.ahasolar.model.PaidCustomer;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class PaidCustomerAdapter extends RecyclerView.Adapter<PaidCustomerAdapter.PaidCustomerViewHolder> {

    private ArrayList<PaidCustomer> customers;
    private DrawerItemListener selectionListener;

    public PaidCustomerAdapter(Context context, ArrayList<PaidCustomer> customers) {
        this.customers = customers;
    }

    @Override
    public int getItemCount() {
        return customers.size();
    }

    @Override
    public void onBindViewHolder(PaidCustomerViewHolder holder, final int position) {

        final PaidCustomer customer = customers.get(position);
        holder.nameText.setText(customer.getName());
        holder.expiryText.setText(customer.getExpiry_date());
        // The checkbox state is read from the model on each bind, so a recycled row shows the flag
        // of the customer now bound to it.
        holder.checkBox.setChecked(customer.isSelected());
        // The checkbox itself ignores taps, so the row click is the only way to change selection
        // and the model and the box stay in step.
        holder.checkBox.setClickable(false);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(customer.isSelected()) {
                    customer.setSelected(false);
                } else {
                    customer.setSelected(true);
                }

                // The flag is flipped before the listener runs, so the listener already sees the
                // new state when it reads that customer.
                selectionListener.onItemClick(position);
                // Rebinding all rows is what updates the checkbox, since the click changed only
                // the model.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public PaidCustomerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_paid_customer_item, viewGroup, false);
        return new PaidCustomerViewHolder(view);

    }

    public void setSelectionListener(DrawerItemListener listener) {
        this.selectionListener = listener;
    }

    public class PaidCustomerViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView nameText, expiryText;

        public PaidCustomerViewHolder(View itemView) {
            super(itemView);

            checkBox = (CheckBox)itemView.findViewById(R.id.chkCoWorker);
            nameText = (TextView)itemView.findViewById(R.id.txtCoWorkerName);
            expiryText = (TextView)itemView.findViewById(R.id.txtExpDate);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are not shared between customer rows.
        return position;
    }
}
