// Stand-in for monthyear-picker (not served here): shows a MonthYearPickerDialog for the given month and year.
package com.github.dewinjm.monthyearpicker;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class MonthYearPickerDialogFragment extends DialogFragment {
    private static final String ARG_MONTH = "month";
    private static final String ARG_YEAR = "year";
    private MonthYearPickerDialog.OnDateSetListener onDateSetListener;

    public static MonthYearPickerDialogFragment getInstance(int month, int year) {
        MonthYearPickerDialogFragment fragment = new MonthYearPickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MONTH, month);
        args.putInt(ARG_YEAR, year);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDateSetListener(MonthYearPickerDialog.OnDateSetListener listener) {
        onDateSetListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new MonthYearPickerDialog(requireContext(), args.getInt(ARG_YEAR), args.getInt(ARG_MONTH),
                (year, monthOfYear) -> {
                    if (onDateSetListener != null) {
                        onDateSetListener.onDateSet(year, monthOfYear);
                    }
                });
    }
}
