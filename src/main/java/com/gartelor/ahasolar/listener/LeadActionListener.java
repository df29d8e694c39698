/*
 * Passes the row position, its lead object and an integer action code.
 */
package com.gartelor.ahasolar.listener;

import com.gartelor.ahasolar.model.MyLeadsDetails;

/** Action chosen on a lead row. */
public interface LeadActionListener {
    void onLeadAction(int position, MyLeadsDetails lead, int action);
}
