/*
 * Lists the products of one category. Each row has a header showing name, quantity and either
 * price or description, plus a detail section that a tap on the header expands or collapses. In
 * price mode the header shows the price under a percentage label and stays tappable. Otherwise it
 * shows the description, and the expand control is disabled and hidden. The unit of measure is
 * looked up by id in the unit list, certain category ids hide a layout or blank the numeric
 * fields, and the edit icon reports the row's position and product to the ProductClickListener.
 */
package com.gartelor.ahasolar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ProductClickListener;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.ProductModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ProductCategoryAdapter extends RecyclerView.Adapter<ProductCategoryAdapter.ProductViewHolder> {

    private Context context;
    private ProductClickListener listener;
    private ArrayList<ProductModel> products = new ArrayList<>();
    private ArrayList<Category> categories = new ArrayList<>();
    private boolean isPriceMode;

    public ProductCategoryAdapter(Context context,
                                  ArrayList<ProductModel> products,
                                  ProductClickListener listener, final ArrayList<Category> unitCategories,
                                  final ArrayList<Category> categories, boolean isPriceMode) {
        this.context = context;
        this.products = products;
        this.listener = listener;
        // The unit-of-measure lookup in onBindViewHolder searches this field, which holds the
        // unitCategories argument.
        this.categories = unitCategories;
        this.isPriceMode = isPriceMode;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_category_item, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder,
                                 @SuppressLint("RecyclerView") final int position) {
        ProductModel product = products.get(position);
        holder.productName.setText(product.getEqp_name());
        holder.quantity.setText(product.getUnits());
        if (isPriceMode) {
            holder.priceLabel.setText(context.getResources().getString(R.string.price_in_percentage));
            holder.price.setText(product.getPrice());
        } else {
            holder.priceLabel.setText(context.getResources().getString(R.string.description));
            holder.price.setText(product.getDescription());
            // setOnClickListener further down marks the view clickable again, so it is the
            // disabled state that keeps taps from toggling the detail section.
            holder.categoryLayout.setClickable(false);
            holder.categoryLayout.setEnabled(false);
            holder.arrowImage.setVisibility(View.GONE);
        }
        holder.quantityLabel.setText(product.getUnits());

        // Linear scan for the first unit whose id equals the product's unit_measurement, ignoring
        // case; for example, id "kg" matches "KG". If none matches, the uom view keeps whatever
        // text it already had.
        for (int i = 0; this.categories.size() > i; i++) {
            if (this.categories.get(i).getId().equalsIgnoreCase(product.getUnit_measurement())) {
                holder.uom.setText(this.categories.get(i).getName());
                break;
            }
        }
        // Only "1" yields EXC.; any other value, including empty, yields INC.
        if (product.getTax_type().equals("1")) {
            holder.taxType.setText("EXC.");
        } else {
            holder.taxType.setText("INC.");
        }
        holder.priceValue.setText(product.getPrice());
        holder.tax.setText(product.getTax());
        holder.discount.setText(product.getDiscount());
        holder.description.setText(product.getDescription());

        // Both branches set visibility explicitly, so the layout state matches the current
        // product.
        if (product.getCategory_id() == 10003
                || product.getCategory_id() == 10004
                || product.getCategory_id() == 10011)
            holder.wpLayout.setVisibility(View.GONE);
        else
            holder.wpLayout.setVisibility(View.VISIBLE);

        // Runs after the normal values are set so the dashes overwrite them; moving it earlier
        // would let the real values show for category 10013. The header's price or description
        // text is left as set.
        if (product.getCategory_id() == 10013) {
            holder.quantity.setText("-");
            holder.quantityLabel.setText("-");

            holder.uom.setText("-");
            holder.priceValue.setText("-");
            holder.tax.setText("-");
            holder.discount.setText("-");
        }

        holder.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.detailLayout.getVisibility() == View.VISIBLE) {
                    holder.detailLayout.setVisibility(View.GONE);
                    // A rotation of 360 degrees equals 0, so the arrow returns to rest when
                    // collapsed and flips while expanded.
                    holder.arrowImage.setRotation(360f);
                } else {
                    holder.detailLayout.setVisibility(View.VISIBLE);
                    holder.arrowImage.setRotation(180f);
                }
            }
        });

        holder.editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position within this category's product list, not within any
                    // enclosing list.
                    listener.onProductClick(position, product);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView productName, quantity, priceLabel, price, quantityLabel, uom, taxType, priceValue, tax, discount, description;
        LinearLayout categoryLayout, detailLayout, wpLayout;
        ImageView editImage, arrowImage;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.txtProductName);
            quantity = itemView.findViewById(R.id.txtQty);
            priceLabel = itemView.findViewById(R.id.txtPriceLable);
            price = itemView.findViewById(R.id.txtPrice);

            quantityLabel = itemView.findViewById(R.id.txtPQty);
            uom = itemView.findViewById(R.id.txtUOM);
            taxType = itemView.findViewById(R.id.textViewTaxType);
            priceValue = itemView.findViewById(R.id.txtPPrice);

            tax = itemView.findViewById(R.id.txtPTax);
            discount = itemView.findViewById(R.id.txtPDiscount);
            description = itemView.findViewById(R.id.txtPDescription);

            categoryLayout = itemView.findViewById(R.id.llCategory);
            detailLayout = itemView.findViewById(R.id.llProductDetail);
            wpLayout = itemView.findViewById(R.id.llWp);
            editImage = itemView.findViewById(R.id.imgEdit);
            arrowImage = itemView.findViewById(R.id.imgArrow);
        }
    }

}
