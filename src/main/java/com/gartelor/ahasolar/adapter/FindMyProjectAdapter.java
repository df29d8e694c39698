/*
 * Lists projects with name, location, customer type, stage, capacity, date and time, and an
 * initial-letter icon. In editable mode each row shows a checkbox whose changes go into the
 * model's selected flag, and getSelectedIds joins the ids of all selected models; outside editable
 * mode a tap on the row is reported to the listener instead. The delete and apply-online icons in
 * the layout are hidden on every bind.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.FindMyProjectListModel;
import com.evotarsolar.app.R;

import java.text.MessageFormat;
import java.util.ArrayList;

public class FindMyProjectAdapter extends RecyclerView.Adapter<FindMyProjectAdapter.FindMyProjectViewHolder> {

    private ArrayList<FindMyProjectListModel> projects;
    private Context context;
    private ItemActionListener actionListener;
    /**
     * Sets the mode for the adapter's whole life: it shows the checkboxes and disables the row
     * tap.
     */
    private Boolean editable = false;

    public FindMyProjectAdapter(Context context, ArrayList<FindMyProjectListModel> findMyProjects,
                                ItemActionListener itemActionListener, Boolean isEditable) {
        this.context = context;
        this.editable = isEditable;
        this.projects = findMyProjects;
        this.actionListener = itemActionListener;
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    public class FindMyProjectViewHolder extends RecyclerView.ViewHolder {

        public TextView icon, projectName, address, cityStateCountry;
        public TextView city, customerType, projectTime, projectDate,
                capacity, applyOnlineText, stage;
        public ImageView deleteIcon;
        public ImageView applyOnlineIcon;
        public LinearLayout container;
        public CheckBox selectCheckBox;

        public FindMyProjectViewHolder(View view) {
            super(view);

            icon = view.findViewById(R.id.txt_icon);
            projectName = view.findViewById(R.id.textView_project_name);
            address = view.findViewById(R.id.txtraw_address);
            city = view.findViewById(R.id.txtraw_city);
            cityStateCountry = view.findViewById(R.id.txtraw_city_state_country);
            customerType = view.findViewById(R.id.txtcus_type);
            projectTime = view.findViewById(R.id.txtProj_time);
            projectDate = view.findViewById(R.id.textView_project_date);
            capacity = view.findViewById(R.id.txtCapacity);
            applyOnlineText = view.findViewById(R.id.txtApplyOnline);
            stage = view.findViewById(R.id.tvProjectStage);

            deleteIcon = view.findViewById(R.id.imageview_delete_project);
            applyOnlineIcon = view.findViewById(R.id.btnApplyOnline);
            container = view.findViewById(R.id.linear_myproj);
            selectCheckBox = view.findViewById(R.id.checkBoxSelect);
        }
    }

    /**
     * Builds a comma-separated list of the selected projects' ids in list order, with no trailing
     * comma; for example selected ids 7 and 12 give "7,12", and no selection gives an empty
     * string.
     */
    public String getSelectedIds() {
        String selectedIds = "";
        for (int i = 0; i < getItemCount(); i++) {
            if (projects.get(i).getSelected()) {
                if (selectedIds.isEmpty())
                    selectedIds = projects.get(i).getId();
                else
                    selectedIds += "," + projects.get(i).getId();
            }
        }

        return selectedIds;
    }

    @Override
    public void onBindViewHolder(FindMyProjectViewHolder holder, final int position) {

        final FindMyProjectListModel project = projects.get(position);

        // Both icons are hidden on every bind, whatever the project.
        holder.deleteIcon.setVisibility(View.GONE);
        holder.applyOnlineIcon.setVisibility(View.GONE);

        holder.selectCheckBox.setVisibility(editable ? View.VISIBLE : View.GONE);

        // An empty name leaves the icon text unchanged; otherwise its first character is shown,
        // e.g. "Sunrise" gives "S".
        if (!project.getName().equals("")) {
            holder.icon.setText(project.getName().charAt(0) + "");
        }

        holder.projectName.setText(project.getName());
        holder.city.setText(project.getCity());
        // Joined with ", " as is, so missing parts still leave their separators, unlike the
        // address fallback below.
        holder.cityStateCountry.setText(project.getCity() + ", " + project.getState() + ", " + project.getCountry());
        holder.customerType.setText(project.getCusType());
        holder.stage.setText(project.getStages());
        holder.projectTime.setText(project.getProjTime());
        holder.selectCheckBox.setChecked(project.getSelected());
        // Produces a leading space, the capacity and then the kW string resource with nothing
        // between them.
        holder.capacity.setText(MessageFormat.format(" {0}{1}", project.getCapacityKw(), context.getString(R.string.kw)));

        holder.projectDate.setText(project.getProjDate() + " " + project.getProjTime());

        // A non-empty landmark is shown alone in place of the address.
        if (project.getLandmark() != null && project.getLandmark().length() != 0) {
            holder.address.setText(project.getLandmark());
        } else {
            // Each non-empty part is appended with a trailing ", " and the last separator is cut
            // off; for example address "Plot 4", empty city, state "Gujarat" and null country give
            // "Plot 4, Gujarat, " trimmed to "Plot 4, Gujarat". With every part empty the result
            // is an empty string.
            StringBuilder builder = new StringBuilder();

            if (project.getAddress() != null && project.getAddress().length() != 0) {
                builder.append(project.getAddress());
                builder.append(", ");
            }

            if (project.getCity() != null && project.getCity().length() != 0) {
                builder.append(project.getCity());
                builder.append(", ");
            }

            if (project.getState() != null && project.getState().length() != 0) {
                builder.append(project.getState());
                builder.append(", ");
            }

            if (project.getCountry() != null && project.getCountry().length() != 0) {
                builder.append(project.getCountry());
                builder.append(", ");
            }

            // The guard is needed because cutting two characters from an empty builder would fail.
            if (builder.length() > 0) {
                builder.setLength(builder.length() - 2);
            }

            holder.address.setText(builder.toString());
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps are ignored in editable mode, where selection goes through the
                // checkbox; code 0 is the only action sent.
                if (!editable)
                    actionListener.onAction(position, 0);
            }
        });

        holder.selectCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The selected flag set here is what getSelectedIds reads.
                project.setSelected(isChecked);
                projects.set(position, project);
            }
        });
    }

    @Override
    public FindMyProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.row_find_my_project_list, parent, false);
        return new FindMyProjectViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a holder only ever returns to its own row.
        return position;
    }
}
