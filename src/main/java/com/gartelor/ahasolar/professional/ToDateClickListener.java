/*
 * Opens the to-date picker only once a from date exists, starting at toCalendar's date and
 * refusing any day before fromCalendar. Without a from date it shows a prompt instead.
 */
package com.gartelor.ahasolar.professional;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;

class ToDateClickListener implements View.OnClickListener {

    final FollowUpListFragment fragment;
    final Calendar toCalendar;
    final EditText toField;
    final Calendar fromCalendar;

    ToDateClickListener(FollowUpListFragment fragment, Calendar toCalendar, EditText toField, Calendar fromCalendar) {
        this.fragment = fragment;
        this.toCalendar = toCalendar;
        this.toField = toField;
        this.fromCalendar = fromCalendar;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.fromDate.isEmpty()) {
            DatePickerDialog dialog = new DatePickerDialog(fragment.getActivity(),
                    new ToDateSetListener(this),
                    toCalendar.get(Calendar.YEAR),
                    toCalendar.get(Calendar.MONTH),
                    toCalendar.get(Calendar.DAY_OF_MONTH));
            // fromCalendar is the object FromDateSetListener updates, so this minimum follows the
            // latest from pick.
            dialog.getDatePicker().setMinDate(fromCalendar.getTimeInMillis());
            dialog.show();
        } else {
            Toast.makeText(fragment.getActivity(), "Please select from date.", Toast.LENGTH_SHORT).show();
        }
    }
}
