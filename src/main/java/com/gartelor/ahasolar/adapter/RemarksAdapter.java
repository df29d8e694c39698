/*
 * Displays remarks as rows of comment text plus two HTML-formatted lines, each a bold label from
 * string resources followed by the customer or the creation time. Binding the final row calls the
 * listener's onLastItemReached, which tells the caller that the end of the list has been bound.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.BuildingClickListener;
import com.gartelor.ahasolar.model.RemarkModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class RemarksAdapter extends RecyclerView.Adapter<RemarksAdapter.RemarkViewHolder>  {

    Context context;
    private ArrayList<RemarkModel> remarks;
    private BuildingClickListener listener;

    public RemarksAdapter(Context context, ArrayList<RemarkModel> remarks, BuildingClickListener listener) {
        this.remarks = remarks;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return remarks.size();
    }

    @Override
    public void onBindViewHolder(final RemarkViewHolder holder, final int position) {
        RemarkModel remark = remarks.get(position);

        holder.comment.setText(remark.getComment());
        // Only the label is wrapped in <b>. The customer and created values are inserted as they
        // are, so any markup they hold is parsed as HTML too.
        String strCommentBy = "<b>" + context.getResources().getString(R.string.comment_by) + "</b>" + " " + remark.getCustomers();
        String strCommentOn = "<b>" + context.getResources().getString(R.string.commented_on) + "</b>" + " " + remark.getCreated();

        // The two-argument fromHtml needs API 24 (N); older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.commentedBy.setText(Html.fromHtml(strCommentBy, Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.commentedBy.setText(Html.fromHtml(strCommentBy));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.commentedOn.setText(Html.fromHtml(strCommentOn, Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.commentedOn.setText(Html.fromHtml(strCommentOn));
        }
        // Fires each time the last position is bound, including after scrolling away and back, so
        // the listener can receive it more than once. A null listener skips it.
        if(position == remarks.size()-1) {
            if(listener!=null) {
                listener.onLastItemReached();
            }
        }
    }

    @Override
    public RemarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_remarks, parent, false);
        RemarkViewHolder holder = new RemarkViewHolder(view);
        return holder;
    }

    public class RemarkViewHolder extends RecyclerView.ViewHolder {
        TextView comment;
        TextView commentedBy;
        TextView commentedOn;

        public RemarkViewHolder(View itemView) {
            super(itemView);
            comment = (TextView) itemView.findViewById(R.id.textViewComment);
            commentedBy = (TextView) itemView.findViewById(R.id.textViewCommnetedBy);
            commentedOn = (TextView) itemView.findViewById(R.id.textViewCommnetedOn);
        }
    }
}
