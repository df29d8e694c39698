/*
 * Lists payments received against milestones in a RecyclerView using item_sub_milestone rows. Each
 * bind writes the milestone name, amount, receipt date, payment method and reference number. When
 * a file name exists it also shows a receipt thumbnail: a PDF icon for .pdf names, otherwise Glide
 * loads the file name as an image. Taps on the download area and on the thumbnail go to a
 * PaymentActionListener as codes 0 and 1, with the position and entry.
 */
package com.gartelor.ahasolar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.listener.PaymentActionListener;
import com.gartelor.ahasolar.model.PaymentMilestoneDetail;
import com.evotarsolar.app.R;

import java.util.ArrayList;
import java.util.List;

public class PaymentMilestoneAdapter extends RecyclerView.Adapter<PaymentMilestoneAdapter.MilestoneViewHolder> {

    /**
     * The constructor replaces this empty list with its argument, and getItemCount reads whichever
     * list is held.
     */
    List<PaymentMilestoneDetail> milestones=new ArrayList<>();
    Context context;
    private PaymentActionListener listener;

    public PaymentMilestoneAdapter(Context context,PaymentActionListener listener ,List<PaymentMilestoneDetail> milestones) {
        this.context = context;
        this.listener = listener;
        this.milestones = milestones;

    }

    @NonNull
    @Override
    public MilestoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_milestone, parent, false);
        return new MilestoneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MilestoneViewHolder holder, @SuppressLint("RecyclerView") int position) {

        final PaymentMilestoneDetail milestone = milestones.get(position);
        holder.milestoneName.setText(milestone.getMilestoneDropdownName());
        // The received amount arrives as a string and is parsed as a double before
        // ApiClient.formatNumber renders it. A null value, or text that is not a plain number such
        // as "" or "1,000", makes parseDouble throw and the bind fails.
        holder.amountText.setText(ApiClient.formatNumber(Double.parseDouble(milestone.getReceiveAmount())));

        holder.receiptDate.setText(milestone.getReceiptDate());
        holder.paymentMethod.setText(milestone.getPaymentMethodname());
        holder.referenceNo.setText(milestone.getReferenceNo());

        // A null or empty file name hides the whole receipt frame. The explicit GONE and VISIBLE
        // matter because recycled holders keep the previous row's visibility.
        if (milestone.getFileName() == null || milestone.getFileName().length() == 0) {
            holder.receiptFrame.setVisibility(View.GONE);
        } else {
            holder.receiptFrame.setVisibility(View.VISIBLE);
            // The extension runs from the last dot onward, so "receipt.PDF" gives ".PDF" and
            // matches case-insensitively. A name with no dot has an empty extension.
            int dotIndex = milestone.getFileName().lastIndexOf(".");
            String extension = dotIndex >= 0 ? milestone.getFileName().substring(dotIndex) : "";
            if (extension.equalsIgnoreCase(".pdf")) {
                holder.receiptImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pdf_document));
            } else {
                // The file name itself is passed to Glide as the source, so it must be something
                // Glide can load, such as a URL; the placeholder shows until the image arrives.
                Glide.with(context).load(milestone.getFileName())
                        .placeholder(R.drawable.photoview_placeholder).into(holder.receiptImage);
            }
        }

        // The download area's listener is set on every bind, whatever the file name, and reports
        // code 0.
        holder.downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPaymentAction(position,0,milestone);
            }
        });

        holder.receiptImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPaymentAction(position,1,milestone);
            }
        });
    }

    @Override
    public int getItemCount() {
        return milestones.size();
    }

    public class MilestoneViewHolder extends RecyclerView.ViewHolder {

        TextView milestoneName, amountText,receiptDate, paymentMethod, referenceNo;
        LinearLayout downloadLayout;
        ImageView  receiptImage;
        FrameLayout receiptFrame;

        public MilestoneViewHolder(View itemView) {
            super(itemView);
            milestoneName = (TextView) itemView.findViewById(R.id.tvMileStone);
            amountText = (TextView) itemView.findViewById(R.id.tvPaymentReceivedAmount);

            receiptDate = (TextView) itemView.findViewById(R.id.tvReceiptDate);
            paymentMethod = (TextView) itemView.findViewById(R.id.tvPaymentMethod);
            referenceNo=(TextView) itemView.findViewById(R.id.tvReferenceNo);

            downloadLayout = (LinearLayout) itemView.findViewById(R.id.llDownloadRecept);
            receiptImage=(ImageView) itemView.findViewById(R.id.ivSelecttxtPaymentReceipt);
            receiptFrame=(FrameLayout) itemView.findViewById(R.id.flPaymentReceipt);

        }
    }
}
