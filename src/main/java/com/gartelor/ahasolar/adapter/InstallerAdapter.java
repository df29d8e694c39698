/*
 * Lists installers as radio buttons with optional section-title rows. It supports name search
 * through a Filter and letter indexing through SectionIndexer. Filtering swaps the displayed list
 * between the full list and a new case-insensitive substring match, and item count, binding and
 * section building all read the displayed list. The selected installer id decides which radio is
 * checked. Tapping a radio reports the position, customer id and installer id to the listener from
 * setListener, which must be set before any tap. getSections must run before
 * getPositionForSection, because it fills the positions that getPositionForSection reads.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.InstallerActionListener;
import com.gartelor.ahasolar.model.InstallerModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;
import java.util.List;

public class  InstallerAdapter extends RecyclerView.Adapter<InstallerAdapter.InstallerItemViewHolder> implements SectionIndexer, Comparable, Filterable {

    private ArrayList<InstallerModel> installers;
    /**
     * Starts as the very list object passed in as installers; after filtering it is either a new
     * match list or installers again.
     */
    private ArrayList<InstallerModel> filteredInstallers;
    private InstallerActionListener listener;
    /**
     * When false, section titles are hidden on every row, section rows included.
     */
    private boolean showSections = true;
    /**
     * Compared with each installer's id to check its radio; it stays 0 until
     * setSelectedInstallerId is called.
     */
    private long selectedInstallerId;
    /**
     * Built by getSections and null before its first call.
     */
    private ArrayList<Integer> sectionPositions;

    public InstallerAdapter(Context context, ArrayList<InstallerModel> installers) {
        this.installers = installers;
        this.filteredInstallers = installers;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The constraint must be non-null, and an empty query restores the full list.
                String charString = constraint.toString();
                ArrayList<InstallerModel> result;
                if (charString.isEmpty()) {
                    result = installers;
                } else {
                    ArrayList<InstallerModel> filteredList = new ArrayList<>();
                    for (InstallerModel row : installers) {
                        // Both the name and the query are lower-cased, so "SUN" matches "Sunrise".
                        // Every installer name must be non-null.
                        String installerName = row.getInstaller_name().toLowerCase();
                        if (installerName.contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering, replacing the displayed list and
                // redrawing all rows.
                filteredInstallers = (ArrayList<InstallerModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public int getItemCount() {
        return filteredInstallers.size();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Valid only once getSections has built sectionPositions for the current displayed list;
        // an index past the last section throws.
        return sectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position maps to section 0.
        return 0;
    }

    /**
     * Sections come from the displayed list: one upper-cased initial per distinct first letter,
     * paired with the index of its first installer. Names must be non-empty, since charAt(0)
     * throws otherwise. Example: "alpha", "Beta", "apex" give sections A and B at positions 0 and
     * 1.
     */
    @Override
    public Object[] getSections() {
        List<String> sectionsList = new ArrayList<>();
        sectionPositions = new ArrayList<>();
        int count = filteredInstallers.size();
        for (int i = 0; i < count; i++) {
            char firstChar = filteredInstallers.get(i).getInstaller_name().charAt(0);
            String sectionName = String.valueOf(firstChar).toUpperCase();
            if (!sectionsList.contains(sectionName)) {
                sectionsList.add(sectionName);
                sectionPositions.add(i);
            }
        }
        return sectionsList.toArray(new String[0]);
    }

    @Override
    public int compareTo(Object o) {
        // Every pair of adapters compares as equal.
        return 0;
    }

    @Override
    public void onBindViewHolder(final InstallerItemViewHolder holder, final int position) {
        final InstallerModel installer = filteredInstallers.get(position);

        // Section rows show only their title and regular rows show only the radio. The name is
        // written into both views either way.
        if(installer.isSection()) {
            holder.sectionTitle.setVisibility(View.VISIBLE);
            holder.installerRadio.setVisibility(View.GONE);
        } else {
            holder.sectionTitle.setVisibility(View.GONE);
            holder.installerRadio.setVisibility(View.VISIBLE);
            // A radio is checked exactly when its installer id equals the selected id.
            if(selectedInstallerId == installer.getInstaller_id()) {
                holder.installerRadio.setChecked(true);
            } else {
                holder.installerRadio.setChecked(false);
            }
        }

        // Runs after the branch above, so it also hides the title on section rows.
        if(!showSections) {
            holder.sectionTitle.setVisibility(View.GONE);
        }

        holder.installerRadio.setText(installer.getInstaller_name());
        holder.sectionTitle.setText(installer.getInstaller_name());

        holder.installerRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the installer captured at bind time; the listener must already be set.
                listener.onInstallerSelected(position, installer.getCustomer_id(), installer.getInstaller_id());
            }
        });
    }

    @Override
    public InstallerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.installer_item_layout, parent, false);
        InstallerItemViewHolder holder = new InstallerItemViewHolder(view);
        return  holder;
    }

    public class InstallerItemViewHolder extends RecyclerView.ViewHolder {
        RadioButton installerRadio;
        TextView sectionTitle;

        public InstallerItemViewHolder(View itemView) {
            super(itemView);
            sectionTitle = itemView.findViewById(R.id.txtSectionTitle);
            installerRadio = itemView.findViewById(R.id.rdInstaller);
        }
    }

    /**
     * Stores the argument as the selected installer id and rebinds all rows, so the old radio
     * unchecks and the new one checks.
     */
    public void setSelectedInstallerId(long customerId) {
        this.selectedInstallerId = customerId;
        notifyDataSetChanged();
    }

    public void setListener(InstallerActionListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect on the next bind, because no refresh is triggered here.
     */
    public void setShowSections(boolean showSections) {
        this.showSections = showSections;
    }
}
