package com.brivirix.myuvp.interfaces;

import android.widget.DatePicker;

/**
 * Receives the date picked in a date dialog. The month is zero-based, as in Calendar.
 */
public interface OnDateSelectListener {

    void dateSelected(DatePicker picker, int day, int month, int year);
}
