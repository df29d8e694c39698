/*
 * Shows user roles as rows with a checkbox, which is checked when a role's assign value is exactly
 * "1". A tap on either the checkbox or the whole row reports the bound position and the adapter's
 * type to the ItemClickListener. The adapter never writes the check state back to the role. The
 * listener must update the data and refresh the row, or the next bind restores the state from
 * getAssign.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.callback.ItemClickListener;
import com.gartelor.ahasolar.model.UserWiseRole;
import com.evotarsolar.app.R;

import java.util.List;

public class InstallerRoleAdapter extends RecyclerView.Adapter<InstallerRoleAdapter.RoleHolder> {
    private List<UserWiseRole> roles;
    private ItemClickListener listener;
    /**
     * Passed unchanged as the second argument of every click callback.
     */
    int type;

    public InstallerRoleAdapter(Context context, List<UserWiseRole> list, ItemClickListener callback, int type) {
        roles = list;
        listener = callback;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return roles.size();
    }

    @Override
    public void onBindViewHolder(RoleHolder holder, final int position) {
        holder.roleName.setText(roles.get(position).getValue());
        // getAssign must not return null, because equals is called on it; any value other than "1"
        // unchecks the box.
        if (roles.get(position).getAssign().equals("1")) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, type);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, type);
            }
        });
    }

    @Override
    public RoleHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.set_installer_user_role_row, parent, false);
        return new RoleHolder(view);
    }
    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are not shared between positions.
        return position;
    }
    public class RoleHolder extends RecyclerView.ViewHolder {
        TextView roleName;
        CheckBox checkBox;

        public RoleHolder(View view) {
            super(view);
            roleName = (TextView) view.findViewById(R.id.tvRole);
            checkBox = (CheckBox) view.findViewById(R.id.chkOption);
        }
    }
}
