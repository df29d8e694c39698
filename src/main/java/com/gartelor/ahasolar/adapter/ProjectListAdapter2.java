/*
 * Renders paged project cards. Each row shows the name with capacity, the srn, customer type, a
 * joined address, creator, date, stage text, an external badge and the latest comment block. Row
 * taps report code 1 to the ItemClickListener, and the hidden assign-user icon is wired to code 2.
 * Binding the last row asks the BuildingClickListener to load more. Paging continues only when the
 * caller appends items to the same list and notifies the adapter.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.BuildingClickListener;
import com.gartelor.ahasolar.callback.ItemClickListener;
import com.gartelor.ahasolar.config.ProjectItem;
import com.evotarsolar.app.R;

import java.text.MessageFormat;
import java.util.ArrayList;

public class ProjectListAdapter2 extends RecyclerView.Adapter<ProjectListAdapter2.ProjectHolder> {
    private Context context;
    private ArrayList<ProjectItem> projects;
    private ItemClickListener listener;

    /**
     * Optional; when it is null, reaching the end of the list requests nothing.
     */
    private BuildingClickListener pager;

    public ProjectListAdapter2(Context context, ArrayList<ProjectItem> projects, ItemClickListener listener, BuildingClickListener adapterPinCallback) {
        this.context = context;
        this.projects = projects;
        this.listener = listener;
        this.pager = adapterPinCallback;
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    @Override
    public void onBindViewHolder(final ProjectHolder holder, final int position) {
        ProjectItem currentProject = projects.get(position);
        holder.menuButton.setVisibility(View.GONE);
        // Nested MessageFormat builds "name (capacity unit)": name Alpha, capacity 5 and a kw
        // string of kW give Alpha (5 kW). If capacity is numeric, MessageFormat applies locale
        // grouping, so 1500 shows as 1,500.
        holder.projectName.setText(MessageFormat.format("{0} ({1})", currentProject.name, MessageFormat.format("{0} {1}", currentProject.capacity, context.getString(R.string.kw))));
        holder.srn.setText(currentProject.srn);

        // lastComment must be non-null because isEmpty is called on it; an empty comment hides the
        // whole comment block.
        holder.lastCommentsLayout.setVisibility(currentProject.lastComment.isEmpty() ? View.GONE : View.VISIBLE);
        holder.lastComment.setText(currentProject.lastComment);
        holder.lastCommentBy.setText(currentProject.lastCommentCustomers);
        holder.lastCommentOn.setText(currentProject.lastCommentCreated);

        holder.customerType.setText(currentProject.customerType);

        // Joins the non-empty parts with commas: address Street 1, city Town and state Region give
        // Street 1, Town, Region. All three fields must be non-null because length() is called on
        // them.
        StringBuilder addressBuilder = new StringBuilder();
        if (currentProject.address.length() != 0) {
            addressBuilder.append(currentProject.address);
            addressBuilder.append(", ");
        }
        if (currentProject.city.length() != 0) {
            addressBuilder.append(currentProject.city);
            addressBuilder.append(", ");
        }
        if (currentProject.state.length() != 0) {
            addressBuilder.append(currentProject.state);
        }
        holder.assignUserButton.setVisibility(View.GONE);
        holder.address.setText(addressBuilder.toString());
        holder.createdBy.setText(currentProject.projectCreator);
        holder.date.setText(currentProject.projectDate);
        // Stages may be null or empty, and both cases show a dash instead of blank text.
        if (currentProject.stages == null || currentProject.stages.length() == 0) {
            holder.status.setText("-");
        } else {
            holder.status.setText(currentProject.stages);
        }

        // The external badge appears only for the exact string "1"; null, empty or any other value
        // hides it.
        if (currentProject.isExternal == null || currentProject.isExternal.length() == 0 || !currentProject.isExternal.equals("1")) {
            holder.externalLabel.setVisibility(View.GONE);
        } else {
            holder.externalLabel.setVisibility(View.VISIBLE);
        }
        // A marquee only scrolls on a selected single-line TextView, so selection, ellipsize and
        // single-line are all set here.
        holder.status.setSelected(true);
        holder.status.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.status.setSingleLine(true);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, 1);
            }
        });

        holder.assignUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 tells the listener the assign icon was tapped rather than the row.
                listener.onItemClick(position, 2);
            }
        });

        // The last row is being shown: ask for the next page.
        if (position == projects.size() - 1 && pager != null) {
            // This runs every time the last row is bound, including rebinds and scrolling back to
            // it. loadMore should therefore ignore calls while a page is already loading or when
            // no pages remain.
            pager.loadMore();
        }
    }

    @Override
    public ProjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_items, parent, false);
        return new ProjectHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has one view type, so a holder is only recycled for the same row.
        return position;
    }

    public class ProjectHolder extends RecyclerView.ViewHolder {
        TextView projectName, customerType, address, createdBy, date, status, externalLabel, srn, lastComment, lastCommentBy, lastCommentOn;
        LinearLayout foreground, lastCommentsLayout;
        ImageView menuButton, assignUserButton;
        RelativeLayout background;

        public ProjectHolder(View view) {
            super(view);
            projectName = (TextView) view.findViewById(R.id.txtProjectName);
            customerType = (TextView) view.findViewById(R.id.txtCustomerType);
            srn = (TextView) view.findViewById(R.id.tvSrn);
            lastComment = (TextView) view.findViewById(R.id.textviewlastComments);
            lastCommentBy = (TextView) view.findViewById(R.id.textviewlastCommentBy);
            lastCommentOn = (TextView) view.findViewById(R.id.textviewlastCommentOn);
            lastCommentsLayout = (LinearLayout) view.findViewById(R.id.llLastComments);
            address = (TextView) view.findViewById(R.id.txtAddress);
            createdBy = (TextView) view.findViewById(R.id.txtCreatedBy);
            status = (TextView) view.findViewById(R.id.txtStatus);
            date = (TextView) view.findViewById(R.id.txtDate);
            externalLabel = (TextView) view.findViewById(R.id.txtIsExternal);
            menuButton = (ImageView) view.findViewById(R.id.ivActionMenu);
            assignUserButton = (ImageView) view.findViewById(R.id.img_Assign_User);
            background = (RelativeLayout) view.findViewById(R.id.background);
            foreground = (LinearLayout) view.findViewById(R.id.foreground);
        }
    }
}
