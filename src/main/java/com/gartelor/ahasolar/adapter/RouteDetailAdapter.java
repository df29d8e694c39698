/*
 * Renders a route as a list of entries in route_detail_row rows. The first and last entries are
 * endpoints that show only a title and address. Each entry between them shows name, schedule,
 * times, comments, a status badge and action icons chosen from isStart and status. Every row
 * except the last shows the distance and travel time to the next entry, formatted by
 * formatDistance and formatDuration and rendered as HTML with bold labels. Taps on middle rows go
 * to the ItemActionListener with the position and a code: 0 start, 1 resume or complete, 2 call, 3
 * edit, 4 the name area.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.RouteDetailModel;
import com.evotarsolar.app.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class RouteDetailAdapter extends RecyclerView.Adapter<RouteDetailAdapter.RouteViewHolder> {

    /**
     * The caller's list; its first and last entries are treated as route endpoints.
     */
    private ArrayList<RouteDetailModel> routes;
    private ItemActionListener listener;

    public RouteDetailAdapter(Context context, ArrayList<RouteDetailModel> routes, ItemActionListener listener) {
        this.routes = routes;
        this.listener = listener;
    }

    /**
     * Converts meters to kilometres with at most two decimals, using US symbols so the separator
     * is '.', which Double.parseDouble needs whatever the device locale. The text is parsed back
     * to a double before " KM" is appended, which changes how it looks: 500 formats as ".5" and
     * shows "0.5 KM"; 2000 formats as "2" and shows "2.0 KM"; 1500 shows "1.5 KM". Zero or
     * negative meters give "0 KM".
     */
    private String formatDistance(Integer meters) {
        String distance;
        if (meters > 0) {
            double newdistance = (double) meters / 1000;
            DecimalFormat decimalFormat = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
            String decimal = decimalFormat.format(newdistance);
            double da = Double.parseDouble(decimal);
            Log.e("distance:", "" + da);
            distance = da + " KM";
        } else {
            distance = 0 + " KM";
        }
        return distance;
    }

    /**
     * Seconds are floored to whole minutes, then split into hours and leftover minutes. 3900 is 65
     * minutes and shows "1 Hours 5 Mins"; 3600 shows "1 Hours 0 Mins"; 1800 shows "30 Mins " with
     * a trailing space; anything under 60 seconds shows "0 Mins ".
     */
    private String formatDuration(Integer duration) {
        int minutes = duration / 60;
        int hours = minutes / 60;
        int extramin = minutes % 60;
        if (minutes > 59)
            return hours + " Hours " + extramin + " Mins";
        else

            return minutes + " Mins ";
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    @Override
    public void onBindViewHolder(final RouteViewHolder holder, final int position) {
        RouteDetailModel model = routes.get(position);
        // With a single entry, position 0 is also the last, so it takes the endpoint branch and
        // hides the distance line.
        if (position == 0 || position == getItemCount() - 1) {
            holder.addressText.setText(model.getAddress() + "");
            holder.nameText.setText(model.getTitle());
            // Every stop-specific view is hidden, and this branch attaches no click handlers.
            holder.scheduleLayout.setVisibility(View.GONE);
            holder.callIcon.setVisibility(View.GONE);
            holder.startIcon.setVisibility(View.GONE);
            holder.resumeIcon.setVisibility(View.GONE);
            holder.completeIcon.setVisibility(View.GONE);
            holder.editIcon.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
            holder.startDateLayout.setVisibility(View.GONE);
            holder.endDateLayout.setVisibility(View.GONE);
            holder.commentsLayout.setVisibility(View.GONE);
            String duration = formatDuration(model.getDurationToNext());
            String distanceAndTime = "<b> Distance </b>" + formatDistance(model.getDistanceToNext()) + "<b> Travel Time </b>" + duration;
            // On API 24 and up, FROM_HTML_MODE_LEGACY is passed because the one-argument fromHtml
            // is deprecated there; older devices use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.distanceTimeText.setText(Html.fromHtml(distanceAndTime, Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
            } else {
                holder.distanceTimeText.setText(Html.fromHtml(distanceAndTime));
            }
            // Only the last entry hides the distance line, because it has no next entry to measure
            // to.
            if (routes.size() > 0 && routes.size() - 1 == position) {
                holder.timeDistanceLayout.setVisibility(View.GONE);

            } else {
                holder.timeDistanceLayout.setVisibility(View.VISIBLE);

            }
        } else {
            // A schedule that is null, empty or "-" counts as none and hides the schedule row.
            if (model.getScheduletime() != null && !model.getScheduletime().equals("") && !model.getScheduletime().equals("-")) {
                holder.scheduleText.setText(model.getScheduletime());
                holder.scheduleLayout.setVisibility(View.VISIBLE);
            } else {
                holder.scheduleLayout.setVisibility(View.GONE);
            }
            if (model.getMobile() != null && !model.getMobile().equals("")) {
                holder.callIcon.setVisibility(View.VISIBLE);
            } else {
                holder.callIcon.setVisibility(View.GONE);
            }
            if (routes.size() > 0 && routes.size() - 1 == position) {
                holder.timeDistanceLayout.setVisibility(View.GONE);

            } else {
                holder.timeDistanceLayout.setVisibility(View.VISIBLE);

            }
            // Name plus route type in brackets: name N and type T give "N (T)".
            holder.nameText.setText(model.getName() + " (" + model.getRouteType() + ")");
            holder.addressText.setText(model.getAddress() + "");
            holder.startDateText.setText(model.getStartTime());
            holder.endDateText.setText(model.getEndTime()+"");
            holder.commentsText.setText(model.getComments()+"");
            String duration = formatDuration(model.getDurationToNext());
            String distanceAndTime = "<b> Distance </b>" + formatDistance(model.getDistanceToNext()) + "<b> Travel Time </b>" + duration;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.distanceTimeText.setText(Html.fromHtml(distanceAndTime, Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
            } else {
                holder.distanceTimeText.setText(Html.fromHtml(distanceAndTime));
            }

            // When isStart is 1, only the start icon shows, whatever the status. Otherwise "In
            // Progress" shows resume, "Reached" shows complete, and any other status shows no
            // action icon. These checks are case-sensitive while the badge below ignores case, so
            // "in progress" gets the yellow badge but no resume icon.
            if (model.getIsStart() == 1) {
                holder.startIcon.setVisibility(View.VISIBLE);
                holder.resumeIcon.setVisibility(View.GONE);
                holder.completeIcon.setVisibility(View.GONE);
            } else {
                if (model.getStatus().equals("In Progress")) {
                    holder.startIcon.setVisibility(View.GONE);
                    holder.completeIcon.setVisibility(View.GONE);
                    holder.resumeIcon.setVisibility(View.VISIBLE);
                } else if (model.getStatus().equals("Reached")) {
                    holder.completeIcon.setVisibility(View.VISIBLE);
                    holder.startIcon.setVisibility(View.GONE);
                    holder.resumeIcon.setVisibility(View.GONE);
                } else {
                    holder.completeIcon.setVisibility(View.GONE);
                    holder.startIcon.setVisibility(View.GONE);
                    holder.resumeIcon.setVisibility(View.GONE);
                }
            }
            // "Open" (exact case) is red; "In Progress" and "Reached" (any case) are yellow. Every
            // other value, empty included, is labelled "Completed" in green, and that is the only
            // case that shows the edit icon.
            if (model.getStatus().equals("Open")) {
                holder.statusText.setText("Open");
                holder.statusText.setBackgroundResource(R.drawable.round_corner_status_red);
                holder.editIcon.setVisibility(View.GONE);

            } else if (model.getStatus().equalsIgnoreCase("In Progress")) {
                holder.statusText.setText("In Progress");
                holder.statusText.setBackgroundResource(R.drawable.round_corner_status_yello);
                holder.editIcon.setVisibility(View.GONE);

            } else if (model.getStatus().equalsIgnoreCase("Reached")) {
                holder.statusText.setText("Reached");
                holder.statusText.setBackgroundResource(R.drawable.round_corner_status_yello);
                holder.editIcon.setVisibility(View.GONE);
            } else {
                holder.statusText.setText("Completed");
                holder.statusText.setBackgroundResource(R.drawable.round_corner_status_green);
                holder.editIcon.setVisibility(View.VISIBLE);

            }
            // Start sends 0, while resume and complete both send 1, so the code alone does not
            // tell which of those two was tapped.
            holder.startIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        listener.onItemAction(position, 0);
                }
            });
            holder.resumeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(position, 1);
                }
            });
            holder.completeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        listener.onItemAction(position, 1);
                }
            });
            // Call sends 2, edit sends 3, and a tap on the project or lead name area sends 4.
            holder.callIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(position,2);
                }
            });

            holder.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(position,3);

                }
            });
            holder.projectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(position,4);
                }
            });

        }

    }

    @Override
    public RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.route_detail_row, parent, false);
        return new RouteViewHolder(itemView);
    }

    /**
     * One view type per position, so holders are pooled per index.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looked up once per holder; binding only changes visibility, text and listeners on these
     * views.
     */
    public class RouteViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, startDateText, endDateText, commentsText, addressText, statusText, distanceTimeText, scheduleText;
        ImageView startIcon, completeIcon, resumeIcon, callIcon, editIcon;
        LinearLayout timeDistanceLayout, callEditLayout, scheduleLayout, projectLayout, startDateLayout, endDateLayout, commentsLayout;

        public RouteViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvProjectName);
            startDateText = itemView.findViewById(R.id.tvStartDate);
            endDateText = itemView.findViewById(R.id.tvEndDate);
            commentsText = itemView.findViewById(R.id.tvComments);
            addressText = itemView.findViewById(R.id.tvAddress);
            statusText = itemView.findViewById(R.id.tvStatusOpen);
            startIcon = itemView.findViewById(R.id.ivStart);
            completeIcon = itemView.findViewById(R.id.ivComplete);
            resumeIcon = itemView.findViewById(R.id.ivResume);
            distanceTimeText = itemView.findViewById(R.id.tvDistanceAndTime);
            scheduleText = itemView.findViewById(R.id.tvScheduleTime);
            callIcon = itemView.findViewById(R.id.ivCall);
            editIcon = itemView.findViewById(R.id.ivEdit);
            timeDistanceLayout = itemView.findViewById(R.id.llTimeAndDistance);
            scheduleLayout = itemView.findViewById(R.id.llScheduleTime);
            callEditLayout = itemView.findViewById(R.id.llCallAndEdit);
            projectLayout = itemView.findViewById(R.id.llProjectOrLeadName);
            startDateLayout = itemView.findViewById(R.id.llStartDate);
            endDateLayout = itemView.findViewById(R.id.llEndDate);
            commentsLayout = itemView.findViewById(R.id.llComments);


        }
    }
}
