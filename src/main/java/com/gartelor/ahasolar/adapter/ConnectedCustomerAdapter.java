/*
 * Lists connected customers with name, mobile, email and connection date, and turns the mobile and
 * email fields into shortcuts. Tapping the mobile opens the dialer with the number filled in, and
 * tapping the email opens a mailto link. Each shortcut acts only when the shown text is non-empty.
 * Failures to start either activity are caught and their stack traces printed, so a missing
 * handler app does not crash the list.
 */
package com.gartelor.ahasolar.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.model.ConnectedCustomer;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ConnectedCustomerAdapter extends RecyclerView.Adapter<ConnectedCustomerAdapter.CustomerHolder> {
    private Context context;
    /**
     * Kept by reference, so changes the caller makes need a notify call before they show.
     */
    private ArrayList<ConnectedCustomer> customers;

    public ConnectedCustomerAdapter(Context context, ArrayList<ConnectedCustomer> items) {
        this.context = context;
        this.customers = items;
    }

    @Override
    public int getItemCount() {
        return customers.size();
    }

    @Override
    public void onBindViewHolder(final CustomerHolder holder, int position) {
        final ConnectedCustomer customer = customers.get(position);
        holder.nameView.setText(customer.getCustomer_name());
        holder.mobileView.setText(customer.getCustomer_mobile());
        holder.emailView.setText(customer.getCustomer_email());
        holder.dateView.setText(customer.getConnected_date());

        holder.mobileView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The number is read back from the view, which holds what was bound above; a null
                // mobile shows as empty text and the length check skips it.
                String phoneNumber = holder.mobileView.getText().toString();
                if (phoneNumber.length() != 0) {
                    try {
                        Uri number = Uri.parse("tel:" + phoneNumber);
                        // ACTION_DIAL only pre-fills the dialer, so no call permission is needed
                        // and the user still presses call; for 12345 the URI is tel:12345.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                        context.startActivity(callIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        holder.emailView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String email = holder.emailView.getText().toString();
                if (email.length() != 0) {
                    // Builds a mailto URI whose subject and body parameters are blank, so the mail
                    // app opens with only the recipient filled in.
                    String uriText = "mailto:" + email +
                            "?&subject=" + Uri.encode("") +
                            "&body=" + Uri.encode("");
                    Intent emailIntent = new Intent(Intent.ACTION_VIEW);
                    emailIntent.setData(Uri.parse(uriText));
                    try {
                        context.startActivity(emailIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public CustomerHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_connected_customer_item, parent, false);
        return new CustomerHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class CustomerHolder extends RecyclerView.ViewHolder {
        private TextView nameView, mobileView, emailView, dateView;

        public CustomerHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.txtCustomerName);
            mobileView = (TextView) view.findViewById(R.id.txtCustomerMobile);
            emailView = (TextView) view.findViewById(R.id.txtCustomerEmail);
            dateView = (TextView) view.findViewById(R.id.txtDate);

        }
    }
}
