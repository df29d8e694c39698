/*
 * Renders a comment thread as chat rows. A comment is drawn in the sender layout when its
 * from-user id equals the current user's id and in the receiver layout otherwise. Each message
 * body is parsed as HTML into both the incoming and the outgoing text view, so whichever layout is
 * visible already has its text. A date header appears only on comments that carry one. Comments
 * with a file name show an attachment icon on the matching side, and tapping it passes the
 * position and the comment to the optional listener.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.interfaces.CommentActionListener;
import com.gartelor.ahasolar.model.CommentsDetail;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentViewHolder>  {

    private ArrayList<CommentsDetail> comments;
    private CommentActionListener listener;
    /**
     * Id compared with each comment's getForm_user() to decide which side the message is drawn on.
     */
    private int currentUserId;
    public CommentsAdapter(Context context, ArrayList<CommentsDetail> comments, int currentUser, CommentActionListener listener) {
        this.comments = comments;
        this.currentUserId = currentUser;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, final int position) {
        CommentsDetail comment = comments.get(position);

        // Equal ids mean the current user wrote the comment, so it goes in the sender layout; any
        // other id puts it in the receiver layout.
        if(comment.getForm_user() == currentUserId) {
            holder.receiverLayout.setVisibility(View.GONE);
            holder.senderLayout.setVisibility(View.VISIBLE);
        } else {
            holder.receiverLayout.setVisibility(View.VISIBLE);
            holder.senderLayout.setVisibility(View.GONE);
        }

        holder.senderName.setText(comment.getComment_by());
        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY needs API 24 (N), so older devices
        // fall back to the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.incomingMessage.setText(Html.fromHtml(comment.getMessage(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.incomingMessage.setText(Html.fromHtml(comment.getMessage()));
        }

        // Both message views are filled whichever side applies, since only one of the two layouts
        // is visible at a time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.outgoingMessage.setText(Html.fromHtml(comment.getMessage(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.outgoingMessage.setText(Html.fromHtml(comment.getMessage()));
        }
        holder.incomingTime.setText(comment.getTime());
        holder.userName.setText(comment.getComment_by());
        holder.outgoingTime.setText(comment.getTime());

        // A null header date hides the date view; otherwise the date is shown above the message.
        if(comment.getHeaderDate()!=null) {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(comment.getHeaderDate());
        } else {
            holder.dateView.setVisibility(View.GONE);
        }

        // userName is filled above but is always hidden here.
        holder.userName.setVisibility(View.GONE);
        // The attachment icons are only switched when a file name exists. With a null file name
        // both keep the visibility set by the layout or by an earlier bind of this holder.
        if(comment.getFile_name() != null) {
            if(comment.getForm_user() == currentUserId) {
                holder.sendMedia.setVisibility(View.VISIBLE);
                holder.receiveMedia.setVisibility(View.GONE);
            } else {
                holder.sendMedia.setVisibility(View.GONE);
                holder.receiveMedia.setVisibility(View.VISIBLE);
            }
        }


        // Both icons raise the same event. On a tap the comment is re-read from the list at the
        // bind-time position, and nothing happens if no listener was supplied.
        holder.sendMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAttachmentClick(position, comments.get(position));
                }
            }
        });
        holder.receiveMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAttachmentClick(position, comments.get(position));
                }
            }
        });
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_items, parent, false);
        CommentViewHolder holder = new CommentViewHolder(view);
        return holder;
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        LinearLayout receiverLayout;
        LinearLayout senderLayout;
        TextView dateView;
        TextView senderName;
        TextView incomingMessage;
        TextView incomingTime;
        TextView userName;
        TextView outgoingMessage;
        TextView outgoingTime;
        ImageView sendMedia;
        ImageView receiveMedia;


        public CommentViewHolder(View itemView) {
            super(itemView);
            receiverLayout = (LinearLayout) itemView.findViewById(R.id.llReceiverMessage);
            senderLayout = (LinearLayout) itemView.findViewById(R.id.llSenderMessage);
            dateView = (TextView) itemView.findViewById(R.id.txtDate);
            senderName = (TextView) itemView.findViewById(R.id.tvSenderName);
            incomingMessage = (TextView) itemView.findViewById(R.id.tvIncomingMsg);
            incomingTime = (TextView) itemView.findViewById(R.id.tcReceiveTime);
            userName = (TextView) itemView.findViewById(R.id.tvUserName);
            outgoingMessage = (TextView) itemView.findViewById(R.id.tvOutgoingMsg);
            outgoingTime = (TextView) itemView.findViewById(R.id.tvOutgoingTime);
            sendMedia = (ImageView) itemView.findViewById(R.id.imgSendMedia);
            receiveMedia = (ImageView) itemView.findViewById(R.id.imgReceiveMedia);

        }
    }

    /**
     * Each position is its own view type, so a holder, with the attachment visibility it was
     * given, is reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
            return position;
        }
}
