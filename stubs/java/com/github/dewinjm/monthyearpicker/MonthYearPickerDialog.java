// Stand-in for monthyear-picker (not served here): a dialog with a month and a year wheel; OK reports the pair (month 0-based).
package com.github.dewinjm.monthyearpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;

public class MonthYearPickerDialog extends AlertDialog {
    private final NumberPicker monthPicker;
    private final NumberPicker yearPicker;

    public MonthYearPickerDialog(Context context, int year, int monthOfYear, OnDateSetListener listener) {
        super(context);
        monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(new DateFormatSymbols().getShortMonths());
        monthPicker.setValue(monthOfYear);
        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(2100);
        yearPicker.setValue(year);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(monthPicker);
        layout.addView(yearPicker);
        setView(layout);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), (dialog, which) -> {
            if (listener != null) {
                listener.onDateSet(yearPicker.getValue(), monthPicker.getValue());
            }
        });
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (dialog, which) -> dismiss());
    }

    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear);
    }
}
