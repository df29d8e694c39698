/*
 * Shows a payment history list, one row per PayMentHistory. The date, amount, payment mode and
 * transaction id are copied into text views as-is. A remark line appears only when the remark is
 * non-empty and is collapsed otherwise. Rows have no click handling, and the row count always
 * equals the size of the list passed in.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.PayMentHistory;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.PaymentHistoryViewHolder> {

    private ArrayList<PayMentHistory> histories;

    public PaymentHistoryAdapter(Context context, ArrayList<PayMentHistory> histories, ItemActionListener itemActionListener) {
        this.histories=histories;

    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the caller must notify the adapter after adding or
        // removing entries.
        return histories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final PaymentHistoryViewHolder holder, final int position) {
        PayMentHistory history=histories.get(position);
        holder.dateView.setText(history.getDate());
        holder.amountView.setText(history.getAmount());
        holder.modeView.setText(history.getMode());
        holder.transactionIdView.setText(history.getTransaction_id());
        // getRemarks must not return null here, since length() is called on it directly. An empty
        // string sets the remark view to GONE, so the row shrinks instead of leaving a blank line.
        if(history.getRemarks().length()>0){
            holder.remarkView.setText(history.getRemarks());
            holder.remarkView.setVisibility(View.VISIBLE);
        }
        else{
            holder.remarkView.setVisibility(View.GONE);
        }
    }
    @NonNull
    @Override
    public PaymentHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_payment_history, viewGroup, false);
        return new PaymentHistoryViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type means no row's holder is recycled into another
        // position.
        return position;
    }

    public class PaymentHistoryViewHolder extends RecyclerView.ViewHolder{

        LinearLayout historyLayout;
        TextView dateView,amountView,remarkView,modeView,transactionIdView;


        public PaymentHistoryViewHolder(@NonNull View itemView) {
            super(itemView);

            historyLayout=itemView.findViewById(R.id.llHistory);
            dateView=itemView.findViewById(R.id.tvPaymentDate);
            amountView=itemView.findViewById(R.id.tvPaymentAmount);
            remarkView=itemView.findViewById(R.id.tvRemark);
            modeView=itemView.findViewById(R.id.tvTransactionMode);
            transactionIdView=itemView.findViewById(R.id.tvTrabsactionId);

        }
    }
}
