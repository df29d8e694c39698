/*
 * Shows procurement items as expandable rows: quantity, due and receipt dates, description and
 * other model fields, a payment status looked up in a separate payment list, and edit, add and
 * select controls. Each control forwards its row position and an action code to one listener; the
 * adapter changes no model itself. Because holders are recycled across positions, every bind
 * resets the quantity colour and payment text to defaults captured when the holder was created,
 * before applying the row's own values.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.PaymentCompletedList;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.ProcurementListModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;
import java.util.List;

public class ProcurementListAdapter extends RecyclerView.Adapter<ProcurementListAdapter.ProcurementViewHolder> {

    private List<ProcurementListModel> procurements;
    /**
     * Payment entries matched against each item's linked_activity by id to find the status text to
     * show.
     */
    private List<PaymentCompletedList> payments;
    Context context;
    private ItemActionListener actionListener;
    /**
     * Read on every bind to decide whether the select checkbox can be used.
     */
    private Permissions permissions;

    public ProcurementListAdapter(Context context, List<ProcurementListModel> procurements, ItemActionListener actionListener, ArrayList<PaymentCompletedList> paymentList, Permissions permission) {
        this.procurements = procurements;
        this.payments=paymentList;
        this.context = context;
        this.actionListener = actionListener;
        this.permissions = permission;
    }

    @Override
    public int getItemCount() {
        return procurements.size();
    }

    @Override
    public void onBindViewHolder(final ProcurementViewHolder holder, final int position) {

        final ProcurementListModel procurementListModel = procurements.get(position);
        holder.serialNo.setText(procurementListModel.srno);
        holder.category.setText(procurementListModel.milestone);
        holder.manufacturer.setText(procurementListModel.manufacturer);
        holder.rating.setText(procurementListModel.rating);
        holder.quantity.setText(procurementListModel.quantity);
        holder.totalBox.setText(procurementListModel.total_box);
        holder.unit.setText(procurementListModel.units);
        holder.dueDate.setText(procurementListModel.due_date);

        holder.description.setText(procurementListModel.description);
        holder.actualDate.setText(procurementListModel.receipt_date);

        // is_red is parsed as an integer, so "1" or "01" both turn the quantity red; a value that
        // is not an integer makes parseInt throw.
        if(Integer.parseInt(procurementListModel.is_red)==1){
            holder.quantity.setTextColor(ContextCompat.getColor(context,R.color.light_red));
        } else {
            // Restoring the layout's own colours matters because a red colour set for one row
            // would otherwise stay on the holder when it is rebound to another row.
            holder.quantity.setTextColor(holder.defaultQuantityColors);
        }

        // The add icon, and so action code 1, is available only when add_barcode parses to 1.
        if (Integer.parseInt(procurementListModel.add_barcode) == 1) {
            holder.addIcon.setVisibility(View.VISIBLE);
        } else {
            holder.addIcon.setVisibility(View.GONE);
        }
        // The status starts from the layout's default text on each bind, so a row with no linked
        // activity or no matching payment never shows an earlier row's status.
        holder.paymentStatus.setText(holder.defaultPaymentStatus);
        if (procurementListModel.linked_activity!= null) {
            // Ids match ignoring case; the loop does not stop at a match, so if several payments
            // share the id the last one's text is shown.
            for (int i = 0; i < payments.size(); i++) {
                if (procurementListModel.linked_activity.equalsIgnoreCase(payments.get(i).id)) {
                    holder.paymentStatus.setText(payments.get(i).text);
                }

            }

        }

        holder.downArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Expanding and collapsing change only this holder's views; nothing is stored in
                // the model.
                holder.expandedLayout.setVisibility(View.VISIBLE);
                holder.downArrow.setVisibility(View.GONE);
                holder.upArrow.setVisibility(View.VISIBLE);
            }
        });

        holder.upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.expandedLayout.setVisibility(View.GONE);
                holder.downArrow.setVisibility(View.VISIBLE);
                holder.upArrow.setVisibility(View.GONE);
            }
        });


        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action code 0 comes from the edit icon.
                actionListener.onAction(position, 0);
            }
        });

        holder.addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onAction(position, 1);
            }
        });


        // Only the exact string "1" shows the checkbox.
        holder.selectCheckBox.setVisibility(procurementListModel.isCheckbox.equals("1")
                ? View.VISIBLE : View.GONE);

        // The tick comes from the model; a click does not change the model here, it only reports
        // code 2, so the caller decides what selection means.
        holder.selectCheckBox.setChecked(procurementListModel.isSelected());


        /*Disable the checkBox unless the user has both Add and Edit permissions */
        holder.selectCheckBox.setEnabled(permissions.getCANEDIT() && permissions.getCANADD());

        holder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onAction(position,2);
            }
        });
    }

    @Override
    public ProcurementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.procurement_list_row, parent, false);
        return new ProcurementViewHolder(itemView);
    }


    public class ProcurementViewHolder extends RecyclerView.ViewHolder {

        ImageView downArrow, upArrow;
        LinearLayout expandedLayout;
        TextView serialNo, category, manufacturer, rating, quantity, totalBox, unit, dueDate, actualDate, paymentStatus;
        ImageView editIcon;
        ImageView addIcon;
        CheckBox selectCheckBox;
        TextView description;
        /**
         * Text colours read from the freshly inflated layout, before any bind changes them.
         */
        ColorStateList defaultQuantityColors;
        /**
         * The layout's original payment status text, used for rows without a matching payment.
         */
        CharSequence defaultPaymentStatus;

        public ProcurementViewHolder(View itemView) {
            super(itemView);

            downArrow = itemView.findViewById(R.id.iv_down_arrow);
            upArrow = itemView.findViewById(R.id.iv_up_arrow);
            expandedLayout = itemView.findViewById(R.id.linearLayout_expanded);

            serialNo = itemView.findViewById(R.id.tectView_serial_no);
            category = itemView.findViewById(R.id.textView_category);
            manufacturer = itemView.findViewById(R.id.textview_manufacture);
            rating = itemView.findViewById(R.id.textview_rating);
            quantity = itemView.findViewById(R.id.textView_quantity);
            totalBox = itemView.findViewById(R.id.textView_total_box);
            unit = itemView.findViewById(R.id.textView_unit);
            dueDate = itemView.findViewById(R.id.textView_due_date);
            actualDate = itemView.findViewById(R.id.textView_actual_date);
            paymentStatus = itemView.findViewById(R.id.textView_is_payment_completed);
            editIcon = itemView.findViewById(R.id.imageView_edit);
            addIcon = itemView.findViewById(R.id.imageView_add);
            selectCheckBox = itemView.findViewById(R.id.checkBoxSelect);
            description = itemView.findViewById(R.id.textView_Description);
            defaultQuantityColors = quantity.getTextColors();
            defaultPaymentStatus = paymentStatus.getText();
        }
    }
}
