/*
 * Compound view that lets the user choose when an action runs: at a fixed clock time, or at
 * sunrise or sunset shifted by up to two hours either way. Tapping one of three selector bullets
 * sets selectedMode (0 time, 1 sunrise, 2 sunset). Tapping the time text opens a picker that
 * updates hour and min, and moving either seek bar updates the shared offset fields. Callers read
 * the result through getTotalMinutes, getDawnDusk and isDawn, and initWithFragmentManager must be
 * called before the time text is tapped.
 */
package com.lorvivik.tahoma.fragment.calendar.action;

import android.app.FragmentManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.drarefen.epos.models.DawnDuskTime;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.helper.TimelineHelper;
import com.lorvivik.tahoma.ui.customview.TimePickerFragment;
import com.lorvivik.tahoma.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActionTimeView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	
	/**
	 * Order matters: selectSelector uses each bullet's index here as selectedMode, so time,
	 * sunrise and sunset map to 0, 1 and 2.
	 */
	List<ImageView> mSelectorList = new ArrayList<ImageView>(3);
	
	private ImageView mSelectorTime, mSelectorSunrise, mSelectorSunset;
	
	private TextView mTimeTime, mTimeSunrise, mTimeSunset, mTimeSunriseOffset, mTimeSunsetOffset;
	
	private SeekBar mSeekSunrise, mSeekSunset;
	
	int selectedMode = 0;
	
	private FragmentManager mFragmentManager;
	
	public ActionTimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public ActionTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ActionTimeView(Context c){
		super(c);
		init();
	}
	
	private void init(){
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.layout_selecttime, this, true);
		
		mSelectorTime = (ImageView) findViewById(R.id.iv_selector_time);
		mSelectorSunrise = (ImageView) findViewById(R.id.iv_selector_sunrise);
		mSelectorSunset = (ImageView) findViewById(R.id.iv_selector_sunset);
		
		mSelectorTime.setOnClickListener(this);
		mSelectorSunrise.setOnClickListener(this);
		mSelectorSunset.setOnClickListener(this);
		
		mSelectorList.add(mSelectorTime);
		mSelectorList.add(mSelectorSunrise);
		mSelectorList.add(mSelectorSunset);
		
		mTimeTime = (TextView) findViewById(R.id.tv_time_time);
		mTimeSunrise = (TextView) findViewById(R.id.tv_time_sunrise);
		mTimeSunset = (TextView) findViewById(R.id.tv_time_sunset);
				
		// Each array is read as hour at index 0 and minute at index 1 to build the sunrise and
		// sunset labels.
		int[] mTrueDawnTime = TimelineHelper.getDawnTime();
		int[] mTrueDuskTime = TimelineHelper.getDuskTime();
		
		String mDate = DateUtils.getFormattedTime(Calendar.getInstance().getTimeInMillis());
		String mSunrise = Tahoma.CONTEXT.getString(R.string.connexoon_sunrise) + " " + getTimeText(mTrueDawnTime[0], mTrueDawnTime[1]);
		String mSunset = Tahoma.CONTEXT.getString(R.string.connexoon_sunset) + " " + getTimeText(mTrueDuskTime[0], mTrueDuskTime[1]);
								
		mTimeTime.setText(mDate);
		mTimeSunrise.setText(mSunrise);
		mTimeSunset.setText(mSunset);
		mTimeTime.setOnClickListener(this);
		
		mTimeSunriseOffset = (TextView) findViewById(R.id.tv_time_sunrise_offset);
		mTimeSunsetOffset = (TextView) findViewById(R.id.tv_time_sunset_offset);
		mTimeSunriseOffset.setText(getTimeText(0, 0));
		mTimeSunsetOffset.setText(getTimeText(0, 0));		
		
		mSeekSunrise = (SeekBar) findViewById(R.id.seek_sunrise);
		mSeekSunset  = (SeekBar) findViewById(R.id.seek_sunset);
		
		// A range of 240 with the thumb at 120 gives one step per minute, from two hours before
		// the event to two hours after.
		mSeekSunrise.setMax(240);
		mSeekSunset.setMax(240);
		
		mSeekSunrise.setProgress(120);
		mSeekSunset.setProgress(120);
					
		mSeekSunrise.setOnSeekBarChangeListener(this);
		mSeekSunset.setOnSeekBarChangeListener(this);
		
		// Starting hour and min at the current time gives getTotalMinutes a value without opening
		// the picker and seeds the picker with now.
		Calendar cal = Calendar.getInstance();
		hour = cal.get(Calendar.HOUR_OF_DAY);
		min = cal.get(Calendar.MINUTE);
	}
	
	public void initWithFragmentManager(FragmentManager fm){
		mFragmentManager = fm;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_selector_time:
			selectSelector(mSelectorTime);
			break;
		case R.id.iv_selector_sunrise:
			selectSelector(mSelectorSunrise);
			// Tapping sunrise or sunset also records which event the offset applies to, as read by
			// isDawn.
			isDawn = true;
			break;
			
		case R.id.iv_selector_sunset:
			selectSelector(mSelectorSunset);
			isDawn = false;
			break;
		case R.id.tv_time_time:
			openTimeSelector();
			break;
		default:
			break;
		}
	}
	
	private int hour, min, hourOffset, minOffset;
	private boolean isDawn = true;
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// progress 120 is the middle of the bar (no offset), 0 and 240 are -2h and +2h
		boolean isMiddle = progress == 120;
		boolean isPositive = progress > 120;
		
		// Example: progress 195 is 75 past the middle, giving hours 1, mins 15, text "+01h15" and
		// offsets 1 and 15; progress 30 gives "-01h30" with offsets -1 and -30.
		int hours = isPositive ? (progress - 120)/60 : (120 - progress)/60;
		int mins  = isPositive ? (progress - 120)%60 : (120 - progress)%60;
		
		String sign = isMiddle ? "" : isPositive ? "+" : "-";
		String timeText = sign + getTimeText(hours, mins);
		
		if(isMiddle){
			sign = "";
			timeText = sign + getTimeText(0, 0);
			hourOffset = 0;
			minOffset  = 0;
		} else if(progress == 0){
			sign = "-";
			timeText = sign + getTimeText(2, 0);
			hourOffset = -2;
			minOffset  = 0;
		} else {
			// Below the middle, both hour and minute offsets are stored as negative numbers.
			hourOffset = isPositive ? hours : -hours;
			minOffset  = isPositive ? mins : -mins;
		}
		
		// Both bars write into the same hourOffset and minOffset, so only the bar moved last
		// counts, and it also switches isDawn to its own event.
		if(seekBar.getId() == R.id.seek_sunrise){
			isDawn = true;
			mTimeSunriseOffset.setText(timeText);
		} else {
			isDawn = false;
			mTimeSunsetOffset.setText(timeText);
		}
	}
	
	private void selectSelector(ImageView sel){
		int mode = 0;
		
		for(ImageView iv : mSelectorList){
			boolean b = iv.getId() == sel.getId();
			iv.setImageResource(b ? R.drawable.bullet_scenario_selected : R.drawable.bullet_scenario_unselected);
			if(b)mode = mSelectorList.indexOf(iv);
		}
		
		selectedMode = mode;
	}
	
	/**
	 * Pads single digits to two, e.g. (7, 5) gives "07h05".
	 */
	private String getTimeText(int hour, int min){
		String h = hour < 10 ? "0"+hour : hour+"";
		String m = min < 10 ? "0"+min : min+"";
		
		return h+"h"+m;
	}
	
	private void openTimeSelector(){
		TimePickerFragment picker = new TimePickerFragment();
		picker.setListener(hour, min, new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int h, int m) {
				
				hour = h;
				min  = m;
				mTimeTime.setText(getTimeText(hour, min));
			}
		});
		// mFragmentManager must already be set through initWithFragmentManager.
		picker.show(mFragmentManager, "TimePicker");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	/**
	 * Fixed time is returned as minutes after midnight, e.g. 07:30 gives 450; sunrise and sunset
	 * modes return 0 and rely on getDawnDusk instead.
	 */
	public int getTotalMinutes(){
		if(selectedMode == 0){
			return hour*60 + min;
		} else { //dawnDusk
			return 0;
		}
	}
	
	/**
	 * Null in fixed-time mode; otherwise it carries the offset left by whichever bar was moved
	 * last.
	 */
	public DawnDuskTime getDawnDusk(){
		if(selectedMode != 0){
			return new DawnDuskTime(hourOffset, minOffset, -1L);
		}
		return null;
	}
	
	public boolean isDawn(){
		return isDawn;
	}
}
