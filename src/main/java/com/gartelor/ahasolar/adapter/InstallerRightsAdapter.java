/*
 * Lists installer users with their name and rights status text. A tap on a row's top layout goes
 * to an ItemActionListener as action 0 with that row's position. The list passed in replaces the
 * field's initial empty list and is read by reference.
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

import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.InstallerUserList;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class InstallerRightsAdapter extends RecyclerView.Adapter<InstallerRightsAdapter.InstallerRightsViewHolder> {

    /**
     * The initial empty list is replaced in the constructor, so the caller's list is what count
     * and binding use.
     */
    ArrayList<InstallerUserList> installers = new ArrayList<>();
    private ItemActionListener listener;

    public InstallerRightsAdapter(Context context, ArrayList<InstallerUserList> installers,ItemActionListener listener){

        this.installers = installers;
        this.listener = listener;
    }

    @NonNull
    @Override
    public InstallerRightsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.right_layout, parent, false);

        return new InstallerRightsViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull final InstallerRightsViewHolder holder, final int position) {

        holder.rightsText.setText(installers.get(position).getStatus());
        holder.nameText.setText(installers.get(position).getName());

        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Always action code 0; the listener is called without a null check.
                listener.onItemAction(position,0);

            }
        });


    }

    @Override
    public int getItemCount() {
        return installers.size();
    }

    /**
     * Ids equal positions, so an item's id changes when rows above it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's clickable layout and its two labels when the row is inflated.
     */
    public class InstallerRightsViewHolder extends RecyclerView.ViewHolder {

        LinearLayout topLayout;

        TextView nameText, rightsText;

        public InstallerRightsViewHolder(View v) {
            super(v);
            topLayout = (LinearLayout) v.findViewById(R.id.llTop);
            nameText = (TextView) v.findViewById(R.id.tvInstallerName);
            rightsText = (TextView) v.findViewById(R.id.tvRights);

        }
    }

}
