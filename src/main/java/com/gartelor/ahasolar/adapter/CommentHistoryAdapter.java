/*
 * Shows a chat-style comment history, one HistoryComment per row. A date header appears only where
 * the date changes from the row above. Each message is laid out as outgoing or incoming: it is
 * outgoing when its cusId parses to the same number as the customer id given to the constructor.
 * Taps on the attachment icons report the row position to the listener, with action 0 for the
 * outgoing side and 1 for the incoming side.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.HistoryComment;
import com.evotarsolar.app.R;

import java.util.List;

public class CommentHistoryAdapter extends RecyclerView.Adapter<com.gartelor.ahasolar.adapter.CommentHistoryAdapter.CommentViewHolder> {

    private List<HistoryComment> comments;
    /**
     * Parsed once in the constructor and compared with each comment's parsed cusId during binding.
     */
    int cus_id;
    private ItemActionListener listener;

    /**
     * Integer.parseInt throws NumberFormatException if cus_id is not a whole number. The context
     * argument is not stored.
     */
    public CommentHistoryAdapter(Context context, List<HistoryComment> comments, ItemActionListener listener,String cus_id) {
        this.comments = comments;
        this.listener = listener;
        this.cus_id = Integer.parseInt(cus_id);
    }

    @Override
    public com.gartelor.ahasolar.adapter.CommentHistoryAdapter.CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_items, parent, false);

        return new CommentViewHolder(root);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        HistoryComment comment = comments.get(position);
        // Show the date header only when the date differs from the previous comment
        if (position != 0) {
            // Dates are compared as strings ignoring case, and only against the row just above, so
            // grouping relies on comments of the same date being adjacent. For example dates A, A,
            // B show headers on rows 0 and 2 only.
            if (comment.createdDate.equalsIgnoreCase(comments.get(position - 1).createdDate)) {
                holder.dateText.setVisibility(View.GONE);
            } else {
                holder.dateText.setVisibility(View.VISIBLE);
                holder.dateText.setText(comment.createdDate);
            }
        } else {
            // The first row always shows its date because it has no previous comment to match.
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setText(comment.createdDate);
        }

        // Comments written by the current customer are shown as outgoing messages
        if(cus_id == Integer.parseInt(comment.cusId)){

            // Each bind parses comment.cusId, so a null or non-numeric id throws
            // NumberFormatException. Only one of the two layouts stays visible per row.
            holder.receiverLayout.setVisibility(View.GONE);
            holder.senderLayout.setVisibility(View.VISIBLE);

            holder.userNameText.setText(comment.customerName);
            holder.outgoingMessageText.setText(comment.comment);
            holder.outgoingTimeText.setText(comment.time);
            // The attachment icon shows only for a non-null, non-empty file name.
            if( comment.fileName!=null && !comment.fileName.equalsIgnoreCase("")){
                holder.sendMediaImage.setVisibility(View.VISIBLE);
            }
            else{
                holder.sendMediaImage.setVisibility(View.GONE);
            }
        }else{
            holder.receiverLayout.setVisibility(View.VISIBLE);
            holder.senderLayout.setVisibility(View.GONE);
            holder.senderNameText.setText(comment.replayBy);
            holder.incomingMessageText.setText(comment.comment);
            holder.receiveTimeText.setText(comment.time);
            // This overrides the name set two lines above: customerName wins when it is non-empty,
            // otherwise replayBy is shown.
            if( comment.customerName!=null && !comment.customerName.equalsIgnoreCase(""))
                holder.senderNameText.setText(comment.customerName);
            else
                holder.senderNameText.setText(comment.replayBy);

            if( comment.fileName!=null && !comment.fileName.equalsIgnoreCase("")){
                holder.receiveMediaImage.setVisibility(View.VISIBLE);
            }
            else{
                holder.receiveMediaImage.setVisibility(View.GONE);
            }
        }


        // Both icons get listeners on every bind, but only the one in the visible layout can be
        // tapped. The position reported is the one captured at this bind.
        holder.sendMediaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(position, 0);
            }
        });
        holder.receiveMediaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(position, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }


    /**
     * Each position gets its own view type, so holders are never shared across positions.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {


        LinearLayout receiverLayout,senderLayout;
        TextView dateText,incomingMessageText,senderNameText,receiveTimeText,userNameText,outgoingMessageText,outgoingTimeText;
        ImageView sendMediaImage,receiveMediaImage;

        public CommentViewHolder(View v) {
            super(v);
            receiverLayout=(LinearLayout)v.findViewById(R.id.llReceiverMessage);
            senderLayout=(LinearLayout)v.findViewById(R.id.llSenderMessage);
            dateText=(TextView)v.findViewById(R.id.txtDate);
            senderNameText=(TextView)v.findViewById(R.id.tvSenderName);
            incomingMessageText=(TextView)v.findViewById(R.id.tvIncomingMsg);
            receiveTimeText=(TextView)v.findViewById(R.id.tcReceiveTime);
            userNameText=(TextView)v.findViewById(R.id.tvUserName);
            outgoingMessageText=(TextView)v.findViewById(R.id.tvOutgoingMsg);
            outgoingTimeText=(TextView)v.findViewById(R.id.tvOutgoingTime);
            receiveMediaImage=(ImageView)v.findViewById(R.id.imgReceiveMedia);
            sendMediaImage=(ImageView)v.findViewById(R.id.imgSendMedia);
        }
    }

}
