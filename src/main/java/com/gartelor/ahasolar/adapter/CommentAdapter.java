/*
 * Shows comment entries: the message is rendered from HTML, and the author, creation time and IP
 * address are shown as plain text. Only the comment list from the constructor is kept, and rows
 * have no click handling.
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

import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.LastComment;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private ArrayList<LastComment> comments;

    public CommentAdapter(Context context, ArrayList<LastComment> comments, ItemActionListener listener){
        this.comments=comments;
    }
    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {

        LastComment l=comments.get(position);

        // The flag-taking fromHtml needs API 24; older devices fall back to the one-argument form,
        // and FROM_HTML_MODE_LEGACY keeps both paths parsing the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.comment.setText(Html.fromHtml(l.getMessage(), Html.FROM_HTML_MODE_LEGACY));
        }else {
            holder.comment.setText(Html.fromHtml(l.getMessage()));
        }
        // These values are shown exactly as the model returns them, with no formatting.
        holder.commentBy.setText(l.getCommentBy());
        holder.created.setText(l.getCreated());
        holder.ipAddress.setText(l.getIpAddress());
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.message_comment_row,parent,false);
        CommentViewHolder holder=new CommentViewHolder(v);
        return holder;
    }

    /**
     * Each position is its own view type, so a holder is never reused for a different position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder{

        TextView comment , commentBy , created, ipAddress;
        public CommentViewHolder(View itemView) {
            super(itemView);

            comment=itemView.findViewById(R.id.tvComment);
            commentBy=itemView.findViewById(R.id.tvBy);
            created=itemView.findViewById(R.id.tvOn);
            ipAddress=itemView.findViewById(R.id.tvIPAddress);
        }
    }
}
