package com.brivirix.myuvp.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.DatePicker;

import com.brivirix.myuvp.interfaces.OnDateSelectListener;

import java.util.Calendar;
import java.util.Date;

public class DateSelectDialog extends DialogFragment {

    // VARIABLES
    public OnDateSelectListener listener;
    /**
     * If this is set before the dialog is created, the picker opens on this date; otherwise it
     * opens on today.
     */
    public Date selectedDate;


    // BEGIN
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the selected date, or the current date if none, as the default date in the picker
        final Calendar cal = Calendar.getInstance();
        if (selectedDate != null) cal.setTime(selectedDate);
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January = 0), which is what DatePickerDialog expects.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), dateSetListener, year, month, day);
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The arguments go out as day, month, year, and month stays zero-based, so March 5
            // arrives as (5, 2, year).
            if (listener != null) listener.dateSelected(view, day, month, year);
        }
    };
}
