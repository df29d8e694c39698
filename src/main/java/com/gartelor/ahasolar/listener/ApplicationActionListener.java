/*
 * One callback carrying the row position, its application and the chosen action as text.
 */
package com.gartelor.ahasolar.listener;

import com.gartelor.ahasolar.model.ApplicationDetails;

/** Action chosen on an application row. */
public interface ApplicationActionListener {
    void onApplicationAction(int position, ApplicationDetails application, String action);
}
