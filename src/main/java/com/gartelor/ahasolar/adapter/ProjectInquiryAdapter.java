/*
 * Binds project inquiries to cards showing name with PV capacity, mobile, address, unique id,
 * dates, remark, city, creator, assignee, monthly bill, priority, rooftop area and a visiting card
 * image. Empty text fields show "-", and several empty fields hide their view entirely. Each
 * action area calls BuildingClickListener.onItemClick with the row position and a number naming
 * the action. Binding the last row calls onLastItemReached.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.listener.BuildingClickListener;
import com.gartelor.ahasolar.model.ProjectInquiry;
import com.evotarsolar.app.R;

import java.text.MessageFormat;
import java.util.ArrayList;

public class ProjectInquiryAdapter extends RecyclerView.Adapter<ProjectInquiryAdapter.ProjectInquiryViewHolder> {

    private ArrayList<ProjectInquiry> inquiries;
    private Context context;

    private BuildingClickListener listener;
    public ProjectInquiryAdapter(Context context, ArrayList<ProjectInquiry> inquiries, BuildingClickListener listener) {
        this.context = context;
        this.inquiries = inquiries;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return inquiries.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectInquiryViewHolder holder, final int position) {
        ProjectInquiry inquiry = inquiries.get(position);

        // The capacity and the kw string are joined first and then put in brackets after the name,
        // e.g. name "Site" with capacity 5 gives "Site (5 kW)" when the kw string is "kW".
        holder.nameView.setText(MessageFormat.format("{0} ({1})", inquiry.getsName()
                ,MessageFormat.format("{0} {1}",inquiry.getPvCapacity(),context.getString(R.string.kw))));

        holder.mobileView.setText(inquiry.getsMobile());

        holder.emailView.setText(inquiry.getAddress());

        // Concatenating with an empty string turns the unique id into text.
        holder.uniqueIdView.setText(""+inquiry.getUniqueId());
        holder.createdDateView.setText(inquiry.getCreatedDate());
        // Remark, creator, assignee and priority show "-" when empty, while city shows "-" only
        // when null.
        holder.remarkView.setText(inquiry.getRemark().isEmpty() ? "-":inquiry.getRemark());
        holder.cityView.setText(inquiry.getCity()==null?"-":inquiry.getCity());
        holder.createdByView.setText(inquiry.getCreatedBy().isEmpty()?"-":inquiry.getCreatedBy());
        holder.assignToView.setText(inquiry.getAssignedTo().isEmpty()?"-":inquiry.getAssignedTo());

        // A bill of "-" or "" shows "-". Any other value must parse as a double, e.g. "2500"
        // becomes 2500.0, is formatted by ApiClient.formatNumber and follows the rs_symbol string;
        // a non-numeric value throws NumberFormatException.
        holder.monthlyBillView.setText(inquiry.getMonthlyBill().equalsIgnoreCase("-") || inquiry.getMonthlyBill().isEmpty()?"-":MessageFormat.format("{0} {1}",
                ""+context.getString(R.string.rs_symbol),ApiClient.formatNumber(Double.parseDouble(inquiry.getMonthlyBill()))));

        holder.priorityView.setText(inquiry.getPriority().isEmpty()?"-":inquiry.getPriority());

        // The add area is shown only when getIsAssign() is exactly "1".
        holder.addLayout.setVisibility(inquiry.getIsAssign().equals("1")? View.VISIBLE:View.GONE);
        // Empty unique id, address and bill hide their views, so an empty bill is hidden even
        // though its text was set to "-".
        holder.uniqueIdView.setVisibility(inquiry.getUniqueId().isEmpty()?View.GONE:View.VISIBLE);
        holder.emailView.setVisibility(inquiry.getAddress().isEmpty()?View.GONE:View.VISIBLE);
        holder.monthlyBillView.setVisibility(inquiry.getMonthlyBill().isEmpty()?View.GONE:View.VISIBLE);

        // The proceed and delete areas are hidden when their values equal the Integer 0 and are
        // shown otherwise.
        holder.proceedLayout.setVisibility(inquiry.getIsProceed().equals(0)? View.GONE:View.VISIBLE);
        holder.deleteLayout.setVisibility(inquiry.getCan_delete().equals(0)? View.GONE:View.VISIBLE);

        holder.createdDateView.setVisibility(inquiry.getCreatedDate().isEmpty()?View.GONE:View.VISIBLE);
        // The card image is hidden when its path is empty, but Glide is still asked to load it;
        // photoview_placeholder shows until an image arrives.
        holder.visitingCardView.setVisibility(inquiry.getVisitingCard().isEmpty()?View.GONE:View.VISIBLE);
        Glide.with(context).load(inquiry.getVisitingCard()).placeholder(R.drawable.photoview_placeholder).into(holder.visitingCardView);

        // A rooftop area of "-" shows "-". The value "2001" selects the m2 unit
        // and any other value selects ft2. Both unit strings pass through Html.fromHtml so their
        // markup is rendered.
        if(!inquiry.getRooftopArea().equalsIgnoreCase("-")) {
            if (inquiry.getRooftopArea().equalsIgnoreCase("2001")) {
                holder.rooftopAreaView.setText(MessageFormat.format("{0}  {1}", inquiry.getRooftopArea(), Html.fromHtml(context.getString(R.string.m2))));
            } else {
                holder.rooftopAreaView.setText(MessageFormat.format("{0}  {1}", inquiry.getRooftopArea(), Html.fromHtml(context.getString(R.string.ft2))));
            }
        } else {
            holder.rooftopAreaView.setText("-");
        }

        // Action numbers sent to the listener are 0 add, 1 proceed, 2 visiting card, 3 mobile, 4
        // delete and 5 follow-up, each with the position captured at bind time.
        holder.addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position,0);
            }
        });

        holder.proceedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position,1);
            }
        });

        // The mobile row is hidden for a null or empty number, so its action 3 cannot be tapped
        // then.
        if (inquiries.get(position).getsMobile() == null || inquiries.get(position).getsMobile().equals("")) {
            holder.mobileLayout.setVisibility(View.GONE);
        } else {
            holder.mobileLayout.setVisibility(View.VISIBLE);
        }

        holder.visitingCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position,2);
            }
        });

        holder.mobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position,3);
            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position,4);
            }
        });

        holder.followUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position,5);
            }
        });

        // Notify when the last row is bound
        if(position == inquiries.size()-1 && listener!=null){
            // With 20 inquiries this fires when position 19 is bound, and again each time that row
            // is bound anew.
            listener.onLastItemReached();
        }
    }

    @NonNull
    @Override
    public ProjectInquiryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves it to RecyclerView to attach the card.
        return new ProjectInquiryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.project_inquiry_item, parent, false));
    }


    /**
     * Holds every view of a card, looked up once when the card is created.
     */
    public class ProjectInquiryViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView uniqueIdView;
        private TextView mobileView;
        private TextView emailView;
        private TextView remarkView;
        private TextView cityView;
        private TextView createdByView;
        private TextView assignToView;
        private TextView createdDateView;
        private TextView monthlyBillView;
        private TextView rooftopAreaView;
        private LinearLayout addLayout;
        private LinearLayout proceedLayout;
        private LinearLayout deleteLayout;
        private LinearLayout followUpLayout;
        private RelativeLayout mobileLayout;
        private ImageView visitingCardView;
        private TextView priorityView;

        public ProjectInquiryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtName);
            uniqueIdView = itemView.findViewById(R.id.txtUniqueId);
            mobileView = itemView.findViewById(R.id.txtMobile);
            emailView = itemView.findViewById(R.id.txtEmail);
            remarkView = itemView.findViewById(R.id.txtRemark);
            cityView = itemView.findViewById(R.id.txtCity);
            createdByView = itemView.findViewById(R.id.txtCreatedBy);
            assignToView = itemView.findViewById(R.id.txtAssignTo);
            createdDateView = itemView.findViewById(R.id.tvCreatedDate);
            monthlyBillView = itemView.findViewById(R.id.txtMonthlyBill);
            rooftopAreaView = itemView.findViewById(R.id.txtAreaOfRoofTop);
            addLayout = itemView.findViewById(R.id.llAdd);
            proceedLayout = itemView.findViewById(R.id.llProceed);
            deleteLayout = itemView.findViewById(R.id.llDelete);
            followUpLayout = itemView.findViewById(R.id.llFollowUp);
            mobileLayout = itemView.findViewById(R.id.rlMobileNumber);
            visitingCardView = itemView.findViewById(R.id.ivVisitingCard);
            priorityView = itemView.findViewById(R.id.txtPriority);
        }
    }
}
