/*
 * Lists complaint tickets, one complain_list_row per ticket, and turns taps into numbered actions
 * sent to the ItemActionListener with the row position. Binding fills the ticket text, colours a
 * status badge from the numeric status and attaches three click handlers. The menu icon opens a
 * PopupMenu whose Assign and Delete entries appear only when the ticket's flags allow them. The
 * codes are 0 for a row tap, 3 for the project name, and 1, 2, 4 and 5 for the Assign, Delete,
 * Call and Location entries, so the listener must read them with those meanings.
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

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.TicketListModel;
import com.evotarsolar.app.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class ComplainListAdapter extends RecyclerView.Adapter<ComplainListAdapter.ComplainViewHolder> {
    /**
     * The caller's list, read by position on each bind.
     */
    private List<TicketListModel> tickets;
    Context context;
    private ItemActionListener listener;

    public ComplainListAdapter(Context context, List<TicketListModel> tickets, ItemActionListener listener) {
        this.tickets = tickets;
        // Used for the themed popup and for colour lookups.
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    /**
     * Builds a themed popup anchored to the row's action icon, sets which entries are visible from
     * the ticket model, and maps the picked entry to an action code for the listener.
     */
    private void showPopupMenu(final int position, final ComplainViewHolder holder,
                               ImageView ivManu, final TicketListModel model) {


        // Wrapping the context with PopupMenuStyle makes the popup use that style instead of the
        // activity theme.
        ContextThemeWrapper ctw =
                new ContextThemeWrapper(context, R.style.PopupMenuStyle);
        PopupMenu popupMenu = new PopupMenu(ctw, holder.actionMenuIcon);
        // force the popup to show menu icons
        try {
            // Finds PopupMenu's private "mPopup" field by reflection and calls
            // setForceShowIcon(true) on the object it holds. If the field or method is absent, or
            // any step throws, the exception is printed and the menu still opens without forced
            // icons.
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class menuPopupHelperClass = Class.forName(menuPopupHelper.getClass().getName());
                    Method mMethod = menuPopupHelperClass.getMethod("setForceShowIcon", boolean.class);
                    mMethod.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        popupMenu.getMenuInflater().inflate(R.menu.complain_menu, popupMenu.getMenu());
        MenuItem item1 = popupMenu.getMenu().findItem(R.id.menuAssign);
        MenuItem item2 = popupMenu.getMenu().findItem(R.id.menuDelete);
        // Assign is shown only when assignComplain is exactly "1"; null or any other value hides
        // it. Delete follows the same rule with deleteComplainFlag. Call and Location are not
        // changed here and stay as the menu resource declares them.
        if (model.assignComplain != null && model.assignComplain.equals("1")) {
            item1.setVisible(true);
        } else {
            item1.setVisible(false);
        }
        if (model.deleteComplainFlag != null && model.deleteComplainFlag.equals("1")) {
            item2.setVisible(true);
        } else {
            item2.setVisible(false);

        }


        //registering popup with OnMenuItemClickListener
        popupMenu.setOnMenuItemClickListener(
                new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // The menu uses codes 1, 2, 4 and 5, and the bind handlers use 0 and 3, so
                        // a new entry needs a number not already taken.
                        switch (item.getItemId()) {
                            case R.id.menuAssign:
                                listener.onItemAction(position, 1);
                                break;
                            case R.id.menuDelete:
                                listener.onItemAction(position, 2);

                                break;
                            case R.id.menuCall:
                                listener.onItemAction(position, 4);
                                break;
                            case R.id.menuLocation:
                                listener.onItemAction(position, 5);
                                break;

                        }
                        // Returning false reports the click as not consumed by this handler.
                        return false;
                    }
                }
        );
        popupMenu.show();


    }

    @Override
    public void onBindViewHolder(final ComplainViewHolder holder, final int position) {
        // The click handlers capture this position, so they report the index the row had when it
        // was bound.
        final TicketListModel model = tickets.get(position);
        holder.projectNameText.setText(model.projectName);
        holder.ticketNoText.setText(model.ticketNo);
        holder.subjectText.setText(model.subject);
        holder.dateText.setText(model.createdDate);
        // Concatenating with "" turns projectId into a String before it is shown.
        holder.srnText.setText(model.projectId + "");
        // Resolved-by text is written only when the value is non-empty; an empty value leaves the
        // view as inflated.
        if (!model.resolvedBy.equalsIgnoreCase("")) {
            holder.resolvedByText.setText(model.resolvedBy);
        }
        if (model.status == 0) { // green when complaint is closed
            holder.statusText.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.green));
            holder.statusText.setText("Closed");
        } else if (model.status == 1) { // red when complaint open
            holder.statusText.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.light_red));
            holder.statusText.setText("Open");
        } else if (model.status == 2) {
            holder.statusText.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.color_status_bg));
            holder.statusText.setText("Approval Pending");

        }
        // A tap anywhere on the main layout sends action 0 for the row.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(position, 0);
            }
        });
        // The project name has its own handler and sends 3 instead of the row's 0.
        holder.projectNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(position, 3);
            }
        });
        holder.actionMenuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is rebuilt on each tap, so its entries reflect the model's flags at
                // that moment.
                showPopupMenu(position, holder, holder.actionMenuIcon, model);
            }
        });
    }

    @Override
    public ComplainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.complain_list_row, parent, false);
        return new ComplainViewHolder(itemView);
    }

    /**
     * Each position is its own view type, so row holders are pooled per position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the row's views so binding needs no lookups.
     */
    public class ComplainViewHolder extends RecyclerView.ViewHolder {
        TextView projectNameText, ticketNoText, subjectText, dateText, statusText, resolvedByText,
                srnText, iconText;
        LinearLayout mainLayout;
        ImageView actionMenuIcon;
        RelativeLayout statusColorLayout;

        public ComplainViewHolder(View itemView) {
            super(itemView);
            projectNameText = itemView.findViewById(R.id.textView_project_name);
            ticketNoText = itemView.findViewById(R.id.tectView_ticket_no);
            srnText = itemView.findViewById(R.id.tvSrn);
            iconText = itemView.findViewById(R.id.txt_icon);
            subjectText = itemView.findViewById(R.id.tectView_ticket_subject);
            dateText = itemView.findViewById(R.id.textView_date);
            resolvedByText = itemView.findViewById(R.id.textView_resolved_by);
            mainLayout = itemView.findViewById(R.id.ll_main);
            actionMenuIcon = itemView.findViewById(R.id.ivActionMenu);
            statusColorLayout = itemView.findViewById(R.id.rlStatusColor);
            statusText = itemView.findViewById(R.id.tvStatus);


        }
    }
}
