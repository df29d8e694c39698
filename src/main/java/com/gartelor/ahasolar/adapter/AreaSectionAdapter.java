/*
 * Shows a list of regions, each a header row that holds its own nested vertical list of states
 * backed by a StateAdapter. On every bind, the selected flag of each state in every region is set
 * from the shared selectedIds list, so the models match that list before the nested adapter is
 * built. Tapping a region title switches the nested list between visible and gone and turns the
 * arrow to match.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.model.RegionStates;
import com.gartelor.ahasolar.model.States;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class AreaSectionAdapter extends RecyclerView.Adapter<AreaSectionAdapter.AreaSectionViewHolder> {

    private Context context;
    private ArrayList<RegionStates> regions;
    /**
     * Ids of the states that should appear selected; the same list instance is handed to each
     * StateAdapter.
     */
    private ArrayList<Integer> selectedIds;

    public AreaSectionAdapter(Context context, ArrayList<RegionStates> regions, ArrayList<Integer> selectedStateIds) {
        this.context = context;
        this.regions = regions;
        this.selectedIds = selectedStateIds;
    }

    @Override
    public int getItemCount() {
        return regions.size();
    }

    @Override
    public void onBindViewHolder(final AreaSectionViewHolder holder, final int position) {

        final RegionStates model = regions.get(position);
        holder.title.setText(model.getRegion());

        // Each bind creates a new layout manager, because one LayoutManager instance can be
        // attached to only one RecyclerView.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        holder.statesList.setLayoutManager(mLayoutManager);

        // Mark the states whose ids are in the selected list
        ArrayList<States> states;
        // The loop walks every region, not only the one at position, so a single bind refreshes
        // flags across the whole list. When selectedIds is null or empty, the flags are left as
        // they were rather than cleared. Example: with selectedIds [3, 7], a state with id 7 is
        // marked selected and one with id 5 is unmarked.
        for(int i=0;i<regions.size();i++){
            states = regions.get(i).getStates();
            if(states!=null) {
                for (int j = 0; j < states.size(); j++) {
                    if(selectedIds!=null && selectedIds.size()!=0) {
                        // The id is turned into text and parsed back to an int, so contains
                        // compares Integer values; an id whose text is not a whole number makes
                        // parseInt throw NumberFormatException.
                        if (selectedIds.contains(Integer.parseInt(states.get(j).getId() + ""))) {
                            regions.get(i).getStates().get(j).setSelected(true);
                        } else {
                            regions.get(i).getStates().get(j).setSelected(false);
                        }
                    }
                }
            }
        }

        // The nested adapter gets the same state list the flags were just written to, so the
        // selection set above shows in it.
        StateAdapter adapter = new StateAdapter(context, regions.get(position).getStates(),selectedIds);
        holder.statesList.setAdapter(adapter);

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the nested list. The arrow follows, at 180 degrees while the list
                // is open and at 360, which looks the same as 0, when it is closed.
                if(holder.statesList.getVisibility() == View.VISIBLE) {
                    holder.statesList.setVisibility(View.GONE);
                    holder.arrow.setRotation(360);
                }
                else {
                    holder.statesList.setVisibility(View.VISIBLE);
                    holder.arrow.setRotation(180);
                }
            }
        });
    }

    @Override
    public AreaSectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.area_section_item, viewGroup, false);
        return new AreaSectionViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a holder and its nested list are never reused for a
        // different region.
        return position;
    }

    public class AreaSectionViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView statesList;
        ImageView arrow;

        public AreaSectionViewHolder(View itemView) {
            super(itemView);

            title = (TextView)itemView.findViewById(R.id.txtAreaTitle);
            statesList = (RecyclerView)itemView.findViewById(R.id.recyclerStates);
            arrow = (ImageView)itemView.findViewById(R.id.imgArrow);
        }
    }
}
