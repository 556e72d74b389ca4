/*
 * Shows a full-screen dialog that asks for one of two values, depending on the mode passed to the
 * constructor. In MODE_MANU it asks for a derogation length of 1 to 24 hours from a spinner. In
 * MODE_ABSENCE it asks for an absence end date from a date picker. The constructor inflates the
 * layout, sets up only the widgets for that mode and hides the other one. The choice is kept in
 * derogHours or mSelectedDate until OK is pressed; OK passes it to the matching listener callback
 * and closes the dialog, while Cancel closes it without calling the listener.
 */
package com.lorvivik.tahoma.devices.views.AtlanticPassAPCZone;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.utils.DateUtils;

import java.util.Calendar;

public class AtlanticPassAPCDialog extends Dialog implements View.OnClickListener,
		DatePickerDialog.OnDateSetListener
{
	public interface AtlanticPassAPCDialogListener
	{
		void onAbsenceEndDateChanged(long date);

		void onDerogHoursChanged(int hours);
	}

	private TextView      mTitle, mDescription;
	private Button        mOk, mCancel;
	private TextView      mEndDate;
	private Spinner       spinner;
	private Calendar      mSelectedDate = null;
	/**
	 * Hours are kept one above the spinner position, so the default of 1 is position 0.
	 */
	private int           derogHours    = 1;
	// MODE_MANU = derogation hours, MODE_ABSENCE = absence end date
	private int           mMode         = AtlanticPassAPCZoneView.MODE_MANU;
	/**
	 * Can be null; OK then only dismisses the dialog.
	 */
	private AtlanticPassAPCDialogListener mListener     = null;

	public AtlanticPassAPCDialog(Context context, int mode, AtlanticPassAPCDialogListener listener)
	{
		super(context);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.device_dialog_atlantic_pass_apc_derog);
		mMode = mode;
		mListener = listener;
		mTitle = findViewById(R.id.title);
		mDescription = findViewById(R.id.description);
		mOk = findViewById(R.id.btn_ok);
		mCancel = findViewById(R.id.btn_cancel);
		mEndDate = findViewById(R.id.endDate);
		spinner = findViewById(R.id.spinner);
		mOk.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		if (mMode == AtlanticPassAPCZoneView.MODE_MANU) {
			String[] values = Tahoma.CONTEXT.getResources().getStringArray(
					R.array.alfea_derogation_time);
			// The first entry gets the singular unit text and entries 1 to 23 get the plural one.
			// The loop reads index 23, so the string array needs at least 24 items.
			values[0] = values[0].replace(
					"${hours}",
					Tahoma.CONTEXT.getResources().getString(
							R.string.vendor_atlantic_atlantic_js_manuel_heure));
			for (int i = 1; i < 24; i++) {
				values[i] = values[i].replace(
						"${hours}",
						Tahoma.CONTEXT.getResources().getString(
								R.string.vendor_atlantic_atlantic_js_manuel_heures));
			}
			// Both overrides cast the row to TextView, which works because both platform row
			// layouts used here are a single TextView; they center the label in the closed spinner
			// and in the drop-down.
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
					getContext(), android.R.layout.simple_dropdown_item_1line,
					values) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v).setGravity(Gravity.CENTER);
					return v;
				}

				@Override
				public View getDropDownView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getDropDownView(position, convertView,
							parent);
					((TextView) v).setGravity(Gravity.CENTER);
					return v;
				}
			};
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			// Shows the current derogHours, for example 1 selects position 0.
			spinner.setSelection(derogHours - 1);
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> paramAdapterView,
						View paramView, int position, long paramLong) {
					// Maps position back to hours: position 0 gives 1 hour and position 23 gives
					// 24.
					derogHours = position + 1;
				}

				@Override
				public void onNothingSelected(AdapterView<?> paramAdapterView) {

				}
			});
			mEndDate.setVisibility(View.GONE);
		}
		else if (mMode == AtlanticPassAPCZoneView.MODE_ABSENCE)
		{
			mTitle.setText(R.string.vendor_atlantic_atlantic_js_holiday_title);
			mDescription.setText(R.string.vendor_atlantic_atlantic_js_holiday_holidaysattention);
			mEndDate.setVisibility(View.VISIBLE);
			mEndDate.setOnClickListener(this);
			// The field is still null here, so the end date starts at the current time until
			// setDate or the picker replaces it.
			if (mSelectedDate == null)
				mSelectedDate = Calendar.getInstance();
			setEndDateText();
			spinner.setVisibility(View.GONE);
		}
	}

	/**
	 * Clamps to 1..24 before selecting, for example 0 becomes 1 and 30 becomes 24, so the spinner
	 * position stays in range.
	 */
	public void setDerogationHours(int hours)
	{
		derogHours = hours;
		if (derogHours < 1)
			derogHours = 1;
		else if (derogHours > 24)
			derogHours = 24;
		spinner.setSelection(derogHours - 1);
	}

	public void setDate(long aDate)
	{
		if (mSelectedDate == null)
			mSelectedDate = Calendar.getInstance();
		// Clearing first resets every field before the timestamp is applied.
		mSelectedDate.clear();
		mSelectedDate.setTimeInMillis(aDate);
		setEndDateText();
	}

	private void setEndDateText()
	{
		mEndDate.setText(DateUtils.getFormattedDateWithYear(mSelectedDate.getTimeInMillis()));
	}

	@Override
	public void onClick(View view)
	{
		// Dispatches on the clicked view's id: the two buttons and the end-date text.
		switch (view.getId()) {

			case R.id.btn_ok:
				if (mMode == AtlanticPassAPCZoneView.MODE_ABSENCE) {
					if (mListener != null)
						mListener.onAbsenceEndDateChanged(mSelectedDate.getTimeInMillis());
				}
				else if (mMode == AtlanticPassAPCZoneView.MODE_MANU) {
					if (mListener != null)
						mListener.onDerogHoursChanged(derogHours);
				}
				dismiss();
				break;
			case R.id.btn_cancel:
				dismiss();
				break;
			case R.id.endDate: {
				// The picker is limited to between now plus MIN_DAY_DIFFERENCE milliseconds and
				// one year from now, and opens on the currently selected day.
				Calendar maxDate = Calendar.getInstance();
				maxDate.add(Calendar.YEAR, 1);
				Calendar minDate = Calendar.getInstance();
				minDate.add(Calendar.MILLISECOND, AtlanticPassAPCZoneView.MIN_DAY_DIFFERENCE);

				int year = mSelectedDate.get(Calendar.YEAR);
				// Calendar.MONTH counts from 0, the same numbering that DatePickerDialog expects.
				int monthOfYear = mSelectedDate.get(Calendar.MONTH);
				int dayOfMonth = mSelectedDate.get(Calendar.DAY_OF_MONTH);


				DatePickerDialog datePicker = new DatePickerDialog(getContext(), this, year, monthOfYear,
						dayOfMonth);
				datePicker.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
				datePicker.getDatePicker().setMinDate(minDate.getTimeInMillis());

				datePicker.show();
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
	{
		// Builds a fresh calendar from the picker's fields. clear() zeroes the time, so the result
		// is local midnight of the chosen day. The listener only gets it when OK is pressed.
		Calendar tmpDate = Calendar.getInstance();
		tmpDate.clear();
		tmpDate.set(Calendar.DAY_OF_MONTH, view.getDayOfMonth());
		tmpDate.set(Calendar.MONTH, view.getMonth());
		tmpDate.set(Calendar.YEAR, view.getYear());
		mSelectedDate = tmpDate;
		setEndDateText();
	}


	@Override
	public void show()
	{
		super.show();

		WindowManager.LayoutParams lp;

		lp = new WindowManager.LayoutParams();

		Window window;
		window = getWindow();
		// Copies the window's current attributes and overrides only width and height, so the
		// dialog fills the screen in both directions.
		lp.copyFrom(window.getAttributes());

		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;

		window.setAttributes(lp);
	}

}
