/*
 * Hands over the tapped position and its survey media object.
 */
package com.gartelor.ahasolar.listener;

import com.gartelor.ahasolar.model.SurveyMediaModel;

/** Tap on a survey photo or video. */
public interface MediaActionListener {
    void onMediaClick(int position, SurveyMediaModel media);
}
