/*
 * Adds a video choice to the camera, gallery and document callbacks.
 */
package com.gartelor.ahasolar.listeners;

/** Choice made in the attachment dialog, which also offers a video. */
public interface AttachmentPickerListener extends PickerListener {
    void onVideoClick();
}
