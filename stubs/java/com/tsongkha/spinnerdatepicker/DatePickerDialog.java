// Stand-in for SpinnerDatePicker (not served here): a dialog with day, month and year pickers
// that calls back onDateSet (months from 0) on OK.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Shows three NumberPickers in one row and ignores the theme. The day always runs from 1 to 31
 * whatever month is chosen, where SpinnerDatePicker limits it to that month's length.
 */
public class DatePickerDialog extends AlertDialog {
    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    final NumberPicker day, month, year;

    DatePickerDialog(Context context, int theme, final OnDateSetListener callback, int defaultYear, int defaultMonth, int defaultDay) {
        super(context);
        final DatePicker picker = new DatePicker(context);
        LinearLayout row = new LinearLayout(context);
        day = picker(context, 1, 31, defaultDay);
        month = picker(context, 1, 12, defaultMonth + 1);
        year = picker(context, 1900, 2100, defaultYear);
        row.addView(day);
        row.addView(month);
        row.addView(year);
        picker.addView(row);
        setView(picker);
        setButton(BUTTON_POSITIVE, "OK", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onDateSet(picker, year.getValue(), month.getValue() - 1, day.getValue());
            }
        });
    }

    private static NumberPicker picker(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }
}
