/*
 * Shows a vertical list of category sections, each with a title and a nested vertical list of
 * products built by ProductCategoryAdapter. Each section's inner adapter receives this adapter as
 * its ProductClickListener. A product edit tap therefore travels from the inner row to
 * onProductClick here, which passes it on to whatever listener was installed through
 * setProductListener. Tapping a section title collapses or expands that section's product list.
 * The unit list, the category list and the price-mode flag are handed unchanged to each inner
 * adapter.
 */
package com.gartelor.ahasolar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ProductClickListener;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.CategoryModel;
import com.gartelor.ahasolar.model.ProductModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class CategoryAdapter3 extends RecyclerView.Adapter<CategoryAdapter3.CategoryViewHolder> implements ProductClickListener {

    private Context context;
    private ArrayList<CategoryModel> categoryModels;
    private ArrayList<Category> categories = new ArrayList<>();
    private ArrayList<Category> unitCategories = new ArrayList<>();
    /**
     * Always this same instance; handing it to the inner adapters routes their clicks through
     * onProductClick.
     */
    private ProductClickListener selfListener;
    private ProductClickListener productListener;
    private boolean isPriceMode;

    public CategoryAdapter3(Context context, ArrayList<CategoryModel> categoryModels, ArrayList<Category> unitCategories, ArrayList<Category> categories, boolean isPriceMode) {
        this.context = context;
        this.categoryModels = categoryModels;
        this.selfListener = this;
        this.categories = categories;
        this.unitCategories = unitCategories;
        this.isPriceMode = isPriceMode;
    }

    @Override
    public void onProductClick(int position, ProductModel product) {
        if (productListener != null) {
            productListener.onProductClick(position, product);
        }
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_section_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return categoryModels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        CategoryModel categoryModel = categoryModels.get(position);
        holder.title.setText(categoryModel.getCategory());

        // Each bind builds a fresh layout manager and inner adapter, so the nested list reflects
        // this section's current product list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.productList.setLayoutManager(linearLayoutManager);
        ProductCategoryAdapter productsAdapter =
                new ProductCategoryAdapter(this.context,
                        categoryModels.get(position).getProductModelArrayList(), selfListener,
                        this.unitCategories,
                        this.categories, isPriceMode);
        holder.productList.setAdapter(productsAdapter);

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.productList.getVisibility() == View.VISIBLE) {
                    holder.productList.setVisibility(View.GONE);
                    // A rotation of 360 degrees looks the same as 0, so the arrow returns to its
                    // resting direction when the list is hidden, and 180 flips it while the list
                    // is expanded.
                    holder.arrowIcon.setRotation(360f);
                } else {
                    holder.productList.setVisibility(View.VISIBLE);
                    holder.arrowIcon.setRotation(180f);
                }
            }
        });

    }

    public void setProductListener(ProductClickListener listener) {
        this.productListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        RecyclerView productList;
        ImageView arrowIcon;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtCategoryTitle);
            productList = itemView.findViewById(R.id.recyclerProducts);
            arrowIcon = itemView.findViewById(R.id.imgArrow);
        }

    }

}
