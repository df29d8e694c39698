/*
 * Passes the whole image list and its type string along with the position.
 */
package com.gartelor.ahasolar.listener;

import com.gartelor.ahasolar.model.ImageModel;

import java.util.ArrayList;

/** Deletion of the image at a position; type names the list it belongs to. */
public interface MediaActionListener3 {
    void onMediaDelete(int position, ArrayList<ImageModel> images, String type);

    /**
     * A delete tap goes to onMediaDelete, so one override handles both names.
     */
    default void onDeleteClick(int position, ArrayList<ImageModel> images, String type) {
        onMediaDelete(position, images, type);
    }
}
