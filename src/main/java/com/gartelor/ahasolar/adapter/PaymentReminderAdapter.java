/*
 * Renders the payment milestones of a project, showing each one's name, due date, amount, received
 * and pending sums, and status. Amounts arrive as strings and are parsed to doubles, formatted
 * with ApiClient.formatNumber and coloured by value. Taps on the edit icon, the due date and the
 * row itself are reported to the ItemActionListener with action codes 0, 1 and 5.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.PaymentReminderDetail;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class PaymentReminderAdapter extends RecyclerView.Adapter<PaymentReminderAdapter.PaymentViewHolder> {
    private ArrayList<PaymentReminderDetail> details;
    private Context context;
    private ItemActionListener listener;

    public PaymentReminderAdapter(Context context, ArrayList<PaymentReminderDetail> reminderDetails, ItemActionListener listener, ArrayList<Category> list) {
        this.context = context;
        this.details = reminderDetails;
        this.listener = listener;
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_payment_reminders_item,
                parent, false);
        return new PaymentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, final int position) {
        final PaymentReminderDetail detail = details.get(position);
        // When the dropdown id is "6" the milestone's own text is shown, otherwise the dropdown
        // name; getMilestoneDropdownId and getDueDate must not be null.
        holder.milestone.setText(detail.getMilestoneDropdownId().equals("6") ? detail.getMilestone() : detail.getMilestoneDropdownName());
        holder.dueDate.setText(detail.getDueDate().isEmpty() ? "-" : detail.getDueDate());
        double amount = 0;
        double receivedAmount = 0;
        double pendingAmount = 0;
        // The three values are parsed in order and a failure stops the rest: with amount "1500"
        // and received "abc", amount stays 1500 while received and pending both remain 0.
        try {
            amount = Double.parseDouble(detail.getAmount());
            receivedAmount = Double.parseDouble(detail.getReceiveAmount());
            pendingAmount = Double.parseDouble(detail.getPendingAmount());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        holder.amount.setText(ApiClient.formatNumber(amount));
        holder.receivedAmount.setText(ApiClient.formatNumber(receivedAmount));
        // Nothing received shows in light red, any other value in green.
        holder.receivedAmount.setTextColor(receivedAmount == 0 ? context.getResources().getColor(R.color.light_red) : context.getResources().getColor(R.color.green));
        String pending = ApiClient.formatNumber(pendingAmount);
        // Negative pending amounts are shown in brackets
        if (pending.startsWith("-")) {
            // Every minus sign is removed before bracketing, so a formatted "-250" becomes
            // "(250)".
            pending = "(" + pending.replace("-", "") + ")";
        }
        holder.pendingAmount.setText(pending);
        // Zero or negative pending amounts are black; only a positive pending amount shows light
        // red.
        holder.pendingAmount.setTextColor(pendingAmount <= 0 ? context.getResources().getColor(R.color.black) : context.getResources().getColor(R.color.light_red));
        // Only "1", in any case, counts as completed; any other value, including empty, shows
        // Pending.
        holder.status.setText(detail.getIsCompleted().equalsIgnoreCase("1") ? "Completed" : "Pending");
        holder.amount.setEnabled(false);
        // The tag carries the row position, while the click listener below uses the position
        // captured at bind time.
        holder.editIcon.setTag(position);
        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemAction(position, 0);
            }
        });
        holder.dueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemAction(position, 1);
            }
        });
         holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemAction(position, 5);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are not shared between rows.
        return position;
    }

    public class PaymentViewHolder extends RecyclerView.ViewHolder {
        private TextView milestone;
        private TextView amount, dueDate, pendingAmount, receivedAmount;
        private ImageView editIcon;
        TextView status;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            milestone = itemView.findViewById(R.id.txtPaymentMilestone);
            amount = itemView.findViewById(R.id.txtPaymentAmount);
            dueDate = itemView.findViewById(R.id.txtPaymentDueDate);
            editIcon = itemView.findViewById(R.id.imgPaymentEdit);
            receivedAmount = itemView.findViewById(R.id.txtReceivedAmount);
            pendingAmount = itemView.findViewById(R.id.txtPendingAmount);
            status=itemView.findViewById(R.id.tvStatus);
        }
    }
}
