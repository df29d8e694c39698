/*
 * Renders a list of checklist sections, each with a title, three assignment columns and a nested
 * vertical RecyclerView of that section's checklist driven by ChecklistAdapter. The adapter hands
 * itself to every nested adapter as the listener, so an action on any checklist row flows through
 * onCheckListAction to the listener given by the caller. Tapping a section title toggles the
 * nested list, the top layout and the two arrows together, with the nested list's visibility
 * serving as the only expand state.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.CheckListActionListener;
import com.gartelor.ahasolar.model.CheckHeaderListModel;
import com.gartelor.ahasolar.model.CheckListModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ChecklistSectionAdapter extends RecyclerView.Adapter<com.gartelor.ahasolar.adapter.ChecklistSectionAdapter.SectionViewHolder> implements CheckListActionListener {

    /**
     * Held by reference; row count and binding read the caller's list directly.
     */
    private ArrayList<CheckHeaderListModel> sections;

    private CheckListActionListener listener;
    /**
     * Always this adapter; each nested ChecklistAdapter gets it so nested events come back here
     * before being forwarded.
     */
    private CheckListActionListener innerListener;
    private Context context;

    /**
     * Keeps the context for building nested layout managers, adapters and divider drawables on
     * each bind.
     */
    public ChecklistSectionAdapter(Context context, ArrayList<CheckHeaderListModel> sections, boolean expand, CheckListActionListener listener) {
        this.context = context;
        this.sections = sections;
        this.listener = listener;
        this.innerListener = this;

    }

    @Override
    public com.gartelor.ahasolar.adapter.ChecklistSectionAdapter.SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.checklist_section_item, parent, false);

        return new SectionViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final SectionViewHolder holder, int position) {

        CheckHeaderListModel section = sections.get(position);
        // is_external decides which column gets the assigned customers. With "0" they go to
        // internal and external is blanked. With "1" internal shows internal_with and external
        // shows the customers. With "2" they go to register and external shows "-". For example
        // "1" with internal_with "X" and customers "Y" shows X, Y and "-". Any other string sets
        // none of the three, and a null value throws on equals.
        if (section.getIs_external().equals("0")) {
            holder.internalText.setText(section.getAssigned_customers());
            holder.externalText.setText("");
            holder.registerText.setText("-");


        } else if (section.getIs_external().equals("1")) {
            holder.internalText.setText(section.getInternal_with());
            holder.externalText.setText(section.getAssigned_customers());
            holder.registerText.setText("-");
        } else if (section.getIs_external().equals("2")) {
            holder.internalText.setText(section.getInternal_with());
            holder.externalText.setText("-");
            holder.registerText.setText(section.getAssigned_customers());

        }

        // The title is set after the columns, and its click listener below is what toggles the
        // section.
        holder.titleText.setText(section.getText());

        // A new vertical layout manager is attached on every bind; a RecyclerView holds one at a
        // time, so this replaces the previous one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.productsRecycler.setLayoutManager(layoutManager);
        ChecklistAdapter productListAdapter = null;
        // With a null checklist no nested adapter or divider is attached on this bind.
        if (section.getChecklist() != null) {
            productListAdapter = new ChecklistAdapter(context, section.getChecklist(), innerListener);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_line));
            holder.productsRecycler.setAdapter(productListAdapter);
            holder.productsRecycler.addItemDecoration(dividerItemDecoration);
        }
        // Only the down arrow is set on bind; the up arrow keeps whatever the layout or the last
        // toggle left it at.
        holder.downArrow.setVisibility(View.VISIBLE);
        // Tapping the title expands or collapses the section
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Visible means expanded. That case collapses the list and top layout and shows
                // the down arrow; the other case does the reverse.
                if (holder.productsRecycler.getVisibility() == View.VISIBLE) {
                    holder.productsRecycler.setVisibility(View.GONE);
                    holder.topLayout.setVisibility(View.GONE);
                    holder.downArrow.setVisibility(View.VISIBLE);
                    holder.upArrow.setVisibility(View.GONE);

                } else {
                    holder.productsRecycler.setVisibility(View.VISIBLE);
                    holder.topLayout.setVisibility(View.VISIBLE);
                    holder.downArrow.setVisibility(View.GONE);
                    holder.upArrow.setVisibility(View.VISIBLE);
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return sections.size();
    }


    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    /**
     * Forwards nested checklist events unchanged; with a null outer listener the event is dropped.
     */
    @Override
    public void onCheckListAction(int checkHeaderListPosition, int checkListPosition, CheckListModel checkListModel) {
        if (listener != null) {
            listener.onCheckListAction(checkHeaderListPosition, checkListPosition, checkListModel);

        }
    }

    /**
     * Looks up the section's views once when the row is inflated.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {

        TextView titleText, internalText, externalText, registerText;
        RecyclerView productsRecycler;
        LinearLayout topLayout;
        ImageView downArrow, upArrow;

        public SectionViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.txtCategoryTitle);
            productsRecycler = (RecyclerView) v.findViewById(R.id.recyclerProducts);
            internalText = (TextView) v.findViewById(R.id.tvInternal);
            externalText = (TextView) v.findViewById(R.id.tvEnternal);
            registerText = (TextView) v.findViewById(R.id.tvAhaRegister);
            topLayout = (LinearLayout) v.findViewById(R.id.llTop);
            downArrow = (ImageView) v.findViewById(R.id.iv_down_arrow);
            upArrow = (ImageView) v.findViewById(R.id.iv_up_arrow);
        }
    }

}
