/*
 * Shows key/value detail rows for a payment request. Both the key and the value are rendered as
 * HTML, so markup in the text appears as styled text.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.model.PaymentRequestInfo;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class PaymentRequestInfoAdapter extends RecyclerView.Adapter<PaymentRequestInfoAdapter.InfoViewHolder> {
    
                    ArrayList<PaymentRequestInfo> items = new ArrayList<>();

    public PaymentRequestInfoAdapter(Context context, ArrayList<PaymentRequestInfo> items) {
        // Holds the caller's list by reference, so the rows follow changes to it once the adapter
        // is notified.
        this.items = items;
    }

    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_payment_request_detail, viewGroup, false);
        return new InfoViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(InfoViewHolder holder, int position) {
        int i = Build.VERSION.SDK_INT;
        // The fromHtml overload with flags exists from API 24; flag 0 is the legacy mode, which
        // matches the single-argument form used on older releases.
        if (i >= 24) {
            holder.keyText.setText(Html.fromHtml(this.items.get(position).getKey(), 0));
            holder.valueText.setText(Html.fromHtml(this.items.get(position).getText(), 0));
        } else {
            holder.keyText.setText(Html.fromHtml(this.items.get(position).getKey()));
            holder.valueText.setText(Html.fromHtml(this.items.get(position).getText()));
        }
    }

    public class InfoViewHolder extends RecyclerView.ViewHolder {
        TextView keyText;
        ImageView profileImage;
        TextView valueText;

        public InfoViewHolder(View itemView) {
            super(itemView);
            this.keyText = (TextView) itemView.findViewById(R.id.tectViewKey);
            this.valueText = (TextView) itemView.findViewById(R.id.tectViewValue);
            this.profileImage = (ImageView) itemView.findViewById(R.id.ivCustomerProfile);
        }
    }
}
