// Stands in for the betterpickers calendar date picker (com.codetroopers.betterpickers, not served): a dialog
// holding the platform's date picker, opened on the date given, limited to the years set, that tells the
// listener the date chosen (month counted from 0).
package com.codetroopers.betterpickers.calendardatepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Keeps the date and year range it is given and builds the platform DatePickerDialog from them
 * when the dialog is created. The range applies only when startYear is nonzero, and then runs from
 * January 1 of startYear to December 31 of endYear.
 */
public class CalendarDatePickerDialog extends DialogFragment {
    private OnDateSetListener listener;
    private int year;
    private int monthOfYear;
    private int dayOfMonth;
    private int startYear;
    private int endYear;

    public static CalendarDatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear,
                                                       int dayOfMonth) {
        CalendarDatePickerDialog dialog = new CalendarDatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.monthOfYear = monthOfYear;
        dialog.dayOfMonth = dayOfMonth;
        return dialog;
    }

    public void setYearRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    listener.onDateSet(CalendarDatePickerDialog.this, year, month, dayOfMonth);
                }
            }
        }, year, monthOfYear, dayOfMonth);
        if (startYear != 0) {
            Calendar limit = Calendar.getInstance();
            limit.set(startYear, Calendar.JANUARY, 1);
            dialog.getDatePicker().setMinDate(limit.getTimeInMillis());
            limit.set(endYear, Calendar.DECEMBER, 31);
            dialog.getDatePicker().setMaxDate(limit.getTimeInMillis());
        }
        return dialog;
    }

    public interface OnDateSetListener {
        void onDateSet(CalendarDatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }
}
