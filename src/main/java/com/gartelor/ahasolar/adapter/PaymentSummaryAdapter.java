/*
 * Lists payment records, filling each row's text fields from the model and choosing the status
 * text, download icon and checkbox visibility from the paid-status string. A checkbox tap stores
 * the checked state on the model at that position and reports action 0 to the
 * BuildingClickListener. A download tap reports action 1. Binding the last row also asks the
 * listener for more data through onLoadMore, which lets further records be paged in as the user
 * scrolls.
 */
package com.gartelor.ahasolar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.BuildingClickListener;
import com.gartelor.ahasolar.model.PaymentSummaryModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class PaymentSummaryAdapter extends RecyclerView.Adapter<PaymentSummaryAdapter.PaymentViewHolder> {

    private ArrayList<PaymentSummaryModel> payments;
    private BuildingClickListener listener;

    public PaymentSummaryAdapter(Context context, ArrayList<PaymentSummaryModel> payments, BuildingClickListener listener) {
        this.payments = payments;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PaymentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_payment_summary, parent, false);
        return new PaymentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentViewHolder holder,
                                 @SuppressLint("RecyclerView") final int position) {
        PaymentSummaryModel payment = payments.get(position);

        Log.e("payment_status", "" + payment.getPAIDSTATUS());

        // Empty strings show as "-" rather than as a blank cell.
        holder.module.setText(payment.getMODULENAME().isEmpty() ? "-" : payment.getMODULENAME());
        holder.poNumber.setText(payment.getPONUMBER().isEmpty() ? "-" : payment.getPONUMBER());
        holder.invoiceNo.setText(payment.getINVOICENO().isEmpty() ? "-" : payment.getINVOICENO());
        holder.amount.setText(payment.getAMOUNT().isEmpty() ? "-" : payment.getAMOUNT());
        holder.paymentMode.setText((payment.getpAYMENT_MODE().isEmpty() ? "-" : payment.getpAYMENT_MODE()));

        // Only "1" reads as Paid; any other value, including empty, reads as Not Paid.
        holder.paidStatus.setText(payment.getPAIDSTATUS().equals("1") ? "Paid" : "Not Paid");
        // The icon is hidden only for "0". For example, status "1" shows it, and an empty status
        // shows it next to Not Paid.
        holder.downloadIcon.setVisibility(payment.getPAIDSTATUS().equals("0") ? View.GONE : View.VISIBLE);
        // The checkbox appears when the status is empty or "0"; for "1" it is hidden, so paid rows
        // cannot be selected.
        holder.checkBox.setVisibility((payment.getPAIDSTATUS().isEmpty() || payment.getPAIDSTATUS().equals("0")) ? View.VISIBLE : View.GONE);

        holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(position, 1);
            }
        });

        // Load more when the last row is bound
        if (position == payments.size() - 1) {
            if (listener != null)
                listener.onLoadMore();
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked state is written to the model before the action is reported, so the
                // listener sees the new value.
                payments.get(position).setChecked(holder.checkBox.isChecked());
                listener.onItemAction(position, 0);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class PaymentViewHolder extends RecyclerView.ViewHolder {
        TextView module, poNumber, invoiceNo, amount, paymentMode, paidStatus;
        ImageView downloadIcon;
        CheckBox checkBox;

        public PaymentViewHolder(@NonNull View itemView) {
            super(itemView);
            module = itemView.findViewById(R.id.textViewModule);
            poNumber = itemView.findViewById(R.id.textViewPO);
            invoiceNo = itemView.findViewById(R.id.textViewInv);
            amount = itemView.findViewById(R.id.textViewAmount);
            paymentMode = itemView.findViewById(R.id.textViewMode);
            paidStatus = itemView.findViewById(R.id.textViewStatus);
            downloadIcon = itemView.findViewById(R.id.imageViewDownload);
            checkBox = itemView.findViewById(R.id.checkBox);
        }
    }
}
