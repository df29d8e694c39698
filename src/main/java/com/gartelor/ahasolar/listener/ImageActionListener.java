/*
 * Passes the whole image list with the position, so the receiver can page through it.
 */
package com.gartelor.ahasolar.listener;

import com.gartelor.ahasolar.model.ImageModel;

import java.util.ArrayList;

/** Tap on the image at a position of a list of images. */
public interface ImageActionListener {
    void onImageClick(int position, ArrayList<ImageModel> images);

    /**
     * Preview taps are treated the same as plain clicks.
     */
    default void onImagePreview(int position, ArrayList<ImageModel> images) {
        onImageClick(position, images);
    }
}
