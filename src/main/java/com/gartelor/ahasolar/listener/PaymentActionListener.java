/*
 * Passes the position, an action code and the payment it applies to.
 */
package com.gartelor.ahasolar.listener;

import com.gartelor.ahasolar.model.PaymentMilestoneDetail;

/** Action on a received payment of a milestone. */
public interface PaymentActionListener {
    void onPaymentAction(int position, int action, PaymentMilestoneDetail payment);
}
