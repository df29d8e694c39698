/*
 * Binds lead records to row_lead_item rows in a RecyclerView and reports user actions through a
 * LeadActionListener as a code plus the row position and record: 1 for a tap on the row, 0 for the
 * delete icon and 2 for the follow-up area. Each bind sets the text fields from the record, then
 * shows or hides optional sections such as the unique id, last remark, delete and follow-up from
 * values on it. Of the constructor's arguments, only the leads list and the listener are kept.
 */
package com.gartelor.ahasolar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.LeadActionListener;
import com.gartelor.ahasolar.model.MyLeadsDetails;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class LeadsAdapter extends RecyclerView.Adapter<LeadsAdapter.LeadViewHolder> {

    private ArrayList<MyLeadsDetails> leads;
    private LeadActionListener listener;


    public LeadsAdapter(Context context ,ArrayList<MyLeadsDetails> leads , LeadActionListener listener, String mLeadHeader) {
        this.leads = leads;
        this.listener = listener;
   }

    @NonNull
    @Override
    public LeadsAdapter.LeadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lead_item, parent, false);
        return new LeadsAdapter.LeadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LeadsAdapter.LeadViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The record is captured as final so the click handlers set below report the record bound
        // at this time.
        final MyLeadsDetails leadsDetails = leads.get(position);
        // The id view is hidden explicitly when the id is null or empty, because a recycled holder
        // would otherwise keep the visibility and text of the lead it showed before.
        if(leadsDetails.getUnique_id()!=null && !leadsDetails.getUnique_id().equals("")){
            holder.uniqueId.setVisibility(View.VISIBLE);
            holder.uniqueId.setText(leadsDetails.getUnique_id());

        }else {

            holder.uniqueId.setVisibility(View.GONE);
        }
        holder.leadName.setText(leadsDetails.getProject_name());
        holder.leadDate.setText(leadsDetails.getCreatedDate());
        holder.category.setText(leadsDetails.getCategory_name());
        holder.address.setText(leadsDetails.getLocation());
        holder.status.setText(leadsDetails.getStatus_name());
        holder.contractLoad.setText(leadsDetails.getContract_load());
        holder.projectCapacity.setText(leadsDetails.getcapacity_kw());
        holder.recommendedCapacity.setText(leadsDetails.getPv_capacity());
        holder.leadUser.setText(leadsDetails.getCreator_name());


        // Only the first note from getAllnotes is shown. The list must be non-null; when it is
        // empty the section is hidden and its texts are left untouched.
        holder.lastRemarkLayout.setVisibility((leadsDetails.getAllnotes().size()>0)?View.VISIBLE:View.GONE);
        if (leadsDetails.getAllnotes().size()>0) {
            holder.lastRemark.setText(leadsDetails.getAllnotes().get(0).getNotes());
            // The By and On labels are wrapped in B tags so they render bold after Html.fromHtml.
            String remarkInfo = "<B>By</B> " + leadsDetails.getAllnotes().get(0).getCreatedName() +
                    "\n" + "<B>On</B> " + leadsDetails.getAllnotes().get(0).getCreated_date();
            // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists from API 24 (N); older
            // devices use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.lastRemarkByOn.setText(Html.fromHtml(remarkInfo, Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.lastRemarkByOn.setText(Html.fromHtml(remarkInfo));
            }
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeadAction(position,leadsDetails,1);
            }
        });

        // The delete and follow-up sections appear only when their flag is exactly the string "1".
        // Both getters must return non-null, and any other value, such as "0" or "", hides the
        // section.
        if (leadsDetails.getAllowDeleteOption().equals("1")){

            holder.deleteLayout.setVisibility(View.VISIBLE);
        }
        else {

            holder.deleteLayout.setVisibility(View.GONE);
        }

        //followups layout
        holder.followUpLayout.setVisibility((leadsDetails.getIsFollowup().equals("1"))?View.VISIBLE:View.GONE);

        // Codes 0 here and 2 below, with 1 for the row tap above, let one listener method tell the
        // three actions apart.
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onLeadAction(position,leadsDetails,0);
            }
        });
        holder.followUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onLeadAction(position,leadsDetails,2);
            }
        });
        if(leadsDetails.getDisplayAssigned()==0){
            holder.assignedTo.setVisibility(View.GONE);
            holder.assignLayout.setVisibility(View.GONE);
        }else {
            holder.assignedTo.setVisibility(View.GONE);
            holder.assignLayout.setVisibility(View.GONE);
            holder.assignedTo.setText(leadsDetails.getAssignedTo());
        }


    }

    @Override
    public int getItemCount() {
        return leads.size();
    }

    /**
     * Holds references to the row's views, looked up once per inflated row so that each bind
     * avoids repeated findViewById calls.
     */
    public class LeadViewHolder extends RecyclerView.ViewHolder {

        private TextView leadName,leadDate, category, address, status,leadUser, contractLoad, lastRemark,lastRemarkByOn,projectCapacity,recommendedCapacity, uniqueId, assignedTo;
        private ConstraintLayout constraintItem;
        private LinearLayout deleteLayout,followUpLayout,lastRemarkLayout, assignLayout;
        private ImageView deleteImage;

        public LeadViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            uniqueId = itemView.findViewById(R.id.txtUniqueId);
            leadName = itemView.findViewById(R.id.txtLeadName);
            leadDate = itemView.findViewById(R.id.txtLeadDate);
            category = itemView.findViewById(R.id.txtCategory);
            address = itemView.findViewById(R.id.txtAddress);
            status = itemView.findViewById(R.id.txtStatus);
            leadUser =itemView.findViewById(R.id.txtLeadUser);
            contractLoad = itemView.findViewById(R.id.txt_Contract_Load);
            lastRemark = itemView.findViewById(R.id.txtLastRemark);
            lastRemarkByOn = itemView.findViewById(R.id.txtLastRemarkByOn);
            projectCapacity = itemView.findViewById(R.id.tvProjectCapacity);
            recommendedCapacity = itemView.findViewById(R.id.tvRecommendedCapacity);
            deleteImage = itemView.findViewById(R.id.imgDelete);
            constraintItem = itemView.findViewById(R.id.constrainItem);
            assignedTo = itemView.findViewById(R.id.txtAssignTo);
            assignLayout = itemView.findViewById(R.id.ll_assign_to);
            deleteLayout = itemView.findViewById(R.id.llDelete);
            followUpLayout = itemView.findViewById(R.id.llFollowUp);
            lastRemarkLayout = itemView.findViewById(R.id.llLastRemark);
        }
    }
}
