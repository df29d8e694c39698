/*
 * Shows checklist section headers in a RecyclerView, one row per ExeCompletionHeaderListModel,
 * with only the header text filled in. Each bind gives the row's nested product list a fresh
 * vertical layout manager and hides the header checkbox. Tapping a title reports the bound
 * position to the ItemClickListener with the code 10, and the caller decides what to do with that
 * section.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.callback.CheckListCallback;
import com.gartelor.ahasolar.callback.ItemClickListener;
import com.gartelor.ahasolar.model.ExeCompletionHeaderListModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ChecklistAdapter2 extends RecyclerView.Adapter<ChecklistAdapter2.ChecklistHolder> implements CheckListCallback {
    /**
     * Held by reference, not copied, so the caller owns the list and must notify this adapter
     * after changing it.
     */
    private ArrayList<ExeCompletionHeaderListModel> sections;
    private Context context;
    private ItemClickListener listener;
    public ChecklistAdapter2(Context context, ArrayList<ExeCompletionHeaderListModel> headerList,
                             CheckListCallback productListener, ItemClickListener listener) {
        this.context = context;
        this.sections = headerList;
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        return sections.size();
    }
    @Override
    public void onBindViewHolder(final ChecklistHolder holder, final int position) {
        ExeCompletionHeaderListModel header = sections.get(position);
        holder.title.setText(header.getText());
        // A new LinearLayoutManager is made on each bind because a layout manager can be attached
        // to only one RecyclerView, and each row's nested list needs its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.productList.setLayoutManager(linearLayoutManager);
        holder.headerCheck.setVisibility(View.GONE);

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound, and 10 is the fixed
                // code this adapter sends for a title tap.
                listener.onItemClick(position,10);
            }
        });

    }


    @Override
    public ChecklistHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.checklist_section_item, parent, false);
        return new ChecklistHolder(view);
    }
    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only ever
        // reused for the same position.
        return position;
    }
    public class ChecklistHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView productList;
        CheckBox headerCheck;
        ImageView arrow;

        public ChecklistHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txtCategoryTitle);
            productList = (RecyclerView) view.findViewById(R.id.recyclerProducts);
            headerCheck = (CheckBox) view.findViewById(R.id.chkChecklistHeader);
            arrow=(ImageView) view.findViewById(R.id.imgArrow);
        }
    }

}
