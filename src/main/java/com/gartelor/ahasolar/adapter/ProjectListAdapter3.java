/*
 * Shows project search results in a RecyclerView with row_project_list rows and reports a tap on a
 * row's main layout to a ProjectActionListener, with the position and project. Each bind hides the
 * apply-online and delete controls, then fills in the name, initial, city line, customer type,
 * time, date and capacity. It shows one address line: the landmark when present, otherwise a
 * comma-joined address built from the non-empty address parts.
 */
package com.gartelor.ahasolar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ProjectActionListener;
import com.gartelor.ahasolar.model.SearchProject;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ProjectListAdapter3 extends RecyclerView.Adapter<ProjectListAdapter3.ProjectViewHolder> {

    private ArrayList<SearchProject> projects;
    private ProjectActionListener listener;

    public ProjectListAdapter3(Context context, ArrayList<SearchProject> projects , ProjectActionListener listener) {
            this.projects = projects;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        final SearchProject projectList=projects.get(position);

        // Both controls are set to GONE on every bind and nothing here shows them again, so rows
        // never offer apply-online or delete.
        holder.applyOnlineButton.setVisibility(View.GONE);
        holder.deleteImage.setVisibility(View.GONE);

        // The icon shows the first character of the project name, so "Solar Farm" gives "S". The
        // name must be non-null, and an empty name leaves the icon text as it was.
        if (!projects.get(position).getProj_name().equals("")) {
            holder.iconText.setText(projects.get(position).getProj_name().charAt(0) + "");
        }

        holder.projectName.setText(projects.get(position).getProj_name());

        holder.cityText.setText(projects.get(position).getProj_city());
        holder.cityStateCountryText.setText(projects.get(position).getProj_city()+", "+projects.get(position).getProj_state()+", "
                +projects.get(position).getProj_country());

        holder.customerTypeText.setText(projects.get(position).getProj_cus_type());
        holder.projectTime.setText(projects.get(position).getProj_time());
        // A leading space and a kW suffix are added, so a capacity of 5 shows as " 5 kW".
        holder.capacityText.setText(" "+projects.get(position).getCapacity_kw()+" kW");
        // The date and the time are joined with a single space into one label.
        holder.projectDate.setText(projects.get(position).getProj_date()+" "+projects.get(position).getProj_time());

        // A non-empty landmark replaces the whole address line; the parts below are used only when
        // the landmark is null or empty.
        if(projects.get(position).getLandmark()!= null && projects.get(position).getLandmark().length()!=0) {

            holder.addressText.setText(projects.get(position).getLandmark());
        }
        else {

            String address;
            // Each non-null, non-empty part is appended followed by ", ", so skipped parts leave
            // no doubled commas. With address "12 Main Rd", no city, state "S" and country "C",
            // the builder holds "12 Main Rd, S, C, " before the trim.
            StringBuilder stringBuilder = new StringBuilder();
            if (projects.get(position).getProj_address() != null && projects.get(position).getProj_address().length() != 0) {

                stringBuilder.append(projects.get(position).getProj_address());
                stringBuilder.append(", ");
            }
            if (projects.get(position).getProj_city() != null && projects.get(position).getProj_city().length() != 0) {

                stringBuilder.append(projects.get(position).getProj_city());
                stringBuilder.append(", ");
            }
            if (projects.get(position).getProj_state() != null && projects.get(position).getProj_state().length() != 0) {

                stringBuilder.append(projects.get(position).getProj_state());
                stringBuilder.append(", ");

            }
            if (projects.get(position).getProj_country() != null && projects.get(position).getProj_country().length() != 0) {

                stringBuilder.append(projects.get(position).getProj_country());
                stringBuilder.append(", ");

            }
            // The length check stops setLength from getting a negative value when all parts are
            // empty; the text is then just "". Otherwise the example above becomes "12 Main Rd, S,
            // C".
            if (stringBuilder.length() > 0) {
                // Delete the last comma and space
                stringBuilder.setLength(stringBuilder.length() - 2);
            }
            address = stringBuilder.toString();

            holder.addressText.setText(address);
        }

        // The listener receives the position and the project captured at bind time.
        holder.projectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onProjectClick(position,projectList);
            }
        });
    }

    @NonNull
    @Override
    public ProjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_project_list, parent, false);
        return new ProjectViewHolder(view);
    }

    /**
     * Looks up each row view once when the row is inflated; later binds reuse these references.
     */
    public class ProjectViewHolder extends RecyclerView.ViewHolder {

        private TextView iconText, projectName, addressText, cityText, cityStateCountryText,
                customerTypeText, projectDate, projectTime, capacityText, applyOnlineText;
        ImageView deleteImage, applyOnlineButton;
        private LinearLayout projectLayout;

        public ProjectViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            projectLayout = itemView.findViewById(R.id.linear_myproj);
            iconText = itemView.findViewById(R.id.txt_icon);
            projectName = itemView.findViewById(R.id.textView_project_name);
            projectTime = itemView.findViewById(R.id.txtProj_time);
            addressText = itemView.findViewById(R.id.txtraw_address);
            cityText = itemView.findViewById(R.id.txtraw_city);
            cityStateCountryText = itemView.findViewById(R.id.txtraw_city_state_country);
            customerTypeText = itemView.findViewById(R.id.txtcus_type);
            projectDate = itemView.findViewById(R.id.textView_project_date);
            capacityText = itemView.findViewById(R.id.txtCapacity);
            applyOnlineText = itemView.findViewById(R.id.txtApplyOnline);
            deleteImage = itemView.findViewById(R.id.imageview_delete_project);
            applyOnlineButton = itemView.findViewById(R.id.btnApplyOnline);
        }
    }
}
