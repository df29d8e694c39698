/*
 * Shows installer search results with name, email and mobile on each row. Row taps are reported
 * through the BuildingClickListener as action 0 with the row position. onListEnd is signalled
 * whenever the last row is bound, so the caller can fetch more results. Both calls are skipped
 * when no listener was given.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.BuildingClickListener;
import com.gartelor.ahasolar.model.InstallerListModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class InstallerSearchAdapter extends RecyclerView.Adapter<InstallerSearchAdapter.InstallerSearchViewHolder> {

    /**
     * The initial empty list is replaced in the constructor; later additions by the caller appear
     * after a notify call.
     */
    ArrayList<InstallerListModel> installers = new ArrayList<>();
    private BuildingClickListener listener;

    public InstallerSearchAdapter(Context context, ArrayList<InstallerListModel> installers,BuildingClickListener listener){

        this.installers = installers;
        this.listener = listener;
    }

    @NonNull
    @Override
    public InstallerSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_installer_search, parent, false);

        return new InstallerSearchViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull final InstallerSearchViewHolder holder, final int position) {

        holder.nameText.setText(installers.get(position).getInstallerName());
        holder.emailText.setText(installers.get(position).getEmail());
        holder.mobileText.setText(installers.get(position).getMobile());


        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses onBuildingAction of BuildingClickListener with action 0 and the position
                // captured at this bind.
                if (listener != null) listener.onBuildingAction(position,0);
            }
        });

        // Notify when the last row is bound so more results can be loaded
        if (position ==installers.size()-1 ) {
            // Fires each time the last row is bound, including rebinds and a list of one item. For
            // example, with 20 results it fires when position 19 binds, so the listener has to
            // cope with repeated calls.
            if (listener != null) listener.onListEnd();
        }
    }

    @Override
    public int getItemCount() {
        return installers.size();
    }

    /**
     * Ids equal positions, so they shift when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class InstallerSearchViewHolder extends RecyclerView.ViewHolder {

        LinearLayout topLayout;

        TextView nameText, emailText, mobileText;

        public InstallerSearchViewHolder(View v) {
            super(v);
            topLayout = (LinearLayout) v.findViewById(R.id.llTop);
            nameText = (TextView) v.findViewById(R.id.tvInstallerName);
            emailText = (TextView) v.findViewById(R.id.tvEmail);
            mobileText = (TextView) v.findViewById(R.id.tvMobile);

        }
    }

}
