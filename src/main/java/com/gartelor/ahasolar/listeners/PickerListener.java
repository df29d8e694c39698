/*
 * Camera and gallery must be handled; the document choice has an empty default.
 */
package com.gartelor.ahasolar.listeners;

/** Choice made in the camera / gallery / document picker dialog. */
public interface PickerListener {
    void onCameraClick();

    void onGalleryClick();

    /** Screens that hide the document option need not handle it. */
    default void onDocumentClick() {
    }
}
