/*
 * Status arrives as a string code and remarks as free text.
 */
package com.gartelor.ahasolar.listeners;

/** Approval decision on an inspection: status "1" approved, "2" rejected, with remarks. */
public interface ApprovalListener {
    void onSubmit(String status, String remarks);
}
