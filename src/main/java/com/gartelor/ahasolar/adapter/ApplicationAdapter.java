/*
 * Shows a list of ApplicationDetails as RecyclerView rows and forwards taps to an
 * ApplicationActionListener. onCreateViewHolder inflates row_application_item, and the holder
 * looks up its child views once. onBindViewHolder fills those views from the item at that position
 * and wires two click handlers. A tap on the row reports "APPLICATION_DETAILS" and a tap on the
 * pay label reports "APPLICATION_PAYMENT"; both pass the position and the item, so the listener
 * tells the two actions apart by that string. The list is kept by reference, so the adapter reads
 * the caller's list directly.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ApplicationActionListener;
import com.gartelor.ahasolar.model.ApplicationDetails;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ApplicationAdapter extends RecyclerView.Adapter<ApplicationAdapter.ApplicationViewHolder> {
    ArrayList<ApplicationDetails> applications;
    private ApplicationActionListener actionListener;
    private Context context;


    public ApplicationAdapter(Context context, ArrayList<ApplicationDetails> applicationList, ApplicationActionListener actionListener) {
        this.context = context;
        this.applications = applicationList;
        this.actionListener = actionListener;
    }

    @Override
    public ApplicationAdapter.ApplicationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_application_item, parent, false);
        return new ApplicationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ApplicationAdapter.ApplicationViewHolder holder, final int position) {
        // Both click handlers capture this item and the final position, so a tap reports the
        // values from the most recent bind of the row.
        final ApplicationDetails application = applications.get(position);

        holder.nameView.setText(application.getName());
        holder.createdView.setText(application.getCreated());
        holder.installerView.setText(application.getInstaller_name());
        holder.capacityView.setText(application.getPv_capacity());
        holder.paymentLabelView.setText(application.getPayment_text());
        holder.consumerNoView.setText(application.getConsumer_no());
        holder.applicationNoView.setText(application.getDiscom_application_no());

        // The payment row shows only when the flag equals exactly "1"; any other string hides it.
        // The getter must not return null, because equals is called on its result.
        if (application.getIs_payment_required().equals("1")) {
            holder.paymentStatusLayout.setVisibility(View.VISIBLE);
            holder.paymentView.setText(context.getString(R.string.pay));
        } else {
            // GONE is set explicitly because holders are recycled; without it, a reused row could
            // keep the visible pay row of an earlier item.
            holder.paymentStatusLayout.setVisibility(View.GONE);
        }

        // A tap anywhere on the row opens details, while a tap on the pay label sends its own
        // action string.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onApplicationAction(position, application, "APPLICATION_DETAILS");
            }
        });

        holder.paymentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onApplicationAction(position, application, "APPLICATION_PAYMENT");
            }
        });
    }

    @Override
    public int getItemCount() {
        return applications.size();
    }


    /**
     * Each child view is found once, when the row is inflated, so binding never searches the view
     * tree again.
     */
    public class ApplicationViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView, createdView, installerView, capacityView, paymentLabelView, paymentView, consumerNoView, applicationNoView;
        private LinearLayout paymentStatusLayout;

        public ApplicationViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.txtAppName);
            createdView = (TextView) itemView.findViewById(R.id.txtDateTime);
            installerView = (TextView) itemView.findViewById(R.id.txtInstaller);
            capacityView = (TextView) itemView.findViewById(R.id.txtCapacity);
            paymentLabelView = (TextView) itemView.findViewById(R.id.txtPaymentLbl);
            paymentView = (TextView) itemView.findViewById(R.id.txtPayment);
            consumerNoView = (TextView) itemView.findViewById(R.id.txtConsumerNo);
            applicationNoView = (TextView) itemView.findViewById(R.id.tvApplicationNo);
            paymentStatusLayout = (LinearLayout) itemView.findViewById(R.id.llPaymentStatus);
        }
    }
}
