/*
 * Reports the tapped row position together with its comment object.
 */
package com.gartelor.ahasolar.interfaces;

import com.gartelor.ahasolar.model.CommentsDetail;

/** Tap on the attachment of a comment. */
public interface CommentActionListener {
    void onAttachmentClick(int position, CommentsDetail comment);
}
