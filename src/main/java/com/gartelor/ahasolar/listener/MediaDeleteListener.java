/*
 * Passes the position, the media object and the integer media type.
 */
package com.gartelor.ahasolar.listener;

import com.gartelor.ahasolar.model.SurveyMediaModel;

/** Delete tapped on a survey photo or video; mediaType 1 is a photo, 2 a video. */
public interface MediaDeleteListener {
    void onMediaDelete(int position, SurveyMediaModel media, int mediaType);
}
