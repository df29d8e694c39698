/*
 * Hands the saved schedule back to the caller as one object.
 */
package com.gartelor.ahasolar.listener;

import com.gartelor.ahasolar.model.ScheduleDetail;

/** A visit schedule was saved. */
public interface ScheduleCallback {
    void onScheduleSaved(ScheduleDetail schedule);
}
