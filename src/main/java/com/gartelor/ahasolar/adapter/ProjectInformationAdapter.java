/*
 * Shows project information as key and value pairs, rendering both strings as HTML so markup such
 * as bold or line breaks in the data appears formatted. Rows are display only and take no clicks.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.ApplicationDetailModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ProjectInformationAdapter extends RecyclerView.Adapter<ProjectInformationAdapter.ProjectInformationViewHolder> {
    private ArrayList<ApplicationDetailModel> details;

    public ProjectInformationAdapter(Context context, ArrayList<ApplicationDetailModel> models, ItemActionListener listener) {
        // Only the list is kept, by reference; changes to it show after the usual notify calls.
        this.details = models;
    }

    @Override
    public ProjectInformationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_information_row, parent, false);
        return new ProjectInformationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public void onBindViewHolder(ProjectInformationViewHolder holder, int position) {
        // From API 24 the flag form of Html.fromHtml is used with legacy mode, which separates
        // block elements with blank lines as the older single-argument call did. Earlier versions
        // only have the single-argument call.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.keyView.setText(Html.fromHtml(details.get(position).getKey(), Html.FROM_HTML_MODE_LEGACY));
            holder.valueView.setText(Html.fromHtml(details.get(position).getText(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.keyView.setText(Html.fromHtml(details.get(position).getKey()));
            holder.valueView.setText(Html.fromHtml(details.get(position).getText()));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so no holder is reused for a different row.
        return position;
    }

    public class ProjectInformationViewHolder extends RecyclerView.ViewHolder {
        TextView keyView;
        TextView valueView;

        public ProjectInformationViewHolder(View itemView) {
            super(itemView);
            keyView = itemView.findViewById(R.id.tectViewKey);
            valueView = itemView.findViewById(R.id.tectViewValue);
        }
    }
}
