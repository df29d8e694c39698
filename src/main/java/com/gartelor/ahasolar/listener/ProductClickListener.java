/*
 * Hands over the tapped position and its product object.
 */
package com.gartelor.ahasolar.listener;

import com.gartelor.ahasolar.model.ProductModel;

/** Tap on a product of a commercial category. */
public interface ProductClickListener {
    void onProductClick(int position, ProductModel product);
}
