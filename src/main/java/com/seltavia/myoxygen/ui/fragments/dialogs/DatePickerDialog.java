/*
 * Dialog for picking a reminder date and time that must lie in the future. A saved reminder string
 * passed in the arguments pre-sets the pickers. On Save, the picked moment is checked against the
 * clock and, if it is later, formatted and sent to a StringListener. One en-GB pattern is used
 * both to parse and to format, so output of formatSelectedTime can be passed back through
 * newInstance. The pickers are found in onCreateView, so the reading and setting methods work only
 * after the view exists.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DatePickerDialog extends DialogFragment implements View.OnClickListener {

    private TextViewPlus errorTextView;
    private DatePicker datePicker;
    private TimePicker timePicker;

    private StringListener listener;

    /**
     * Saved reminder in the pattern used by formatSelectedTime; null or empty means there is none.
     */
    private String reminderTime;

    public static DatePickerDialog newInstance(String reminderTime) {
        DatePickerDialog dialog = new DatePickerDialog();

        Bundle extras = new Bundle();
        extras.putString("intent.extra.datepickerdialog", reminderTime);

        dialog.setArguments(extras);

        return dialog;
    }

    /**
     * DatePicker's month is zero-based like GregorianCalendar's, so it passes through unchanged;
     * getCurrentHour is 0–23, seconds and milliseconds are zero, and the default time zone
     * applies.
     */
    private long getSelectedTimeMillis() {
        int month = datePicker.getMonth();
        int year = datePicker.getYear();
        int day = datePicker.getDayOfMonth();
        int hour = timePicker.getCurrentHour();
        int minute = timePicker.getCurrentMinute();

        //Get millis
        GregorianCalendar calendar = new GregorianCalendar(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    public String formatSelectedTime() {
        // A fixed locale keeps day names and the am/pm marker independent of the device language,
        // so parsing and formatting agree.
        Locale locale = new Locale("en", "GB");
        // hh is the 12-hour clock hour, made unambiguous by the aa marker.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE dd/MM/yyyy hh:mmaa", locale);

        long millis = getSelectedTimeMillis();
        return sdf.format(new Date(millis));
    }

    public void setListener(StringListener listener) {
        this.listener = listener;
    }

    public void setReminder(String reminderTime) {
        Locale locale = new Locale("en", "GB");
        SimpleDateFormat sdf = new SimpleDateFormat("EEE dd/MM/yyyy hh:mmaa", locale);

        try {
            // A string not in this pattern throws ParseException, which is printed and leaves the
            // pickers unchanged.
            Date reminderDate = sdf.parse(reminderTime);

            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(reminderDate);

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            datePicker.updateDate(year, month, day);

            // HOUR_OF_DAY gives 0–23, matching what setCurrentHour expects; for example, a parsed
            // 03:30 with the pm marker becomes hour 15.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The future check runs only when a listener is set; with none, Save just closes the
        // dialog. Cancel always closes it.
        if (v.getId() == R.id.saveButton) {
            if (listener != null) {
                long selectedTime = getSelectedTimeMillis();
                //Selected time must be in the future
                if(selectedTime <= System.currentTimeMillis()){
                    errorTextView.setText(getString(R.string.error_time_passed));
                    errorTextView.setVisibility(View.VISIBLE);
                    // Returning here keeps the dialog open so the time can be corrected.
                    return;
                }

                listener.onStringReceived(formatSelectedTime());
            }
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        reminderTime = getArguments().getString("intent.extra.datepickerdialog");

        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the dialog fragment adds the view itself.
        View rootView = inflater.inflate(R.layout.fragment_dialog_datepicker, container, false);

        // Needs a non-null dialog here; the background and outside-touch cancel are set now, and
        // the animation is set in onStart.
        Dialog dialog = getDialog();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);

        errorTextView = (TextViewPlus) rootView.findViewById(R.id.errorTextView);
        datePicker = (DatePicker) rootView.findViewById(R.id.datepicker);
        timePicker = (TimePicker) rootView.findViewById(R.id.timepicker);

        View saveButton = rootView.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);

        View cancelButton = rootView.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);

        // A saved reminder moves the pickers to it and reuses the error view to show it; otherwise
        // that view stays hidden until a validation error.
        if(reminderTime != null && reminderTime.length() > 0){
            setReminder(reminderTime);
            errorTextView.setText("Reminder saved for: " + reminderTime);
            errorTextView.setVisibility(View.VISIBLE);
        } else {
            errorTextView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            getDialog().getWindow().setWindowAnimations(R.style.DialogAnimation);
        }
    }

}
