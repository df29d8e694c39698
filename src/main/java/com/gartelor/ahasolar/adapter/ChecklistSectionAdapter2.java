/*
 * Shows a list of checklist sections, each row holding a title, a header checkbox, an assign icon
 * and a nested vertical list of that section's items drawn by CheckListAdapter. Each bind attaches
 * a new inner layout manager and, when the section has a checklist, a new inner adapter built from
 * the model, so the inner list follows the model's current items. Ticking the header checkbox
 * writes the assignment flag to the section and to each of its items, then refreshes the inner
 * list. Tapping the assign icon reports the row's position to the shared listener, and that same
 * listener is handed down to every inner adapter.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.CheckHeaderListModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ChecklistSectionAdapter2 extends RecyclerView.Adapter<ChecklistSectionAdapter2.SectionViewHolder> {

    private Context context;
    private ArrayList<CheckHeaderListModel> productsList;
    private ItemActionListener listener;
    /**
     * When true, each bind copies the section's is_checked flag (1 means checked) into the header
     * checkbox and locks it; when false the checkbox state is not touched by the bind.
     */
    private boolean showCheckBox;

    public ChecklistSectionAdapter2(Context context, ArrayList<CheckHeaderListModel> productsList, boolean showCheckBox, ItemActionListener listener) {
        this.context = context;
        this.productsList = productsList;
        this.showCheckBox = showCheckBox;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return productsList.size();
    }

    @Override
    public void onBindViewHolder(final SectionViewHolder holder, final int position) {

        final CheckHeaderListModel chkHeaderModel = productsList.get(position);

        holder.title.setText(chkHeaderModel.getText());

        // A RecyclerView holds only one layout manager, so this replaces any attached by an
        // earlier bind of the holder.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.productsList.setLayoutManager(layoutManager);

        if(showCheckBox) {
            if (chkHeaderModel.getIs_checked() == 1) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // Disabled, the box shows is_checked but cannot be toggled by touch.
            holder.checkBox.setEnabled(false);
        }

        // A section with a null checklist skips this block, so it gets no new inner adapter and no
        // divider.
        if (chkHeaderModel.getChecklist() != null) {

            final CheckListAdapter itemListDataAdapter = new CheckListAdapter(context, chkHeaderModel.getChecklist(), listener);

            // Create and set item decoration for the inner RecyclerView
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                    context, LinearLayoutManager.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_line));
            holder.productsList.setAdapter(itemListDataAdapter);
            // The divider is added only once per inner RecyclerView; without the count check each
            // rebind would stack another decoration and draw the line several times.
            if (holder.productsList.getItemDecorationCount() == 0) {
                holder.productsList.addItemDecoration(dividerItemDecoration);
            }
        }

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.productsList.getVisibility() == View.VISIBLE) {
                    holder.productsList.setVisibility(View.VISIBLE);
                } else {
                    holder.productsList.setVisibility(View.VISIBLE);
                }
            }
        });

        // Ticking or unticking sets the section's is_assign to 1 or 0 and copies the same value to
        // every item of its checklist. For example, ticking a section with three items sets all
        // four flags to 1. The position used is the one captured at bind time.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CheckBox checkBox = (CheckBox) v;
                CheckHeaderListModel item = productsList.get(position);

                if (checkBox.isChecked()) {
                    item.setIs_assign(1);
                } else {
                    item.setIs_assign(0);
                }
                // get returned this same object, so writing it back leaves the list holding the
                // now updated section.
                productsList.set(position, item);

                if (item.getChecklist() != null) {
                    for (int i = 0; i < item.getChecklist().size(); i++) {
                        if (item.getIs_assign() == 1) {
                            item.getChecklist().get(i).setIs_assign(1);
                        } else {
                            item.getChecklist().get(i).setIs_assign(0);
                        }
                    }
                    // The whole inner adapter is refreshed so every item row redraws with its new
                    // assignment flag.
                    if (holder.productsList.getAdapter() != null) {
                        holder.productsList.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        });

        holder.assignIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action code 0 tells the listener that the assign icon was tapped for this
                // section.
                listener.onItemAction(position, 0);
            }
        });
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.checklist_section_new_item, viewGroup, false);
        SectionViewHolder sectionViewHolder = new SectionViewHolder(view);
        return sectionViewHolder;
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        RecyclerView productsList;
        CheckBox checkBox;
        ImageView assignIcon;

        public SectionViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.txtCategoryTitle);
            productsList = (RecyclerView) itemView.findViewById(R.id.recyclerProducts);
            checkBox= (CheckBox) itemView.findViewById(R.id.chkChecklistHeader);
            assignIcon= (ImageView) itemView.findViewById(R.id.ivAssign);
        }

    }

    /**
     * Returning the position makes every row its own view type, so a holder is only recycled for
     * the position it was created for. Per-row state, such as the divider added once and the
     * checkbox state, therefore stays tied to one section.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
