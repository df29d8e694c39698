/*
 * Receives a date chosen in a DatePickerDialog; onDateSet ignores the year, month and day.
 */
package com.gartelor.ahasolar.professional;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

    }
}
