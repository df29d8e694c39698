/*
 * Lists site-survey projects as cards. Each card shows a one-letter icon taken from the project
 * name, the name itself, a comma-joined address, a customer type label, and the creation time and
 * date. The Context given to the constructor is not kept; rows are inflated with the parent's
 * context. The delete icon is made invisible on every bind, so the rows offer no delete control.
 * The name and all three address getters are dereferenced directly, so they must not return null.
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

import com.gartelor.ahasolar.model.AllSiteSurveyModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ProjectAdapter2 extends RecyclerView.Adapter<ProjectAdapter2.ProjectViewHolder> {

    private ArrayList<AllSiteSurveyModel> projects;

    public ProjectAdapter2(Context context, ArrayList<AllSiteSurveyModel> allSiteSurveyModels) {
        this.projects = allSiteSurveyModels;
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    @Override
    public void onBindViewHolder(ProjectViewHolder holder, final int position) {
        // A non-empty name puts its first character in the icon; for example, "Sunrise Villa"
        // shows "S". An empty name skips setText and leaves the icon text unchanged.
        if (!(projects.get(position).getmProjectName().equals(""))) {
            holder.iconText.setText(projects.get(position).getmProjectName().charAt(0) + "");
        }
        holder.projectNameView.setText(projects.get(position).getmProjectName());
        // A comma goes before part two or part three whenever that part is non-empty, whatever
        // came before it. For example, "12 Main", "" and "Town" gives "12 Main,Town", and "A",
        // "B", "C" gives "A,B,C".
        StringBuilder builder = new StringBuilder();
        String add_address_1 = "", add_address_2 = "", add_address_3 = "";
        if (!(projects.get(position).getmAddress1().length() == 0)) {
            add_address_1 = projects.get(position).getmAddress1();
            builder.append(add_address_1);
        }
        if (!(projects.get(position).getmAddress2().length() == 0)) {
            add_address_2 = projects.get(position).getmAddress2();
            builder.append(",");
            builder.append(add_address_2);
        }
        if (!(projects.get(position).getmAddress3().length() == 0)) {
            add_address_3 = projects.get(position).getmAddress3();
            builder.append(",");
            builder.append(add_address_3);
        }
        // INVISIBLE hides the icon but keeps its space in the layout, unlike GONE.
        holder.deleteImage.setVisibility(View.INVISIBLE);

        // customer type codes; unknown codes leave the label unchanged
        switch (String.valueOf(projects.get(position).getCustomerType())) {
            case "3001":
                holder.customerTypeView.setText("Residential");
                break;
            case "3002":
                holder.customerTypeView.setText("Industrial");
                break;
            case "3003":
                holder.customerTypeView.setText("Commercial");
                break;
            case "3004":
                holder.customerTypeView.setText("Government");
                break;
            case "3005":
                holder.customerTypeView.setText("Non-profit educational institute");
                break;
            case "3006":
                holder.customerTypeView.setText("Social sectors like hospital");
                break;
        }
        holder.addressView.setText(builder.toString());
        holder.timeView.setText(projects.get(position).getCreated_time());
        holder.dateView.setText(projects.get(position).getCreated_date());
    }


    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_project_list, viewGroup, false);
        return new ProjectViewHolder(view);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Each row's views are looked up once, when the row is inflated, so binding only sets their
     * contents.
     */
    class ProjectViewHolder extends RecyclerView.ViewHolder {
        LinearLayout projectLayout, customerTypeLayout;
        TextView iconText, projectNameView, addressView, cityView, cityStateCountryView, customerTypeView, timeView, dateView;
        ImageView deleteImage;

        ProjectViewHolder(View itemView) {
            super(itemView);
            projectLayout = (LinearLayout) itemView.findViewById(R.id.linear_myproj);
            customerTypeLayout = (LinearLayout) itemView.findViewById(R.id.ll_customer_type);
            iconText = (TextView) itemView.findViewById(R.id.txt_icon);
            projectNameView = (TextView) itemView.findViewById(R.id.textView_project_name);
            addressView = (TextView) itemView.findViewById(R.id.txtraw_address);
            cityView = (TextView) itemView.findViewById(R.id.txtraw_city);
            cityStateCountryView = (TextView) itemView.findViewById(R.id.txtraw_city_state_country);
            customerTypeView = (TextView) itemView.findViewById(R.id.txtcus_type);
            timeView = (TextView) itemView.findViewById(R.id.txtProj_time);
            dateView = (TextView) itemView.findViewById(R.id.textView_project_date);
            deleteImage = (ImageView) itemView.findViewById(R.id.imageview_delete_project);
        }
    }

}
