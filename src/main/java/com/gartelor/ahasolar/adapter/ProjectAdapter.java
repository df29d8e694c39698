/*
 * Binds a list of projects to RecyclerView rows and turns taps into numbered actions for an
 * ItemActionListener. Each row shows the name with capacity, customer type, unique id, a
 * comma-joined address, creator, date, stage and last comment, and it hides icons whose data is
 * missing. The action-menu icon opens a popup whose entries are shown by the same rules as the row
 * icons. The assign option depends on the assignFlag and roleType given at construction. Row taps
 * send action 1, and the menu sends 2 for assign, 3 for call, 4 for follow-up and 5 for location.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.config.ProjectItem;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.evotarsolar.app.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ProjectViewHolder> {

    private ArrayList<ProjectItem> projects;
    private Context context;
    private ItemActionListener listener;
    /**
     * Together with assignFlag, this decides whether assignment is offered: only roleType 1 with
     * assignFlag "1" shows it, both as the row icon and in the menu.
     */
    private int roleType;
    private String assignFlag;
    public class ProjectViewHolder extends RecyclerView.ViewHolder{

        TextView projectName;
        TextView customerType;
        TextView srn;
        TextView address;
        TextView status;
        TextView createdBy;
        TextView date;
        TextView lastComments,lastCommentOn, lastCommentBy;
        TextView isExternal;
        ImageView assignUserIcon, followUpIcon, callIcon;
        ImageView actionMenuIcon;
        LinearLayout foreground,lastCommentsLayout;
        RelativeLayout background;

        public ProjectViewHolder( View view )
        {
            super(view);

            projectName=(TextView)view.findViewById(R.id.txtProjectName);
            customerType= (TextView) view.findViewById(R.id.txtCustomerType);
            srn= (TextView) view.findViewById(R.id.tvSrn);
            address=(TextView)view.findViewById(R.id.txtAddress);
            createdBy=(TextView)view.findViewById(R.id.txtCreatedBy);
            status=(TextView)view.findViewById(R.id.txtStatus);
            date=(TextView)view.findViewById(R.id.txtDate);
            lastComments=view.findViewById(R.id.textviewlastComments);
            lastCommentBy=view.findViewById(R.id.textviewlastCommentBy);
            lastCommentOn=view.findViewById(R.id.textviewlastCommentOn);
            isExternal = (TextView)view.findViewById(R.id.txtIsExternal);
            assignUserIcon = (ImageView) view.findViewById(R.id.img_Assign_User);
            followUpIcon = (ImageView) view.findViewById(R.id.ivFollowUp);
            callIcon = (ImageView) view.findViewById(R.id.ivCall);
            actionMenuIcon = (ImageView) view.findViewById(R.id.ivActionMenu);
            background = view.findViewById(R.id.background);
            foreground = view.findViewById(R.id.foreground);
            lastCommentsLayout= view.findViewById(R.id.llLastComments);

        }
    }

    /**
     * Builds a new popup on each tap, anchored at the row's action icon and themed through a
     * ContextThemeWrapper, then hides the entries the project cannot use.
     */
    private void showPopupMenu( int position, ProjectViewHolder projectViewHolder, ProjectItem project )
    {
        Context wrapper = new ContextThemeWrapper(context, R.style.PopupMenuStyle);
        PopupMenu popupMenu = new PopupMenu(wrapper, projectViewHolder.actionMenuIcon);

        // Force the popup menu to show the item icons.
        try {
            // Finds the private mPopup field by reflection and calls setForceShowIcon(true) on the
            // object it holds. If the field or the method cannot be reached, the exception is only
            // printed and the menu still opens.
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        popupMenu.getMenuInflater().inflate(R.menu.menu_my_project,popupMenu.getMenu());

        MenuItem call = popupMenu.getMenu().findItem(R.id.menuCall);
        MenuItem assign = popupMenu.getMenu().findItem(R.id.menuAssignProject);
        MenuItem follow = popupMenu.getMenu().findItem(R.id.menuFollowUp);
        popupMenu.getMenu().findItem(R.id.menuLocation);

        // Call needs a non-empty mobile, assign needs assignFlag "1" with roleType 1, and
        // follow-up needs isFollowup equal to "1", which matches the row's icon rules. isFollowup
        // must not be null here.
        call.setVisible(!(project.mobile==null)
                && !project.mobile.equals(""));
        assign.setVisible(assignFlag!=null && assignFlag.equals("1")
                && roleType==1);
        follow.setVisible(project.isFollowup.equals("1"));

        // Each entry forwards the position the menu was opened for together with its action code;
        // menu ids not listed send nothing.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId())
                {
                    case R.id.menuCall:
                        listener.onItemAction(position,3);
                        break;
                    case R.id.menuAssignProject:
                        listener.onItemAction(position,2);
                        break;
                    case R.id.menuFollowUp:
                        listener.onItemAction(position,4);
                        break;
                    case R.id.menuLocation:
                        listener.onItemAction(position,5);
                        break;
                }
                return false;
            }
        });

        popupMenu.show();
    }

    public ProjectAdapter(Context context, ArrayList<ProjectItem> projects, ItemActionListener listener, String assignFlag, int roleType )
    {
        this.context = context;
        this.projects= projects;
        this.listener=listener;
        this.assignFlag=assignFlag;
        this.roleType=roleType;
    }

    @Override
    public void onBindViewHolder(ProjectViewHolder holder, int position) {

        ProjectItem project = projects.get(position);

        // The title nests two formats: the name, then the capacity and the kw string inside
        // parentheses. For example, name "Plant A" and capacity 5 give "Plant A (5 ", followed by
        // the kw text and ")".
        holder.projectName.setText(MessageFormat.format("{0} ({1})", project.name,
                MessageFormat.format("{0} {1}",
                        project.capacity
                        , context.getString(R.string.kw))));

        holder.customerType.setText(project.customerType);
        holder.srn.setText(project.uniqueId);

        // The address parts are joined with ", " and empty parts are skipped: address "Plot 4", an
        // empty city and state "North" give "Plot 4, North". address, city and state must be
        // non-null, since length is called on each.
        StringBuilder builder = new StringBuilder();

        if(project.address.length()!=0)
        {
            builder.append(project.address);
            builder.append(", ");
        }

        if(project.city.length()!=0)
        {
            builder.append(project.city);
            builder.append(", ");
        }

        if(project.state.length()!=0)
            builder.append(project.state);

        // Visibility is set on both branches here and in the checks below, because holders are
        // reused and must not keep another project's state.
        if(assignFlag!=null && assignFlag.equals("1") && roleType==1)
        {
            holder.assignUserIcon.setVisibility(View.VISIBLE);
        }
        else
            holder.assignUserIcon.setVisibility(View.GONE);

        holder.address.setText(builder.toString());
        holder.createdBy.setText(project.creator);
        holder.date.setText(project.date);

        if(project.stages!=null  && project.stages.length()!=0)
            holder.status.setText(project.stages);
        else
            holder.status.setText("-");

        // Only the exact value "1" marks an external project; null, empty or any other value hides
        // the badge.
        if(project.isExternal!=null && project.isExternal.length()!=0 && project.isExternal.equals("1"))
            holder.isExternal.setVisibility(View.VISIBLE);
        else
            holder.isExternal.setVisibility(View.GONE);

        // The status is selected, single-line and ellipsized with MARQUEE, so long stage text
        // scrolls instead of being cut off.
        holder.status.setSelected(true);
        holder.status.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.status.setSingleLine(true);


        holder.followUpIcon.setVisibility( project.isFollowup.equals("1") ? View.VISIBLE : View.GONE );

        // The row listener is replaced on every bind, so it reports the position passed to this
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(position,1);
            }
        });

        if(project.mobile!=null && !project.mobile.equals(""))
            holder.callIcon.setVisibility(View.VISIBLE);
        else
            holder.callIcon.setVisibility(View.GONE);

        // The last-comment block is hidden when the comment is empty; lastComment must be non-null
        // for isEmpty.
        holder.lastCommentsLayout.setVisibility(project.lastComment.isEmpty()?View.GONE:View.VISIBLE);
        holder.lastComments.setText(project.lastComment);
        holder.lastCommentBy.setText(project.lastCommentCustomers);
        holder.lastCommentOn.setText(project.lastCommentTime);

        holder.callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.assignUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.followUpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The menu opens for the holder and project captured at this bind; both are effectively
        // final, which lets the anonymous listener use them.
        holder.actionMenuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu( position, holder, project );
            }
        });

    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    @Override
    public ProjectViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_items, parent, false);
        return new ProjectViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int index) {
        // Returning the position gives every row its own view type, so a holder is only reused for
        // the same position.
        return index;
    }

}
