/*
 * Shows a date picker opened on today's date and accepts a chosen date only if it is at least 13
 * years before now. An accepted date goes, as day-month-year, into SettingsFragment.dob and into
 * the constructor's TextView if one was given; a later date only shows a toast.
 */
package com.privovel.vibez.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.GregorianCalendar;

@SuppressLint("ValidFragment")
public class MyDatePickerFragment extends DialogFragment {


    /**
     * Null when the no-argument constructor is used, so only SettingsFragment.dob then receives
     * the date.
     */
    TextView edDOB;

    public MyDatePickerFragment() {
    }

    public MyDatePickerFragment(TextView edDOB) {
        this.edDOB = edDOB;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // theme 5: device default light
        return new DatePickerDialog(getActivity(), 5, dateSetListener, year, month, day);
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // DatePicker months count from zero, so March arrives as 2 and is written as 3.
            int month = view.getMonth() + 1;

            GregorianCalendar gregorianCalendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
            Calendar calendarMninimumPaidAmount = new GregorianCalendar();
            // The chosen date is built at midnight, so a birthday exactly 13 years ago falls
            // before this cutoff and is accepted.
            calendarMninimumPaidAmount.add(Calendar.YEAR, -13);

            if (calendarMninimumPaidAmount.before(gregorianCalendar)) {
               Toast.makeText(getActivity(), "Age must 13 or 13+", Toast.LENGTH_SHORT).show();
            } else {
                // No zero padding: 5 March 2000 becomes "5-3-2000".
                String dob = view.getDayOfMonth() + "-" + month + "-" + view.getYear();
                if (edDOB != null) {
                    edDOB.setText(dob);
                }
                SettingsFragment.dob = dob;

            }

        }
    };


}
