/*
 * Lists installers in row_installer rows with name, address, city, a call icon, a selection
 * checkbox and a horizontal strip of empanelment logos. Taps go to the ItemActionListener with the
 * row position and a code: 0 for call, 1 when the checkbox becomes checked, 2 when it becomes
 * unchecked. Each bind sets the checkbox from isCheckBoxSelected, and the click handler does not
 * change the model, so a new checked state survives rebinding only if the listener records it.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.config.ItemSelectionListener;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.InstallerListModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class InstallerListAdapter2 extends RecyclerView.Adapter<InstallerListAdapter2.InstallerViewHolder> {
    private ArrayList<InstallerListModel> installers;
    private Context context;
    private ItemActionListener listener;

    public InstallerListAdapter2(Context context, ArrayList<InstallerListModel> installers,ItemActionListener listener) {
        this.context = context;
        this.installers = installers;
        this.listener=listener;
    }

    @Override
    public int getItemCount() {
        return installers.size();
    }

    @Override
    public void onBindViewHolder(final InstallerViewHolder holder, final int position) {
        InstallerListModel data=installers.get(position);
        holder.installerNameText.setText(data.getInstallerName());
        holder.addressText.setText(data.getAddress());
        holder.cityText.setText(data.getCity());
        // The call icon appears only for a non-null, non-empty contact. Its click handler is
        // attached either way, but a GONE view cannot be tapped.
        if (data.getContact()!=null && !data.getContact().equals("")) {
         holder.callIcon.setVisibility(View.VISIBLE);
        } else {
            holder.callIcon.setVisibility(View.GONE);
        }
        holder.callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(position,0);
            }
        });
        // The checked state is set before the click listener is attached. Because this is a click
        // listener and not a change listener, setting the state in code sends no action.
        holder.checkBox.setChecked(data.isCheckBoxSelected());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when onClick runs, so isChecked() returns the
                // new state: checked sends 1 and unchecked sends 2.
                Log.e("is++++++", holder.checkBox.isChecked() + "");

                if (holder.checkBox.isChecked())
                {
                    listener.onItemAction(position,1);
                }else {
                    listener.onItemAction(position,2);

                }
            }
        });
        // A new horizontal layout manager is created for the nested list on every bind, whatever
        // the logo count.
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(context);
        verticalLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        holder.logosRecycler.setLayoutManager(verticalLayoutManager);
        // An empty logo list hides the strip. Otherwise each logo's image URL is copied, in order,
        // into a new list for InstallerIconsAdapter; three logos give three URLs.
        if(data.getEmpanelledLogo().size()==0)
        {
            holder.logosRecycler.setVisibility(View.GONE);
        }
        else {
            holder.logosRecycler.setVisibility(View.VISIBLE);
            ArrayList<String> strings=new ArrayList<>();
            for(int i=0; i<data.getEmpanelledLogo().size(); i++)
            {
                strings.add(data.getEmpanelledLogo().get(i).getImageUrl());
            }

            // The row position is passed to the icons adapter, and both selection callbacks are
            // empty, so logo taps send no action from here.
            InstallerIconsAdapter installerIconsAdapter = new InstallerIconsAdapter(strings, context, position, new ItemSelectionListener() {

                @Override
                public void onItemSelected(View v, int position) {

                }

                @Override
                public void onItemDeselected(View v, int position) {

                }
            });
            holder.logosRecycler.setAdapter(installerIconsAdapter);
        }

    }

    @Override
    public InstallerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_installer, parent, false);
        return new InstallerViewHolder(itemView);
    }


    /**
     * One view type per position ties each holder, and its nested adapter, to a single index.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class InstallerViewHolder extends RecyclerView.ViewHolder {
        TextView installerNameText,addressText,cityText;
        CheckBox checkBox;
        ImageView callIcon;
        RecyclerView logosRecycler;
        public InstallerViewHolder(View itemView) {
            super(itemView);
            installerNameText=itemView.findViewById(R.id.rowtxt_installer);
            addressText=itemView.findViewById(R.id.row_installerAddress1);
            cityText=itemView.findViewById(R.id.row_installer_city);
            checkBox=itemView.findViewById(R.id.row_checkGreen);
            callIcon=itemView.findViewById(R.id.img_call);
            logosRecycler=itemView.findViewById(R.id.recycler_installer);

        }
    }
}
