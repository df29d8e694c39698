/*
 * Opens the from-date picker for the filter dialog at the date held in fromCalendar, and caps the
 * pickable date at the to date once one has been chosen.
 */
package com.gartelor.ahasolar.professional;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;

import java.util.Calendar;

class FromDateClickListener implements View.OnClickListener {

    final FollowUpListFragment fragment;
    final Calendar fromCalendar;
    final EditText fromField;
    final Calendar toCalendar;

    FromDateClickListener(FollowUpListFragment fragment, Calendar fromCalendar, EditText fromField, Calendar toCalendar) {
        this.fragment = fragment;
        this.fromCalendar = fromCalendar;
        this.fromField = fromField;
        this.toCalendar = toCalendar;
    }

    @Override
    public void onClick(View view) {
        DatePickerDialog dialog = new DatePickerDialog(fragment.getActivity(),
                new FromDateSetListener(this),
                fromCalendar.get(Calendar.YEAR),
                fromCalendar.get(Calendar.MONTH),
                fromCalendar.get(Calendar.DAY_OF_MONTH));
        // When fragment.toDate is empty the cap is skipped, so any day can be picked.
        if (!fragment.toDate.isEmpty()) {
            dialog.getDatePicker().setMaxDate(toCalendar.getTimeInMillis());
        }
        dialog.show();
    }
}
