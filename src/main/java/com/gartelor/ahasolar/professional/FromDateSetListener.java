/*
 * Applies a date picked in the from-date dialog: it updates the shared fromCalendar, stores the
 * date as dd-MM-yyyy text in the fragment's fromDate and shows it in the from field.
 */
package com.gartelor.ahasolar.professional;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class FromDateSetListener implements DatePickerDialog.OnDateSetListener {

    private final FromDateClickListener clickListener;

    FromDateSetListener(FromDateClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        clickListener.fromCalendar.set(Calendar.YEAR, year);
        // The picker's month is zero-based, and so is Calendar.MONTH, so it is set unchanged.
        clickListener.fromCalendar.set(Calendar.MONTH, month);
        clickListener.fromCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        clickListener.fragment.fromDate = sdf.format(clickListener.fromCalendar.getTime());
        clickListener.fromField.setText(clickListener.fragment.fromDate);
    }
}
