/*
 * Binds a paged list of follow-ups to RecyclerView rows and routes both paging and row actions
 * through a BuildingClickListener. Empty text fields show "-", the status gets a background chosen
 * by its value, and the call icon appears only when a contact number exists. Binding the last row
 * asks the listener for the next page. Taps on the call icon and on the row report action codes
 * together with the bound position.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.BuildingClickListener;
import com.gartelor.ahasolar.model.FollowUpListModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class FollowUpListAdapter extends RecyclerView.Adapter<FollowUpListAdapter.FollowUpListViewHolder> {

    private ArrayList<FollowUpListModel> items ;
    private BuildingClickListener listener;

    public class FollowUpListViewHolder extends RecyclerView.ViewHolder{

        TextView srn, stage, status, name, mobile, by, category, scheduleAt, remark;
        ImageView callIcon;
        RelativeLayout mainLayout;

        public FollowUpListViewHolder( View view )
        {
            super(view);


            srn= (TextView) view.findViewById(R.id.textViewSRN);
            stage= (TextView) view.findViewById(R.id.textViewStage);
            status= (TextView) view.findViewById(R.id.textViewStatus);
            name= (TextView) view.findViewById(R.id.textViewName);
            mobile= (TextView) view.findViewById(R.id.textViewMobile);
            by= (TextView) view.findViewById(R.id.textviewBy);
            category= (TextView) view.findViewById(R.id.textViewCategory);
            scheduleAt= (TextView) view.findViewById(R.id.tvScheduleAt);
            remark= (TextView) view.findViewById(R.id.textViewRemark);
            callIcon= (ImageView) view.findViewById(R.id.ivCall);
            mainLayout= (RelativeLayout) view.findViewById(R.id.rlMain);
        }
    }

    public FollowUpListAdapter( Context context, ArrayList<FollowUpListModel> items ,
                                BuildingClickListener listener)
    {
        this.items = items;
        this.listener=listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(FollowUpListViewHolder holder, int position) {

        // Every getter used below must return a non-null string, because isEmpty and trim are
        // called on the results directly.
        FollowUpListModel item = items.get(position);

        holder.srn.setText(item.getSRN().isEmpty()?"-":item.getSRN());
        holder.stage.setText(item.getStage().isEmpty()?"-":item.getStage());
        holder.status.setText(item.getStatus().isEmpty()?"-":item.getStatus());
        holder.name.setText(item.getContactName().isEmpty()?"-":item.getContactName());
        holder.mobile.setText(item.getContactNumber().isEmpty()?"-":item.getContactNumber());
        holder.category.setText(item.getCategory().isEmpty()?"-":item.getCategory());
        // The schedule line joins the date and the slot as "date, slot" and has no "-" fallback
        // like the other fields.
        holder.scheduleAt.setText(item.getScheduleDate()+", "+item.getScheduleTimeSlot());
        holder.remark.setText(item.getRemarks().isEmpty()?"-":item.getRemarks());

        // The status is trimmed and lower-cased before the comparison, so " Rescheduled " picks
        // the primary background, "OPEN" the red one, and any other value, including an empty one,
        // the green one.
        holder.status.setBackgroundResource(
                item.getStatus().trim().toLowerCase().equals("rescheduled")
                        ? R.drawable.round_corner_status_primary
                        : (item.getStatus().trim().toLowerCase().equals("open"))
                        ? R.drawable.round_corner_status_red
                        : R.drawable.round_corner_status_green
        );

        // INVISIBLE rather than GONE keeps the view's space, so rows line up the same with or
        // without a number or status.
        holder.callIcon.setVisibility(item.getContactNumber().isEmpty()?View.INVISIBLE:View.VISIBLE);
        holder.status.setVisibility(item.getStatus().isEmpty() ? View.INVISIBLE : View.VISIBLE );

        // With no author only the activity time is shown; otherwise the text reads "author, time".
        if(item.getActivityBy().isEmpty())
            holder.by.setText(item.getActivityAt());
        else
            holder.by.setText(item.getActivityBy() + ", " + item.getActivityAt());

        // The last row was bound: ask for the next page.
        if(position == items.size()-1 && listener!=null )
        {
            listener.onLoadMore();
        }

        // Code 0 means a tap on the call icon and code 1 a tap on the whole row; both send the
        // position captured at bind time.
        holder.callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(  View v) {
                listener.onItemClick(position,0);
            }
        });

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                listener.onItemClick(position,1);
            }
        });
    }

    @Override
    public FollowUpListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_up_list, parent, false);
        return new FollowUpListViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int index) {
        return index;
    }

}
