/*
 * Dialog fragment that shows a time picker preset to an hour and minute given by the caller, or to
 * the current time, and forwards the chosen time to a listener. Callers supply the preset and the
 * listener through setListener before the dialog is created.
 */
package com.lorvivik.tahoma.ui.customview;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private TimePickerDialog.OnTimeSetListener mListener;

  /**
   * The value -1 marks the preset as unset; if either field is still -1 when the dialog is built,
   * both are replaced by the current time.
   */
  private int initHour = -1;

  private int initMin = -1;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Unset (-1) initial values mean the current time is expected.
    if (!(initHour != -1 && initMin != -1)) {
      final Calendar c = Calendar.getInstance();
      initHour = c.get(Calendar.HOUR_OF_DAY);
      initMin = c.get(Calendar.MINUTE);
    }
    // Create a new instance of TimePickerDialog and return it
    return new TimePickerDialog(getActivity(), this, initHour, initMin,
        DateFormat.is24HourFormat(getActivity()));
  }

  /**
   * Must run before onCreateDialog for the preset to take effect; passing -1 for either value
   * falls back to the current time.
   */
  public void setListener(int hour, int min, TimePickerDialog.OnTimeSetListener listener) {
    initHour = hour;
    initMin = min;
    mListener = listener;
  }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // When no listener is set, the chosen time is dropped.
        if (mListener != null) {
            mListener.onTimeSet(view, hourOfDay, minute);
        }
    }
}
