/*
 * Passes the list itself, the position and the type string, so the receiver can update that list.
 */
package com.gartelor.ahasolar.listeners;

import com.gartelor.ahasolar.model.ImageModel;

import java.util.ArrayList;

/** Removal of the image at a position; type names the list it belongs to. */
public interface MediaActionListener2 {
    void onMediaAction(int position, ArrayList<ImageModel> images, String type);
}
