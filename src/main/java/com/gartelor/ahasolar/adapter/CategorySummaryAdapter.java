/*
 * Shows CategorySummary records in a RecyclerView, one commercial_category_item row per record,
 * copying the name, quantity and total cost into three text views on bind. The constructor stores
 * the caller's list itself, not a copy, so changes made outside must be followed by a notify call
 * before the view shows them.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.model.CategorySummary;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class CategorySummaryAdapter extends RecyclerView.Adapter<CategorySummaryAdapter.CategoryViewHolder> {

    private ArrayList<CategorySummary> summaries;



    /**
     * Looks up the three text views once, so binding only has to set their text.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView categoryNameText,qtyText,priceText;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryNameText=itemView.findViewById(R.id.txtCategoryName);
            qtyText=itemView.findViewById(R.id.edtQty);
            priceText=itemView.findViewById(R.id.edtPrice);
        }
    }
    /**
     * The context argument is not stored; only the list reference is kept.
     */
    public CategorySummaryAdapter(Context context, ArrayList<CategorySummary> summaries) {
        this.summaries = summaries;
    }

    @Override
    public int getItemCount() {
        return summaries.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        CategorySummary data = summaries.get(position);
        holder.categoryNameText.setText(data.getPara_value());
        holder.qtyText.setText(data.getQty());
        holder.priceText.setText(data.getTotal_cost());
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.commercial_category_item, parent, false);
        return new CategoryViewHolder(itemView);
    }


    /**
     * Each position gets its own view type, so RecyclerView pools holders per position and reuses
     * a holder only for the same index.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
