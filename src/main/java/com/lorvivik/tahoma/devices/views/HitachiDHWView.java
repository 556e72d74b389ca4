/*
 * Builds the control panel for a HitachiDHW device. The user picks one of three modes on radio
 * buttons and a target temperature on a slider that spans 30 to 70; high-demand and off also take
 * a date and time chosen in a dialog. initializeWithAction must run after onFinishInflate has
 * bound the controls: it loads the mode and temperature from the device's current state or from an
 * existing action, then calls setState to redraw the controls. The fields mState, mTemperature and
 * time are written by the slider listener, the chooser's OK button and initialization, and are
 * read by getCommand, getLabelActionGroup and the getters.
 */
package com.lorvivik.tahoma.devices.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.HitachiAirToWaterMainComponent;
import com.drarefen.epos.device.overkiz.HitachiDHW;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DelayedCommandsSchedulingTrigger;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.widgets.BarSliderHItachi;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HitachiDHWView extends RelativeLayout implements DeviceView {
	/**
	 * Shared by showDialog and showChooser. Each one replaces the reference, and its button
	 * handlers dismiss whichever dialog was opened last.
	 */
	private Dialog mDialog;

	private View.OnClickListener mOnClickListener;
	/**
	 * Copies the slider value into mTemperature on every change, so getCommand sees the latest
	 * value without any confirm step.
	 */
	private BarSliderHItachi.IBarHitachiChangedListener mOnBarChangedListener;

	// Controls
	private RadioButton mStandard, mHighDemand, mOff;
	private TextView mTemp, mTime;
	private BarSliderHItachi mBar;
	private ImageView mStateImage1;
	private ImageView mStateImage2;

	// State
	private EPOSDevicesStates.HitachiDHWState mState;

	/**
	 * Set only by initializeWithAction; showDialog's OK handler reads its label.
	 */
	HitachiDHW dhw;
	/**
	 * Target temperature passed to the command and the label. A value of 0 means unset, and the
	 * slider position is then left untouched.
	 */
	private float mTemperature = 0;
	/**
	 * Shown only in mTemp, and read from the device only when no action is given; otherwise it
	 * keeps its default.
	 */
	private float mTemperatureDHW = 0;

	/**
	 * Committed moment shown in mTime and returned by getTime. initializeWithAction replaces it
	 * with one hour from now, or with the scheduled trigger's time.
	 */
	private Calendar time = Calendar.getInstance();
	private DatePicker datePicker;
	private TimePicker timePicker;
	private SimpleDateFormat dateFormatter;
	/**
	 * True when the steer type is not execution. In that case the mode is forced to OFF, two
	 * buttons are disabled and setDate stops writing mTime.
	 */
	private boolean isNotExecution = false;
	private HitachiAirToWaterMainComponent mainCompo;
	/**
	 * Working copy used while the chooser is open. It starts as time, a new value from the picker
	 * replaces it, and OK copies it back to time.
	 */
	private Calendar sTime = null;

	public HitachiDHWView(Context context) {
		super(context);

		init();
	}

	public HitachiDHWView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public HitachiDHWView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init();
	}

	/**
	 * Runs from every constructor before the children are inflated, so listeners are created here
	 * but only attached in onFinishInflate.
	 */
	private void init() {
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		dateFormatter = new SimpleDateFormat("HH:mm dd/MM/yyyy", DateUtils.locale);

		mOnBarChangedListener = new BarSliderHItachi.IBarHitachiChangedListener() {
			@Override
			public void onChanged() {
				mTemperature = mBar.getPositionInTemperature();

				// The parent must be a TouchLinearLayout, as the cast requires.
				DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
			}
		};

		mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Standard applies at once. High demand and off go through the chooser, which sets
				// mState only when its OK is pressed.
				switch (v.getId()) {
					case R.id.radioButton_standard:
						mState = EPOSDevicesStates.HitachiDHWState.STANDARD;
						setState();
						break;
					case R.id.radioButton_highdemand:
						// Undoes the check the click just made, so the button is checked only when
						// the chooser's OK sets it.
						if (mState != EPOSDevicesStates.HitachiDHWState.HIGH_DEMAND) {
							mHighDemand.setChecked(false);
						}
						showChooser(getContext(), EPOSDevicesStates.HitachiDHWState.HIGH_DEMAND);
						break;
					case R.id.radioButton_of:
						if (mState != EPOSDevicesStates.HitachiDHWState.OFF) {
							mOff.setChecked(false);
						}
						showChooser(getContext(), EPOSDevicesStates.HitachiDHWState.OFF);
						break;
				}

				DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
			}
		};
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mStandard = (RadioButton) findViewById(R.id.radioButton_standard);
		mHighDemand = (RadioButton) findViewById(R.id.radioButton_highdemand);
		mOff = (RadioButton) findViewById(R.id.radioButton_of);
		mTime = (TextView) findViewById(R.id.text_date);
		mTemp = (TextView) findViewById(R.id.txt_temperature);
		mBar = (BarSliderHItachi) findViewById(R.id.BarSliderHItachi1);

		mStateImage1 = (ImageView) findViewById(R.id.img_centre_state1);
		mStateImage2 = (ImageView) findViewById(R.id.img_centre_state2);

		mStandard.setOnClickListener(mOnClickListener);
		mHighDemand.setOnClickListener(mOnClickListener);
		mOff.setOnClickListener(mOnClickListener);
		mBar.registerListener(mOnBarChangedListener);
	}

	/**
	 * mState must be set before this call, because a switch on a null enum throws. mStateImage1 is
	 * hidden first and shown again only for HIGH_DEMAND. The OFF branch leaves the bar's enabled
	 * state and its text and arrow as they were.
	 */
	private void setState() {
		mStateImage1.setVisibility(GONE);
		switch (mState) {
			case STANDARD:
				mStandard.setChecked(true);
				mHighDemand.setChecked(false);
				mOff.setChecked(false);
				mTime.setVisibility(GONE);
				mStateImage2.setImageResource(R.drawable.view_hitachi_icon_heat);
				mBar.setEnabled(true);
				mBar.setStickToArrow(true);
				mBar.setFilled(Tahoma.CONTEXT.getResources().getColor(R.color.lorvivik_device_red));
				mBar.setTrackerEnabledAndInvalidate(true);
				mBar.hideTextAndArrow(false);
				mBar.invalidate();

				break;
			case HIGH_DEMAND:
				mStandard.setChecked(false);
				mHighDemand.setChecked(true);
				mOff.setChecked(false);
				mTime.setVisibility(VISIBLE);
				mStateImage1.setVisibility(VISIBLE);
				mStateImage2.setImageResource(R.drawable.view_hitachi_icon_heat);
				mBar.setStickToArrow(true);

				mBar.setFilled(Color.parseColor("#80E52C14"));
				mBar.setTrackerEnabledAndInvalidate(false);
				mBar.setEnabled(true);
				mBar.hideTextAndArrow(false);
				mBar.invalidate();
				break;
			case OFF:
				mStandard.setChecked(false);
				mHighDemand.setChecked(false);
				mOff.setChecked(true);
				mTime.setVisibility(VISIBLE);
				mStateImage2.setImageResource(R.drawable.view_hitachi_icon_off);

				mBar.setFilled(Color.parseColor("#80E52C14"));
				mBar.setTrackerEnabledAndInvalidate(false);

				break;
			default:
				break;
		}
	}

	@Override
	public View initializeWithAction(Device device, Action action, SteerType steerType) {

		dhw = (HitachiDHW) device;
		mainCompo = dhw.getMainComponent();
		// A null action means the live device state is shown; otherwise mode and temperature come
		// from the action being edited.
		if (action == null) {
			mState = dhw.getCurrentModeState();
			mTemperature = dhw.getCurrentStatusDHWTemperature();
			mTemperatureDHW = dhw.getCurrentDHWTemperature();

		} else {
			mState = dhw.getDHWModeStateFromAction(action);
			mTemperature = dhw.getDHWTemperatureFromAction(action);
		}

		// Outside execution this overrides whatever mode was just loaded.
		isNotExecution = steerType != SteerType.SteerTypeExecution;
		if (isNotExecution) {
			mState = EPOSDevicesStates.HitachiDHWState.OFF;
			DeviceHelper.disableView(mOff, true);
			DeviceHelper.disableView(mHighDemand, true);
		}
		// Default schedule time is one hour ahead; for example, opening at 14:20 yields 15:20 on
		// the same day.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.HOUR_OF_DAY, 1);
		time = c;

		mBar.hideTextAndArrow(false);
		mBar.setTrackerEnabled(true);
		mBar.setTemperatureRange(30.0f, 70.0f);
		// The percentage is truncated to an int when it is passed to setPosition.
		float percentage = BarSliderHItachi.getPercentageForRange(30, 70, mTemperature);

		mBar.setFilled(Tahoma.CONTEXT.getResources().getColor(R.color.lorvivik_device_red));
		mBar.setEmptyColor(Tahoma.CONTEXT.getResources().getColor(R.color.lorvivik_device_red_light));

		if (mTemperature != 0) {
			mBar.setPosition((int) percentage, (int) percentage);
		}

		if (mState == EPOSDevicesStates.HitachiDHWState.HIGH_DEMAND || mState == EPOSDevicesStates.HitachiDHWState.OFF) {

			// Only the first trigger returned for this device URL is used.
			List<DelayedCommandsSchedulingTrigger> triggers = SetupTriggerManager.getInstance().getDelayedCommandsSchedulingTriggerByUrl(dhw.getDeviceUrl());
			if (triggers != null && triggers.size() > 0) {
				DelayedCommandsSchedulingTrigger trigger = triggers.get(0);
				int day = trigger.getCommandDay();
				int month = trigger.getCommandMonth();
				int year = trigger.getCommandYear();
				int min = trigger.getCommandMinutes();
				Calendar cal = Calendar.getInstance();
				cal.clear();
				// The trigger's month is 1-based and Calendar's is 0-based, hence the minus one.
				// Minutes count from midnight: min 570 gives 09:30 after the add.
				cal.set(year, month - 1, day, 0, 0);
				cal.add(Calendar.MINUTE, min);
				time = cal;
				// Without a trigger setDate is not called, so mTime keeps its layout text until
				// the chooser sets it.
				setDate();
			}
		}

		// The float is concatenated directly, so 45 is shown as "45.0 ℃".
		mTemp.setText(mTemperatureDHW + " \u2103");
		setState();
		return this;
	}

	/**
	 * Writes the formatted time only in execution mode; time itself is updated either way.
	 */
	private void setDate() {
		if (!isNotExecution) {
			mTime.setText(dateFormatter.format(time.getTimeInMillis()));
		}
	}

	@Override
	public void clear() {

	}

	@Override
	public void registerDeviceViewListener(IDeviceViewListener iDeviceViewListener) {
	}

	@Override
	public String getLabelActionGroup() {
		String labelActionGroup = "";

		// STOP shares the off label, and any other state yields an empty string. ${temp} is
		// replaced by the truncated temperature, so 47.8 becomes "47".
		switch (mState) {
			case STANDARD:
				labelActionGroup = getResources().getString(R.string.vendor_hitachi_dhw_dhw_js_commands_standard)
						.replace("${temp}", "" + (int) mTemperature);
				break;
			case HIGH_DEMAND:
				labelActionGroup = getResources().getString(R.string.vendor_hitachi_dhw_dhw_js_commands_highdemand)
						.replace("${temp}", "" + (int) mTemperature);
				break;
			case STOP:
			case OFF:
				labelActionGroup = getResources().getString(R.string.vendor_hitachi_dhw_dhw_js_commands_off);
				break;
			default:
				break;
		}

		return labelActionGroup;
	}

	@Override
	public ArrayList<Command> getCommand() {

		// Copied into a fresh ArrayList because the interface returns ArrayList and the utility
		// returns a List.
		List<Command> commands = DeviceCommandUtils.getCommandForHitachiDHW(mState, mTemperature);
		ArrayList<Command> cmds = new ArrayList<>(commands.size());
		cmds.addAll(commands);

		return cmds;
	}

	public EPOSDevicesStates.HitachiDHWState getState() {
		return mState;
	}

	public float getTemperature() {
		return mTemperature;
	}

	/**
	 * Epoch milliseconds of the committed time, not of a time picked in an open chooser.
	 */
	public long getTime() {
		return time.getTimeInMillis();
	}

	// Shows a date and time picker and writes the chosen moment to sTime and the given text view
	private void picker(RadioButton rb, final EPOSDevicesStates.HitachiDHWState state, final TextView tv) {
		final View v = View.inflate(getContext(), R.layout.layout_date_time_picker, null);

		datePicker = (DatePicker) v.findViewById(R.id.date_picker);
		Calendar cal = Calendar.getInstance();
		// The pickers are seeded from time, the committed value, not from sTime.
		int yr = time.get(Calendar.YEAR);
		int month = time.get(Calendar.MONTH);
		int day = time.get(Calendar.DAY_OF_MONTH);
		datePicker.init(yr, month, day, null);

		timePicker = (TimePicker) v.findViewById(R.id.time_picker);
		timePicker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(time.get(Calendar.MINUTE));

		final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
		v.findViewById(R.id.date_time_set).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Calendar cal = Calendar.getInstance();
				// Clearing zeroes the milliseconds, and seconds are set to 0, so the moment lands
				// exactly on the chosen minute.
				cal.clear();
				cal.set(
						datePicker.getYear(),
						datePicker.getMonth(),
						datePicker.getDayOfMonth(),
						timePicker.getCurrentHour(),
						timePicker.getCurrentMinute(),
						0);
				// A new Calendar is assigned instead of mutating the old one, so time is not
				// changed until the chooser's OK copies it over.
				sTime = cal;
				tv.setText(dateFormatter.format(sTime.getTimeInMillis()));
				dialog.dismiss();
			}
		});

		v.findViewById(R.id.date_time_cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setView(v);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * mainCompo stays null until initializeWithAction runs, so attaching before initialization
	 * shows no dialog.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mainCompo != null) {
			showDialog(getContext(), mainCompo.isMainControlStateActive());
		}
	}

	/**
	 * Shows a warning only when the main control is inactive. OK sets the control unit on the main
	 * component, and cancel closes the whole device detail.
	 */
	public void showDialog(Context context, boolean mainActive) {
		if (mainActive) {
			return;
		}
		mDialog = new Dialog(context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mDialog.setContentView(R.layout.dialog_custom);

		TextView txt_dia = (TextView) mDialog.findViewById(R.id.txt_dia);
		Button btn_yes = (Button) mDialog.findViewById(R.id.btn_yes);
		Button btn_no = (Button) mDialog.findViewById(R.id.btn_no);
		txt_dia.setText(R.string.vendor_hitachi_pacairwater_pac_aw_js_alert_warnheatpumpwillstart_text);
		btn_yes.setText(R.string.tahoma_common_js_ok);
		btn_no.setText(R.string.tahoma_common_js_cancel);

		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The control unit string is composed as "<device label> - <set global on text> -
				// AndroidPhone".
				String label = dhw.getLabel() + " - " + Tahoma.CONTEXT.getString(R.string.vendor_hitachi_pacairwater_pac_aw_js_commands_setglobalon);
				String controlUnit = label + " - " + "AndroidPhone";
				mainCompo.setControlUnit(controlUnit);
				mDialog.dismiss();
			}

		});

		btn_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// Dismissing the dialog alone would leave the panel usable with the main control
				// still inactive.
				DeviceViewHelper.dismissDeviceDetail(HitachiDHWView.this);
			}
		});

		mDialog.show();
	}

	/**
	 * Opens a full-screen dialog with its own slider and time text for the given state. Only OK
	 * commits anything: it copies the slider value into mTemperature (except for OFF), copies
	 * sTime to time, sets mState and redraws the panel. Cancel discards every change.
	 */
	private void showChooser(Context context, final EPOSDevicesStates.HitachiDHWState state) {

		mDialog = new Dialog(context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mDialog.setContentView(R.layout.device_dialog_hitachidhw_view);
		mDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Shares the reference with time, which is safe because picker assigns a new Calendar
		// instead of editing this one.
		sTime = time;
		final BarSliderHItachi bar = (BarSliderHItachi) mDialog.findViewById(R.id.BarSliderHItachi1);

		bar.hideTextAndArrow(false);
		bar.setTrackerEnabled(true);
		bar.setTemperatureRange(30.0f, 70.0f);

		float percentage = BarSliderHItachi.getPercentageForRange(30, 70, mTemperature);
		bar.setFilled(Tahoma.CONTEXT.getResources().getColor(R.color.lorvivik_device_red));
		bar.setEmptyColor(Tahoma.CONTEXT.getResources().getColor(R.color.lorvivik_device_red_light));
		bar.setStickToArrow(true);
		if (mTemperature != 0) {
			bar.setPosition((int) percentage, (int) percentage);
		}
		final TextView txtTitle = (TextView) mDialog.findViewById(R.id.text_date);
		Button btn_ok = (Button) mDialog.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) mDialog.findViewById(R.id.btn_cancel);
		btn_ok.setText(R.string.tahoma_common_js_ok);
		btn_cancel.setText(R.string.tahoma_common_js_cancel);
		txtTitle.setText(dateFormatter.format(sTime.getTimeInMillis()));

		TextView mode = (TextView) mDialog.findViewById(R.id.text_mode);
		// For OFF the dialog's slider is filled with the light colour and its tracker is disabled,
		// so the temperature cannot be changed there.
		switch (state) {
			case HIGH_DEMAND:
				mode.setText(R.string.vendor_hitachi_dhw_dhw_js_highdemand);
				break;
			case OFF:
				mode.setText(R.string.vendor_hitachi_dhw_dhw_js_commands_off);
				bar.setFilled(Tahoma.CONTEXT.getResources().getColor(R.color.lorvivik_device_red_light));
				bar.setTrackerEnabledAndInvalidate(false);
				break;
			default:
				break;
		}

		txtTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only HIGH_DEMAND and OFF open the date and time picker; other states leave the
				// text inert.
				switch (state) {
					case HIGH_DEMAND:
						picker(mHighDemand, state, txtTitle);
						break;
					case OFF:
						picker(mOff, state, txtTitle);
						break;
					default:
						break;
				}
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// OFF keeps the previous mTemperature instead of reading the disabled slider.
				if (state != EPOSDevicesStates.HitachiDHWState.OFF) {
					mTemperature = bar.getPositionInTemperature();
					float percentage = BarSliderHItachi.getPercentageForRange(30, 70, mTemperature);

					if (mTemperature != 0) {
						// Draws the panel slider from one degree below the value up to the value;
						// for example, 45.6 truncates to 45, giving the pair 44 and 45.
						mBar.setBarAndInvalidate(30, 70, (int) mTemperature - 1, (int) mTemperature);
					}
					mBar.invalidate();
				}

				// Commits the time picked in this dialog, or the unchanged time if the picker was
				// never confirmed.
				time = sTime;
				setDate();

				// Assigned before setState, which reads mState to decide how to redraw the radio
				// buttons, icons and slider.
				mState = state;
				switch (state) {
					case HIGH_DEMAND:
						mHighDemand.setChecked(true);
						break;
					case OFF:
						mOff.setChecked(true);
						break;
					default:
						break;
				}

				setState();
				mDialog.dismiss();
			}

		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		mDialog.show();
	}
}
