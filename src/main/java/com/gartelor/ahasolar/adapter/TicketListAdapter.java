/*
 * Binds support tickets to rows showing number, subject, date, project id, resolver and a coloured
 * status label. Tapping a row sends action 0 to the ItemActionListener. The row's menu icon opens
 * a popup whose entries send actions 1, 2, 4 or 5; the assign and delete entries appear only when
 * the ticket's flags are "1". Every action carries the position bound to the row.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.TicketListModel;
import com.evotarsolar.app.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class TicketListAdapter extends RecyclerView.Adapter<TicketListAdapter.TicketViewHolder> {

    private List<TicketListModel> tickets;
    Context context;
    private ItemActionListener listener;

    public TicketListAdapter(Context applicationContext, List<TicketListModel> tickets, ItemActionListener listener) {
        this.tickets = tickets;
        this.context = applicationContext;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TicketViewHolder holder, int position) {
        TicketListModel ticketListModel = tickets.get(position);
        holder.ticketNoView.setText(ticketListModel.ticketNo);
        holder.subjectView.setText(ticketListModel.subject);
        holder.dateView.setText(ticketListModel.createdDate);

        // Concatenating with an empty string turns the project id into text.
        holder.projectIdView.setText(""+ticketListModel.projectId);

        // An empty resolver name leaves the view's text unchanged.
        if(!ticketListModel.resolvedBy.equalsIgnoreCase("")) {
            holder.resolvedByView.setText(ticketListModel.resolvedBy);
        }
        // Status 0 shows "Closed" on green, 1 "Open" on light red and 2 "Approval Pending"; any
        // other value leaves the label's text and tint as they were.
        if(ticketListModel.status==0) {
            holder.statusView.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.green));
            holder.statusView.setText("Closed");
        } else
        if(ticketListModel.status==1) {
            holder.statusView.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.light_red));
            holder.statusView.setText("Open");
        }else
        if(ticketListModel.status==2) {
            holder.statusView.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.color_status_bg));
            holder.statusView.setText("Approval Pending");
        }
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(position,0);
            }
        });

        holder.menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built anew on each tap, from the ticket and position captured at
                // bind time.
                showPopupMenu(position, holder, ticketListModel);
            }
        });
    }

    private void showPopupMenu(int position, TicketViewHolder holder, TicketListModel ticketListModel) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.PopupMenuStyle);
        PopupMenu popup = new PopupMenu(ctw, holder.menuIcon);
        // Force the popup menu to show item icons via its internal helper
        try {
            // The PopupMenu's declared fields are scanned for one named "mPopup".
            // setForceShowIcon(true) is then called on that field's value by reflection. Any
            // failure, such as a missing field or method, is printed, and the menu still shows
            // without forced icons.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", Boolean.TYPE);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        popup.getMenuInflater().inflate(R.menu.complain_menu, popup.getMenu());
        // The assign and delete entries are visible only when their flag is exactly "1"; null or
        // any other value hides them.
        MenuItem item = popup.getMenu().findItem(R.id.menuAssign);
        MenuItem item2 = popup.getMenu().findItem(R.id.menuDelete);
        if (ticketListModel.assignComplain != null && ticketListModel.assignComplain.equals("1")){
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }
        if (ticketListModel.deleteComplainFlag != null && ticketListModel.deleteComplainFlag.equals("1")){
            item2.setVisible(true);
        } else {
            item2.setVisible(false);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Entries map to action 1 assign, 2 delete, 4 call and 5 location; returning false
                // reports the click as not consumed.
                switch (item.getItemId()) {
                    case R.id.menuAssign:
                        listener.onItemAction(position,1);
                        break;
                    case R.id.menuDelete:
                        listener.onItemAction(position,2);
                        break;
                    case R.id.menuCall:
                        listener.onItemAction(position,4);
                        break;
                    case R.id.menuLocation:
                        listener.onItemAction(position,5);
                        break;
                }
                return false;
            }
        });
        popup.show();
    }

    @NonNull
    @Override
    public TicketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves it to RecyclerView to attach the row.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_list_row, parent, false);
        return new TicketViewHolder(v);
    }


    public class TicketViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        TextView ticketNoView,iconView,subjectView, dateView,resolvedByView;
        RelativeLayout statusColorLayout;
        ImageView menuIcon;
        TextView statusView,projectIdView;

        public TicketViewHolder(View itemView) {
            super(itemView);
            ticketNoView = itemView.findViewById(R.id.tectView_ticket_no);
            iconView = itemView.findViewById(R.id.txt_icon);
            subjectView = itemView.findViewById(R.id.tectView_ticket_subject);
            projectIdView = itemView.findViewById(R.id.tvSrn);
            dateView = itemView.findViewById(R.id.textView_date);
            resolvedByView = itemView.findViewById(R.id.textView_resolved_by);
            mainLayout = itemView.findViewById(R.id.ll_main);
            statusColorLayout = itemView.findViewById(R.id.rlStatusColor);
            menuIcon = itemView.findViewById(R.id.ivActionMenu);
            statusView = itemView.findViewById(R.id.tvStatus);
        }
    }


    /**
     * Returning the position gives every row its own view type, so a holder is only rebound to the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
