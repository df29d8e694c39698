/*
 * Delivers all the chosen images at once, as one list.
 */
package com.gartelor.ahasolar.listeners;

import com.gartelor.ahasolar.model.ImageModel;

import java.util.ArrayList;

/** Images picked in the multi-image picker. */
public interface ImageActionListener2 {
    void onImagesSelected(ArrayList<ImageModel> images);
}
