package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.get_notification_logs.Result;
import com.evotarsolar.app.R;

import java.util.List;

/**
 * Lists notification log entries. Clicks go to the listener with an action code: 0 for the whole
 * row and 1 for the "read more" link.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    private List<Result> notifications;
    private ItemActionListener listener;
    Context context;
    int titleLineCount, bodyLineCount;

    public NotificationAdapter(Context context, List<Result> notifications, ItemActionListener listener) {
        this.notifications = notifications;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_list_row, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, final int position) {
        Result notification = notifications.get(position);
        holder.dateView.setText(notification.created);
        holder.titleView.setText(notification.title);
        holder.bodyView.setText(notification.body);


        // Both click handlers report the position captured when this row was bound.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(position, 0);
            }
        });

        holder.readMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(position, 1);
            }
        });


        // An isRead value of 0 gives a grey background, and any other value gives white.
        if (notifications.get(position).isRead == 0) {
            holder.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.grey));
        } else {
            holder.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // line counts are only known after layout, so they are stored for later binds
        holder.titleView.post(new Runnable() {
            @Override
            public void run() {
                titleLineCount = holder.titleView.getLineCount();
            }
        });
        holder.bodyView.post(new Runnable() {
            @Override
            public void run() {
                bodyLineCount = holder.bodyView.getLineCount();
            }
        });

        Log.e("position", position + "");
        Log.e("lineCount", bodyLineCount + "");
        Log.e("---------------", "--------------");


        // "Read more" shows when the title runs past one line or the body past three. The counts
        // are fields shared by all rows, filled by runnables that run after this bind returns. So
        // this check uses whatever an earlier layout stored, and on the very first bind both
        // counts are 0.
        if (titleLineCount > 1 || bodyLineCount > 3)
            holder.readMoreView.setVisibility(View.VISIBLE);
        else
            holder.readMoreView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, bodyView, dateView, readMoreView;
        LinearLayout parentLayout;
        RelativeLayout rootLayout;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.textViewNotificationTitle);
            bodyView = (TextView) itemView.findViewById(R.id.textViewNotificationDes);
            dateView = (TextView) itemView.findViewById(R.id.textViewDate);
            readMoreView = (TextView) itemView.findViewById(R.id.textViewReadMore);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutParent);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutParent);
        }
    }
}
