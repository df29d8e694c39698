/*
 * Applies a date picked in the to-date dialog to the shared toCalendar, to the fragment's toDate
 * text in dd-MM-yyyy form and to the to field.
 */
package com.gartelor.ahasolar.professional;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class ToDateSetListener implements DatePickerDialog.OnDateSetListener {

    private final ToDateClickListener clickListener;

    ToDateSetListener(ToDateClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        clickListener.toCalendar.set(Calendar.YEAR, year);
        clickListener.toCalendar.set(Calendar.MONTH, month);
        clickListener.toCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Uses the same dd-MM-yyyy pattern that showFilterDialog parses when the dialog reopens.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        clickListener.fragment.toDate = sdf.format(clickListener.toCalendar.getTime());
        clickListener.toField.setText(clickListener.fragment.toDate);
    }
}
