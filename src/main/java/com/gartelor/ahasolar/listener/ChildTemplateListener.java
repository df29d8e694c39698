/*
 * Reports the picked child by its group and child positions.
 */
package com.gartelor.ahasolar.listener;

/** Child template picked under a commercial template group. */
public interface ChildTemplateListener {
    void onTemplateClick(int groupPosition, int childPosition);
}
