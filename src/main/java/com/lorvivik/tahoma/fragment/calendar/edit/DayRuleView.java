/*
 * Lets the user choose how a calendar day applies: on one date only, on chosen weekdays between a
 * start and an optional end, every day, or not yet. init inflates the layout and wires the seven
 * weekday toggles and two date-picker buttons; touching either kind switches the mode to
 * recurrence. Callers seed it with setCurrentDayDate, then setRule, and read getDayMask, the date
 * getters and the mode checks. mCalendarStart is shared by those setters and the start picker;
 * mCalendarEnd stays null, meaning no end, until setRule or the end picker sets it, and the
 * picker's clear button nulls it again.
 */
package com.lorvivik.tahoma.fragment.calendar.edit;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.drarefen.epos.models.CalendarRule;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.utils.ColorUtils;
import com.lorvivik.tahoma.utils.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DayRuleView extends LinearLayout {

    public static final String TAG = "DayTypeSelectView";

    /**
     * Show only on
     */
    private RadioButton     mOnlyOn;
    /**
     * Show with recurrence
     */
    private RadioButton     mWithRec;
    /**
     * Show all days
     */
    private RadioButton     mEveryday;
    /**
     * When checked, canCreateRule and shouldCreateRule return false.
     */
    private RadioButton     mNotyet;

    private EditText        mStartDate;
    private EditText        mEndDate;
    private ImageButton     mFromImgBtn;
    private ImageButton     mToImgBtn;

    /**
     * Live start of the rule; getStartDate hands out this same object, so changes made by the
     * caller show up here.
     */
    private Calendar        mCalendarStart;
    /**
     * Null means no end date, so getEndDate can return null.
     */
    private Calendar        mCalendarEnd;
    private Calendar        mCurrentDate;
    private DateFormat      dateFormatter;

    /**
     * Parallel to mDays: the toggle at index i stands for the weekday at mDays index i, Monday
     * first.
     */
    private List<CheckedTextView> mDayViews = new ArrayList<>(8);

    private ArrayList<Integer> mDays = new ArrayList<>();
	/**
	 * Captured once when the view is built and returned unchanged by getTime.
	 */
	private long time = Calendar.getInstance().getTimeInMillis();

    /**
     * Source of the day and month shown in the only-on label.
     */
    private Date current_day_date = new Date();

	private String calendarDayOid;

    public DayRuleView(Context context) {
        super(context);
        init();
    }

    public DayRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DayRuleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attach set to true puts the layout inside this view, so the findViewById
        // calls below can find its children.
        mInflater.inflate(R.layout.view_day_rule_view, this, true);

        mOnlyOn = (RadioButton) findViewById(R.id.rb_only);
        mWithRec = (RadioButton) findViewById(R.id.rb_recurrance);
        mEveryday = (RadioButton) findViewById(R.id.rb_everyday);
        mNotyet = (RadioButton) findViewById(R.id.rb_notyet);

        mStartDate = (EditText) findViewById(R.id.etxt_fromdate);
        mEndDate = (EditText) findViewById(R.id.etxt_todate);

        mFromImgBtn = (ImageButton) findViewById(R.id.calendar_from);
        mToImgBtn = (ImageButton) findViewById(R.id.calendar_to);

        // Added Monday to Sunday, the same order as mDays below, so getDays can map a toggle to
        // its weekday by index.
        mDayViews.add((CheckedTextView) findViewById(R.id.tv_monday));
        mDayViews.add((CheckedTextView) findViewById(R.id.tv_tuesday));
        mDayViews.add((CheckedTextView) findViewById(R.id.tv_wednesday));
        mDayViews.add((CheckedTextView) findViewById(R.id.tv_thursday));
        mDayViews.add((CheckedTextView) findViewById(R.id.tv_friday));
        mDayViews.add((CheckedTextView) findViewById(R.id.tv_saturday));
        mDayViews.add((CheckedTextView) findViewById(R.id.tv_sunday));

        for(CheckedTextView dayView: mDayViews){
            dayView.setOnClickListener(m_btn_days_switch_listener);
        }
        mDays.add(Calendar.MONDAY);
        mDays.add(Calendar.TUESDAY);
        mDays.add(Calendar.WEDNESDAY);
        mDays.add(Calendar.THURSDAY);
        mDays.add(Calendar.FRIDAY);
        mDays.add(Calendar.SATURDAY);
        mDays.add(Calendar.SUNDAY);

        mFromImgBtn.setOnClickListener(m_btn_calendar_listener);
        mToImgBtn.setOnClickListener(m_btn_calendar_listener);

        // Must exist before the start field is filled on the next lines; every date field in this
        // view uses this day-month-year pattern.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", DateUtils.locale);
        mCurrentDate = Calendar.getInstance();
        // Starts at now; mCalendarEnd is left null here so the end date begins open.
        mCalendarStart = Calendar.getInstance();

        mStartDate.setText(dateFormatter.format(mCalendarStart.getTime()));

        updateCurrentDate();
    }

    private View.OnClickListener m_btn_days_switch_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Picking a weekday implies the recurrence mode, so its radio button is checked as
            // well.
            CheckedTextView dayView = (CheckedTextView) v;
            setButtonSelected(dayView);
            mWithRec.setChecked(true);
        }
    };

    /**
     * Flips the toggle rather than setting it: an unchecked day becomes checked with the filled
     * blue style and white text, and a checked one returns to the grey outline. getDays reads only
     * the checked state.
     */
    private void setButtonSelected(final CheckedTextView dayView) {
        if(!dayView.isChecked()){
            dayView.setBackgroundResource(R.drawable.round_btn_blue_fill_pouce);
            dayView.setTextColor(ColorUtils.getColorFromRes(R.color.white));
            dayView.setChecked(true);
        }else{
            dayView.setTextColor(ColorUtils.getColorFromRes(R.color.text_dark));
            dayView.setBackgroundResource(R.drawable.round_btn_grey_outlined_pouce);
            dayView.setChecked(false);
        }
    }

    private View.OnClickListener m_btn_calendar_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons switch to the recurrence mode first; the flag passed to
            // showCalendarDialog picks the start date (true) or the end date (false).
            switch (v.getId()){
                case R.id.calendar_from:
                    mWithRec.setChecked(true);
                    showCalendarDialog(true);
                    break;
                case R.id.calendar_to:
                    mWithRec.setChecked(true);
                    showCalendarDialog(false);
                    break;
            }
        }
    };

    /**
     * Fills the {DD MM} placeholder of the only-on label with the day and month of
     * current_day_date, for example 05-03 for the fifth of March, and refreshes the start field
     * from mCalendarStart.
     */
    private void updateCurrentDate() {
        String dayMonth = DateUtils.getFormattedTime("dd-MM", current_day_date.getTime(), null);
        String string_specific_text = Tahoma.CONTEXT.getString(R.string.agenda_edit_rule_specific_create).replace("{DD MM}", dayMonth);
        mOnlyOn.setText(string_specific_text);
        mStartDate.setText(dateFormatter.format(mCalendarStart.getTime()));
    }

	/**
	 * Adds up the DayMask value of each selected weekday. getDays yields each weekday at most
	 * once, so each value is counted once; Monday and Friday give the Monday value plus the Friday
	 * value. The first-iteration branch gives the same result as the plain sum.
	 */
	public int getDayMask(){
        int day_mask = 0;

        for (int dayNumber : getDays()) {
            if(day_mask == 0)
                day_mask = CalendarRuleWeekly.DayMask.fromCalendarDay(dayNumber).getValue();
            else
                day_mask = day_mask + CalendarRuleWeekly.DayMask.fromCalendarDay(dayNumber).getValue();
        }

        return day_mask;
    }

    /**
     * Returns the live object, not a copy.
     */
    public Calendar getStartDate(){
        return mCalendarStart;
    }

    public Calendar getEndDate(){
        return mCalendarEnd;
    }

    public Calendar getCurrentDate(){
        return mCurrentDate;
    }

    /**
     * Returns all seven weekdays when every day is checked or when no toggle is checked; otherwise
     * it returns the checked toggles, mapped by index to mDays. The toggles are read whatever mode
     * is checked, so only-on with no toggles still yields all seven.
     */
    private ArrayList<Integer> getDays(){
        ArrayList<Integer> days = new ArrayList<>();
        if(mEveryday.isChecked()){
            days.addAll(mDays);
        } else{
            int idx = 0;
            for (CheckedTextView dayView : mDayViews) {
                if(dayView.isChecked())
                    days.add(mDays.get(idx));
                idx++;
            }

            if(days.size() == 0)
                days.addAll(mDays);
        }

        return days;
    }

	/**
	 * Same result as shouldCreateRule.
	 */
	public boolean canCreateRule() {
    	return !mNotyet.isChecked();
    }

	/**
	 * Same result as shouldCreateSpecific.
	 */
	public boolean isSpecific() {
    	return mOnlyOn.isChecked();
	}

    /**
     * Set true by setRule for a weekly rule and never reset.
     */
    private boolean isWeeklyRule = false;

    public boolean isEditWeeklyRule() {
        return isWeeklyRule;
    }

    public long getTime() {
        return time;
    }

    /**
     * Overwrites mCalendarStart with the given date. It has to run before setRule, or it replaces
     * the start date that setRule loads.
     */
    public void setCurrentDayDate(Date current_day_date) {
        this.current_day_date = current_day_date;

        mCurrentDate.setTime(current_day_date);
        mCalendarStart.setTime(current_day_date);

        updateCurrentDate();
    }

    /**
     * A weekly rule loads its days and dates into the controls; any other rule locks the
     * recurrence controls and forces the only-on mode. Day toggles are flipped, so they show the
     * rule's days only if they start unchecked.
     */
    public void setRule(CalendarRule rule) {
        if (rule instanceof  CalendarRuleWeekly){
            isWeeklyRule = true;

            CalendarRuleWeekly weekly_rule = (CalendarRuleWeekly) rule;
            //Days
            if(weekly_rule.getParsedDayMask() == CalendarRuleWeekly.DayMask.AllDays.getValue()){
                mEveryday.setChecked(true);
            } else{
                mWithRec.setChecked(true);

                List<CalendarRuleWeekly.DayMask> dayMasks =
                        CalendarRuleWeekly.DayMask.getDayMaskListFromParsedMask(weekly_rule.getParsedDayMask());

                for (CalendarRuleWeekly.DayMask dayMask : dayMasks) {
                    if(dayMask == CalendarRuleWeekly.DayMask.Monday){
                        setButtonSelected(mDayViews.get(0));
                    } else if(dayMask == CalendarRuleWeekly.DayMask.Tuesday){
                        setButtonSelected(mDayViews.get(1));
                    } else if(dayMask == CalendarRuleWeekly.DayMask.Wednesday){
                        setButtonSelected(mDayViews.get(2));
                    } else if(dayMask == CalendarRuleWeekly.DayMask.Thursday){
                        setButtonSelected(mDayViews.get(3));
                    } else if(dayMask == CalendarRuleWeekly.DayMask.Friday){
                        setButtonSelected(mDayViews.get(4));
                    } else if(dayMask == CalendarRuleWeekly.DayMask.Saturday){
                        setButtonSelected(mDayViews.get(5));
                    } else if(dayMask == CalendarRuleWeekly.DayMask.Sunday){
                        setButtonSelected(mDayViews.get(6));
                    }
                }
            }
            //Start date
            mCalendarStart.set(Calendar.YEAR, rule.getStartYear());
            // The rule's months count from 1 while Calendar counts from 0, so month 3 becomes
            // Calendar.MONTH 2, which is March. Seconds and milliseconds keep whatever
            // mCalendarStart already held.
            mCalendarStart.set(Calendar.MONTH, rule.getStartMonth()-1);
            mCalendarStart.set(Calendar.DAY_OF_MONTH, rule.getStartDay());
            mCalendarStart.set(Calendar.HOUR_OF_DAY, rule.getStartTimeHours());
            mCalendarStart.set(Calendar.MINUTE, rule.getStartTimeMinutes());
            mStartDate.setText(dateFormatter.format(mCalendarStart.getTime()));
            //end date
            if(rule.getEndYear() != CalendarRule.DATE_INFINIT){
                mCalendarEnd = Calendar.getInstance();
                mCalendarEnd.set(Calendar.YEAR, rule.getEndYear());
                mCalendarEnd.set(Calendar.MONTH, rule.getEndMonth()-1);
                mCalendarEnd.set(Calendar.DAY_OF_MONTH, rule.getEndDay());
                mCalendarEnd.set(Calendar.HOUR_OF_DAY, rule.getEndTimeHours());
                mCalendarEnd.set(Calendar.MINUTE, rule.getEndTimeMinutes());

                mEndDate.setText(dateFormatter.format(mCalendarEnd.getTime()));
            }

        } else{
            // The not-yet button and the date text fields stay enabled here.
            mEveryday.setEnabled(false);
            mWithRec.setEnabled(false);
            mFromImgBtn.setEnabled(false);
            mToImgBtn.setEnabled(false);
            for (CheckedTextView dayView : mDayViews) {
                dayView.setEnabled(false);
            }
            mOnlyOn.setChecked(true);
        }
    }

    public void hideNotYet(){
        // Hiding does not uncheck it, so canCreateRule still follows its checked state.
        mNotyet.setVisibility(View.GONE);
    }

    public boolean shouldCreateSpecific(){
        return mOnlyOn.isChecked();
    }

	public boolean shouldCreateRule() {
    	return !mNotyet.isChecked();
	}

    /**
     * This method show the datepicker depending on the value of isFromCalendar boolean
     * @param isFromCalendar true to pick the start date, false to pick the end date
     */
    private void showCalendarDialog(final boolean isFromCalendar) {
        // Both bounds start at now. The start picker allows dates from today up to the day before
        // the end date, or up to three years ahead when there is no end. The end picker allows
        // dates from the day after the start to three years from today; for a start of 10 May the
        // earliest end is 11 May.
        final Calendar minDate = Calendar.getInstance();
        final Calendar maxDate = Calendar.getInstance();
        if (isFromCalendar){
            if (mCalendarEnd != null){
                maxDate.setTime(mCalendarEnd.getTime()); // Get endDate
                maxDate.add(Calendar.DATE, -1); // One day before
            } else
                maxDate.add(Calendar.YEAR, 3);
        } else {
            minDate.setTime(mCalendarStart.getTime()); // get startDate
            minDate.add(Calendar.DATE, 1); // give next day
            maxDate.add(Calendar.YEAR, 3); // three years later from today
        }
        // Date initially shown in the picker
        final Calendar date = isFromCalendar ? mCalendarStart
                : mCalendarEnd == null ? minDate : mCalendarEnd;

        // The picker opens on the current start, on the current end, or on the day after the start
        // when no end is set. The chosen date is stored at midnight, with seconds kept from the
        // calendar being set; an end date with no calendar yet gets a new one first. Picker months
        // are zero-based like Calendar, so unlike setRule no shift is needed.
        DatePickerDialog mDatePickerDialog= new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                if (isFromCalendar){
                    mCalendarStart.set(year, monthOfYear, dayOfMonth,
                            0, 0);
                    mStartDate.setText(dateFormatter.format(mCalendarStart.getTime()));
                } else {
                    if (mCalendarEnd == null)
                        mCalendarEnd = Calendar.getInstance();
                    mCalendarEnd.set(year, monthOfYear, dayOfMonth,
                            0, 0);
                    mEndDate.setText(dateFormatter.format(mCalendarEnd.getTime()));
                }
            }
        },
                date.get(Calendar.YEAR),
                date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH));
        // Only the end picker gets a clear button, which nulls mCalendarEnd and shows the
        // permanent label, so getEndDate then returns null.
        if (!isFromCalendar)
            mDatePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getContext().getString(R.string.tahoma_view_dashboard_dashboard_js_dashboard_clear), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mCalendarEnd = null;
                    mEndDate.setText(R.string.tahoma_view_agenda_agenda_js_dayschedule_permanent);
                }
            });
		DatePicker datePicker = mDatePickerDialog.getDatePicker();
		// The bounds are applied to the picker widget before the dialog is shown.
		datePicker.setMinDate(minDate.getTimeInMillis());
		datePicker.setMaxDate(maxDate.getTimeInMillis());
        mDatePickerDialog.show();
    }

}
