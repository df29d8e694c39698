/*
 * Read-only Gson mapping of one category name and its list of products.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Product category of a commercial proposal with its products. */
public class CategoryModel {
    @SerializedName("category")
    private String category;
    /**
     * Null when the response has no "products" key.
     */
    @SerializedName("products")
    private ArrayList<ProductModel> productModelArrayList;

    public String getCategory() {
        return category;
    }

    public ArrayList<ProductModel> getProductModelArrayList() {
        return productModelArrayList;
    }
}
