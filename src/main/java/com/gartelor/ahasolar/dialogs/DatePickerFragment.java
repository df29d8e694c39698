/*
 * Shows a platform date picker opened at today's date. The chosen date is reported to a
 * DateSelectListener as a day-month-year string, tagged with the request id given at creation.
 */
package com.gartelor.ahasolar.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.gartelor.ahasolar.listener.DateSelectListener;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	private  DateSelectListener listener;
    private int requestId = 0;
	/**
	 * The id lets a listener with several date fields route the result; it stays 0 if the fragment
	 * is created without newInstance.
	 */
	public static DatePickerFragment newInstance(DateSelectListener listener, int id) {

        DatePickerFragment f= new DatePickerFragment();
        f.listener=listener;
        f.requestId = id;
		return f;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the current date as the default date in the picker
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Create a new instance of DatePickerDialog and return it
		return new DatePickerDialog(getActivity(), this, year, month, day);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {

		// DatePicker months count from 0, so one is added, and no field is zero-padded. For
		// example, day 7 with month index 0 in year Y gives "7-1-Y".
		String dateString = day + "-" + (month + 1) + "-" + year;

		// Without a listener the chosen date is dropped without notice.
		if(listener!=null)
            listener.onDateSelected(requestId, dateString);

	}
}
