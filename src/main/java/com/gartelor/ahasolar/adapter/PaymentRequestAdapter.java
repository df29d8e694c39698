/*
 * Lists payment requests, with one adapter serving two screens chosen by isPaidList. Each bind
 * fills project, request, SRN, dates and a received/requested amount, and labels the status from
 * the payNow flag. Pending requests get a Pay Now button when isPaidList is false, or an action
 * menu when it is true. Pay Now reports action 1 and the menu's delete item reports action 0 to
 * the BuildingClickListener, which is also told when the last row is bound.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.BuildingClickListener;
import com.gartelor.ahasolar.model.PaymentRequestModel;
import com.evotarsolar.app.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PaymentRequestAdapter extends RecyclerView.Adapter<PaymentRequestAdapter.PaymentRequestViewHolder> {
    
                    /**
                     * The constructor replaces this with the caller's list, so the empty list
                     * created here is only the initial value.
                     */
                    ArrayList<PaymentRequestModel> items = new ArrayList<>();
    Context context;
    BuildingClickListener listener;
    boolean isPaidList;

    public PaymentRequestAdapter(Context context, ArrayList<PaymentRequestModel> items, BuildingClickListener listener, boolean isPaidList) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.isPaidList = isPaidList;
    }

    @Override
    public PaymentRequestViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_payment_request, viewGroup, false);
        return new PaymentRequestViewHolder(view);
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
    public void onBindViewHolder(PaymentRequestViewHolder holder, final int position) {
        PaymentRequestModel model = this.items.get(position);
        holder.projectNameText.setText(model.getProjectName());
        holder.requestTitleText.setText(model.getRequestName());
        holder.srnText.setText(model.getProjectSrn());
        holder.requestDateText.setText(model.getRequestDate());
        holder.receivedDateText.setText(model.getReceivedDate());
        // Shows the received amount over the requested amount; for example, 500 and 1000 give
        // "500/1000".
        holder.receivedAmountText.setText(model.getReceivedAmount() + "/" + model.getRequestAmount());
        // payNow "0" means completed (green) and "1" means pending (light red); any other value
        // hides the status label. payNow must not be null, because equalsIgnoreCase is called on
        // it.
        if (model.getPayNow().equalsIgnoreCase("0")) {
            holder.statusText.setBackgroundTintList(ContextCompat.getColorStateList(this.context, R.color.green));
            holder.statusText.setText("Completed");
        } else if (model.getPayNow().equalsIgnoreCase("1")) {
            holder.statusText.setBackgroundTintList(ContextCompat.getColorStateList(this.context, R.color.light_red));
            holder.statusText.setText("Pending");
        } else {
            holder.statusText.setVisibility(View.GONE);
        }
        // When isPaidList is false the two column titles are relabelled; when it is true the
        // layout's own titles stay.
        if (!this.isPaidList) {
            
                                holder.paidDateTitleText.setText("Paid Date");
            holder.paidAmountTitleText.setText("Paid Amount");
        }
        // The menu icon appears only on the isPaidList screen for a pending request. The Pay Now
        // button below appears only on the other screen for a pending request, so a row never
        // shows both.
        holder.actionMenuIcon.setVisibility(this.isPaidList && model.getPayNow().equalsIgnoreCase("1") ? View.VISIBLE : View.GONE);
        holder.actionMenuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(position, holder, holder.actionMenuIcon);
            }
        });
        
                                if (model.getPayNow().equalsIgnoreCase("1") && !this.isPaidList) {
            holder.payNowButton.setVisibility(View.VISIBLE);
        } else {
            holder.payNowButton.setVisibility(View.GONE);
        }
        holder.payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Action code 1 means pay now; the listener must be non-null when this is tapped.
                listener.onBuildingClick(position, 1);
            }
        });

        // Notify the listener once the last row is bound
        if (position == this.items.size() - 1 && this.listener != null) {
            
                                // This fires each time the last row binds, for example position 9
                                // of 10 items, including when scrolling back re-binds it. The
                                // listener must therefore cope with repeated calls.
                                this.listener.onLastItemReached();
        }
    }

   

    public class PaymentRequestViewHolder extends RecyclerView.ViewHolder {
        TextView projectNameText;
        TextView statusText;
        TextView requestTitleText;
        TextView srnText;
        TextView requestDateText;
        TextView receivedDateText;
        TextView receivedAmountText;
        ImageView actionMenuIcon;
        Button payNowButton;
        TextView paidDateTitleText;
        TextView paidAmountTitleText;

        public PaymentRequestViewHolder(View itemView) {
            super(itemView);
            this.projectNameText = (TextView) itemView.findViewById(R.id.tvProjectName);
            this.statusText = (TextView) itemView.findViewById(R.id.tvStatus1);
            this.requestTitleText = (TextView) itemView.findViewById(R.id.tvRequestTitle);
            this.srnText = (TextView) itemView.findViewById(R.id.tvSrn);
            this.requestDateText = (TextView) itemView.findViewById(R.id.tvRequestDateAndTime);
            this.receivedDateText = (TextView) itemView.findViewById(R.id.tvReceiveDateAndTime);
            this.receivedAmountText = (TextView) itemView.findViewById(R.id.tvReceiveAmount);
            this.actionMenuIcon = (ImageView) itemView.findViewById(R.id.ivActionMenu);
            this.payNowButton = (Button) itemView.findViewById(R.id.btnPayNow);
            this.paidDateTitleText = (TextView) itemView.findViewById(R.id.tvReceiveDateAndTimeTitle);
            this.paidAmountTitleText = (TextView) itemView.findViewById(R.id.tvReceiveAmountTitle);
        }
    }

    /**
     * Builds the row's action popup, anchored to its menu icon and themed with PopupMenuStyle;
     * only the delete item leads to a callback.
     */
    private void showPopupMenu(final int position, PaymentRequestViewHolder holder, ImageView projectMenuIcon) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(this.context, R.style.PopupMenuStyle);
        PopupMenu popup = new PopupMenu(ctw, holder.actionMenuIcon);
        // Force the popup to show menu icons via reflection
        try {
            // Finds the popup's internal field named mPopup and calls setForceShowIcon(true) on it
            // by reflection. If any step fails, the stack trace is printed and the menu is still
            // shown, without icons.
            for (Field field : popup.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object mPopup = field.get(popup);
                    Class.forName(mPopup.getClass().getName()).getMethod("setForceShowIcon", new Class[]{Boolean.TYPE}).invoke(mPopup, new Object[]{true});
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        popup.getMenuInflater().inflate(R.menu.menu_receive_amount, popup.getMenu());
        popup.getMenu().findItem(R.id.menuAssign);
        popup.getMenu().findItem(R.id.menuDelete);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Items other than menuDelete do nothing here, and delete reports action code 0.
                // Both paths return false, so this handler never marks the click as consumed.
                if (item.getItemId() != R.id.menuDelete) {
                    return false;
                }
                listener.onBuildingClick(position, 0);
                return false;
            }
        });
        popup.show();
    }
}
