/*
 * Hands over the row position and its project object.
 */
package com.gartelor.ahasolar.listener;

import com.gartelor.ahasolar.model.SearchProject;

/** Tap on a project row. */
public interface ProjectActionListener {
    void onProjectClick(int position, SearchProject project);
}
