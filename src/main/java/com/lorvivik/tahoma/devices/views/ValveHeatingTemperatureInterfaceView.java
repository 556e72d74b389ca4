/*
 * Shows one heating valve as a control panel: a switch between automatic programming and manual
 * forcing, one radio button per heating mode, a temperature bar and a line of text saying how long
 * the forcing lasts. initializeWithAction stores the device, the optional action and the steer
 * type, then posts initDisplay, which reads the device or action state into mCurrentState,
 * mCurrentLorvivikValveDerogatedType and mEndTime and redraws everything. User clicks change those
 * same fields, and the type dialog lets the user choose the derogation type (date, further notice,
 * next mode) and an end time. getCommand turns the fields into one set-derogation command, but
 * only after a user interaction. The execution listener callbacks re-run initialization so the
 * view shows the device state again.
 */
package com.lorvivik.tahoma.devices.views;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.LorvivikValveDerogatedType;
import com.drarefen.epos.device.EPOSDevicesStates.LorvivikValveHeatingMode;
import com.drarefen.epos.device.overkiz.ValveHeatingTemperatureInterface;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.FailedCommand;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.widgets.LorvivikThermostatTemperatureBar;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.utils.ColorUtils;
import com.lorvivik.tahoma.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener for the temperature bar, for clicks on the mode buttons and edit icon,
 * for the on/off switch and for execution results.
 */
public class ValveHeatingTemperatureInterfaceView extends RelativeLayout implements DeviceView,
		LorvivikThermostatTemperatureBar.LorvivikThermostatTemperatureBarListener, View.OnClickListener,
		ExecutionManagerListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Text colours for the two labels beside the switch; the label for the side that is active
	 * gets mEnabledColor.
	 */
	private int mDisabledColor;
	private int mEnabledColor;
	/**
	 * Maps a mode to its label string resource, used for the dialog title and for the mode part of
	 * the until text.
	 */
	HashMap<LorvivikValveHeatingMode, Integer> mLabelsForMode;
	/**
	 * Maps a derogation type to its label resource; DATE holds -1 because setUntilText formats a
	 * date for it and never looks it up.
	 */
	HashMap<LorvivikValveDerogatedType, Integer> mLabelsForTypeState;
	private ImageView mAutoImage;
	private SwitchCompat mOnOffSwitch;
	private TextView mAutoProgramming;
	private TextView mManuForcing;
	private TextView mTextTemperature;
	private TextView mTextModeUntil;
	private LinearLayout mManuLayout;
	private RelativeLayout mMidLayout;
	private LorvivikThermostatTemperatureBar mBar;
	private RadioButton mBtnAtHome;
	private RadioButton mBtnAway;
	private RadioButton mBtnManu;
	private RadioButton mBtnSleep;
	private RadioButton mBtnFrost;
	private RadioButton mBtnGeo;
	/**
	 * Maps a mode to its icon. updateForMode and updateActivationToggle unbox the value, so the
	 * mode they look up must be a key here.
	 */
	HashMap<LorvivikValveHeatingMode, Integer> mModeImages;
	private ValveHeatingTemperatureInterface mThermostat;
	/**
	 * Mode currently shown and selected, which getCommand sends.
	 */
	private LorvivikValveHeatingMode mCurrentState;
	private LorvivikValveDerogatedType mCurrentLorvivikValveDerogatedType;
	List<RadioButton> mButtons;
	/**
	 * Stays true until handleFirstTouch clears it; while true, getCommand returns null.
	 */
	private boolean isFirstTouch = true;
	private SteerType mSteerType = SteerType.SteerTypeExecution;
	/**
	 * Set true by initializeWithAction and afterRefreshComplete; handleFirstTouch only clears
	 * isFirstTouch once this is true.
	 */
	private boolean fromThread = false;
	/**
	 * Default bar bounds 5 to 26, replaced in initDisplay by the device set-point limits. Being
	 * static, they are shared by every instance of this view.
	 */
	private static int MAX_TEMPERATURE_BAR = 26;
	private static int MIN_TEMPERATURE_BAR = 5;
	/**
	 * True until initDisplay finishes, so the setChecked calls made during setup are not taken as
	 * a user touch.
	 */
	private boolean isInit = true;
	private Dialog mProgressDial;
	/**
	 * End time being edited in the open dialog; it is copied to mEndTime only when OK is pressed
	 * with the date option chosen.
	 */
	private long _tempTime;
	private ImageView mBattery;
	/**
	 * Mode the switch falls back to when it is turned off; mCurrentDerogationState is the mode it
	 * falls back to when turned on.
	 */
	private LorvivikValveHeatingMode mCurrentHeatingState;
	private LorvivikValveHeatingMode mCurrentDerogationState;
	private Handler mHandler;
	private Action mAction = null;
	private ImageView mEditType;
	/**
	 * Whether the device has programming; without it the view offers only FURTHER_NOTICE and hides
	 * the middle layout.
	 */
	private boolean isProgPresent = false;
	
	/**
	 * End of the forcing in epoch milliseconds. It starts as the construction time, and
	 * initDisplay replaces it with the device end date or with now plus ten minutes.
	 */
	private long mEndTime = Calendar.getInstance().getTimeInMillis();
	private boolean isRefreshDone;

	public ValveHeatingTemperatureInterfaceView(Context context) {
		super(context);
		init(context);
	}

	public ValveHeatingTemperatureInterfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ValveHeatingTemperatureInterfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Shared by all three constructors: creates the maps, inflates the layout into this view,
	 * finds the child views, wires the listeners and fills the icon and label tables.
	 */
	private void init(Context context) {
		mButtons = new ArrayList<>(6);
		mLabelsForMode = new HashMap<>();
		mLabelsForTypeState = new HashMap<>();
		mModeImages = new HashMap<>();
		mCurrentState = LorvivikValveHeatingMode.COMFORT;
		mCurrentDerogationState = LorvivikValveHeatingMode.COMFORT;
		mCurrentHeatingState = LorvivikValveHeatingMode.COMFORT;
		// The no-argument Handler binds to the looper of the thread that builds the view, so
		// posted runnables run on that thread.
		mHandler = new Handler();
		mCurrentLorvivikValveDerogatedType = LorvivikValveDerogatedType.FURTHER_NOTICE;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.device_valve_heating_temperature_interface, this, true);

		mOnOffSwitch = (SwitchCompat) findViewById(R.id.switch_auto_manu);
		mBtnAtHome = (RadioButton) findViewById(R.id.radioButton_at_home);
		mBtnAway = (RadioButton) findViewById(R.id.radioButton_away);
		mBtnSleep = (RadioButton) findViewById(R.id.radioButton_sleep);
		mBtnManu = (RadioButton) findViewById(R.id.radioButton_manu);
		mBtnFrost = (RadioButton) findViewById(R.id.radioButton_frost);
		mBtnGeo = (RadioButton) findViewById(R.id.radioButton_geofence);
		mBtnGeo.setVisibility(View.GONE);
		mManuLayout = (LinearLayout) findViewById(R.id.lv_mid_manu_layout);
		mAutoProgramming = (TextView) findViewById(R.id.txt_auto_programming);
		mManuForcing = (TextView) findViewById(R.id.txt_manu_forcing);
		mAutoImage = (ImageView) findViewById(R.id.img_mode);
		mBattery = (ImageView) findViewById(R.id.img_battery);
		mTextModeUntil = (TextView) findViewById(R.id.txt_mode_until);
		mTextTemperature = (TextView) findViewById(R.id.txt_temperature);
		mEditType = (ImageView)findViewById(R.id.iv_edit_type);
		mMidLayout = (RelativeLayout) findViewById(R.id.mid_Layout);

		mBar = (LorvivikThermostatTemperatureBar) findViewById(R.id.lorvivik_bar);
		// Sets the first bar range from the static defaults and registers this view for
		// onTemperatureChange callbacks.
		mBar.setMinMax(MIN_TEMPERATURE_BAR, MAX_TEMPERATURE_BAR, this);
		mBar.setDrawArrowAndText(false, true);
		mBar.roundToHalf();
		mEnabledColor = ColorUtils.getColorFromRes(R.color.lorvivik_device_violet);
		mDisabledColor = ColorUtils.getColorFromRes(R.color.lorvivik_device_violet_light);

		// Buttons are listed once here; enableAll and unSelectAllExcept walk this list.
		mButtons.clear();
		mButtons.add(mBtnAtHome);
		mButtons.add(mBtnAway);
		mButtons.add(mBtnSleep);
		mButtons.add(mBtnManu);
		mButtons.add(mBtnFrost);
		mButtons.add(mBtnGeo);

		// Every mode button, including the hidden geofence one, is routed to onClick.
		for (RadioButton button : mButtons) {
			button.setOnClickListener(this);
		}

		mOnOffSwitch.setOnCheckedChangeListener(this);
		mEditType.setOnClickListener(this);

		mModeImages.clear();
		mModeImages.put(LorvivikValveHeatingMode.COMFORT, R.drawable.icon_thermostat_home);
		mModeImages.put(LorvivikValveHeatingMode.AWAY, R.drawable.icon_thermostat_away);
		mModeImages.put(LorvivikValveHeatingMode.MANUAL, R.drawable.icon_thermostat_manu);
		mModeImages.put(LorvivikValveHeatingMode.FROST_PROTECTION, R.drawable.icon_thermostat_freeze);
		mModeImages.put(LorvivikValveHeatingMode.GEOFENCING, R.drawable.icon_thermostat_geofence);
		mModeImages.put(LorvivikValveHeatingMode.ECO, R.drawable.icon_thermostat_sleep);
		mModeImages.put(LorvivikValveHeatingMode.SUDDEN_DROP, R.drawable.icon_valve_heating_open_window);
		// UNKNOWN reuses the manual icon so the lookup in updateForMode finds an entry.
		mModeImages.put(LorvivikValveHeatingMode.UNKNOWN, R.drawable.icon_thermostat_manu);

		// Buttons
		mLabelsForMode.put(LorvivikValveHeatingMode.COMFORT, R.string.vendor_lorvivik_thermostat_thermostat_js_button_athome);
		mLabelsForMode.put(LorvivikValveHeatingMode.AWAY, R.string.vendor_lorvivik_thermostat_thermostat_js_button_away);
		mLabelsForMode.put(LorvivikValveHeatingMode.MANUAL, R.string.vendor_lorvivik_thermostat_thermostat_js_button_manuel);
		mLabelsForMode.put(LorvivikValveHeatingMode.FROST_PROTECTION, R.string.vendor_lorvivik_thermostat_thermostat_js_button_frost);
		mLabelsForMode.put(LorvivikValveHeatingMode.GEOFENCING, R.string.vendor_lorvivik_thermostat_thermostat_js_button_geofencing);
		mLabelsForMode.put(LorvivikValveHeatingMode.ECO, R.string.vendor_lorvivik_thermostat_thermostat_js_button_sleep);
		// SUDDEN_DROP maps to an empty label, so the mode part of the until text is blank when the
		// window is open.
		mLabelsForMode.put(LorvivikValveHeatingMode.SUDDEN_DROP, R.string.empty);

		// Dialog states
		mLabelsForTypeState.put(LorvivikValveDerogatedType.DATE, -1);
		mLabelsForTypeState.put(LorvivikValveDerogatedType.FURTHER_NOTICE, R.string.vendor_lorvivik_thermostat_thermostat_js_furthernotice);
		mLabelsForTypeState.put(LorvivikValveDerogatedType.NEXT_MODE, R.string.vendor_lorvivik_thermostat_thermostat_js_modechange);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		isRefreshDone = true;
	}

	@Override
	public View initializeWithAction(Device device, Action action, SteerType view) {
		mSteerType = view;
		mAction = action;
		mThermostat = (ValveHeatingTemperatureInterface) device;
	
		isProgPresent = DeviceHelper.isVanneIOProgPresent(device);
		if(!isProgPresent){
			mMidLayout.setVisibility(View.INVISIBLE);
		}
		// Lets handleFirstTouch record a touch once initDisplay has cleared isInit.
		fromThread = true;
		// Scenario and calendar views hide the edit icon, so the type dialog opens only by picking
		// a mode.
		if (isSteerScenarioCalendar()) {
			mEditType.setVisibility(View.GONE);
		}
		
		
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				initDisplay();
			}
		}, 200);
		return this;
	}

	@Override
	public ArrayList<Command> getCommand() {
		if (isFirstTouch) return null;
		isActivationActive();
		ArrayList<Command> commands = new ArrayList<>(2);
		commands.add(DeviceCommandUtils.getCommandForSetDerogation(getLorvivikValveHeatingMode(), getDerogationType(), getTargetTemperature(),
				getTimeInSeconds()));
		return commands;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
		updateActivationToggle(isChecked, true);
		handleFirstTouch();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.radioButton_at_home:
				mCurrentState = LorvivikValveHeatingMode.COMFORT;
				break;
			case R.id.radioButton_away:
				mCurrentState = LorvivikValveHeatingMode.AWAY;
				break;
			case R.id.radioButton_sleep:
				mCurrentState = LorvivikValveHeatingMode.ECO;
				break;
			case R.id.radioButton_frost:
				mCurrentState = LorvivikValveHeatingMode.FROST_PROTECTION;
				break;
			case R.id.radioButton_geofence:
				mCurrentState = LorvivikValveHeatingMode.GEOFENCING;
				break;
			case R.id.radioButton_manu:
				mCurrentState = LorvivikValveHeatingMode.MANUAL;
				
				break;
			case R.id.iv_edit_type:
				showTypeDialog(mCurrentState, mCurrentLorvivikValveDerogatedType);
				return;
			default:
				break;
		}

		// The dialog opens before the view refreshes, but it is not modal to this code:
		// updateForMode runs at once, and the dialog later changes only the type and the until
		// text.
		showTypeDialog(mCurrentState, mCurrentLorvivikValveDerogatedType);
		unSelectAllExcept(v.getId());
		updateForMode(mCurrentState, mCurrentLorvivikValveDerogatedType);
		handleFirstTouch();
	}

	/**
	 * Runs its body at most once, and only after initDisplay has finished and fromThread is set.
	 * The parent must be a TouchLinearLayout, because it is cast without a check.
	 */
	private void handleFirstTouch() {
		if (isInit) return;
		if (isFirstTouch) {
			if (fromThread) {
				isFirstTouch = false;
				DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
			}
		}
	}

	@Override
	public void onTemperatureChange(float temperature) {
		handleFirstTouch();
	}

	public LorvivikValveHeatingMode getLorvivikValveHeatingMode() {
		return mCurrentState;
	}

	public LorvivikValveDerogatedType getDerogationType() {
		return mCurrentLorvivikValveDerogatedType;
	}

	public boolean isActivationActive() {
		return mOnOffSwitch.isChecked();
	}

	/**
	 * Adds the remaining whole seconds to now, so the result is mEndTime cut down to a whole
	 * second, or now if mEndTime has passed.
	 */
	public long getTimeInMilliseconds() {
		int timeInSeconds = getTimeInSeconds();
		Calendar endOfMode = Calendar.getInstance();
		endOfMode.add(Calendar.SECOND, timeInSeconds);
		return endOfMode.getTimeInMillis();
	}

	/**
	 * Whole seconds from now until mEndTime, or 0 once mEndTime is past. For example, mEndTime =
	 * now + 600000 gives 600.
	 */
	public int getTimeInSeconds() {
		long startingTimeMs = Calendar.getInstance().getTimeInMillis();
		int timeInSec = 0;
		if (startingTimeMs > mEndTime) {
			return timeInSec;
		}
		long delta = (mEndTime - startingTimeMs);
		timeInSec = (int) (delta / 1000);
		return timeInSec;
	}

	public float getTargetTemperature() {
		// Passes the bar value through the bar's half-step rounding, so the command carries the
		// same step the bar shows.
		return (float) LorvivikThermostatTemperatureBar.roundToHalf(mBar.getTemperature());
	}

	/**
	 * check means manual forcing is on. enableAll unchecks every button and enables or disables
	 * them all, then the current mode's button is checked again. rotateArrow is true for a user
	 * toggle and swaps mCurrentState to the derogation or heating mode; initDisplay passes false
	 * to keep the mode it already chose.
	 */
	private void updateActivationToggle(boolean check, boolean rotateArrow) {
		enableAll(check);
		mAutoProgramming.setTextColor(check ? mDisabledColor : mEnabledColor);
		mManuForcing.setTextColor(check ? mEnabledColor : mDisabledColor);
		mManuLayout.setVisibility(check ? View.VISIBLE : View.INVISIBLE);

		RadioButton button;
		if (check) {
			button = getRadioButtonForMode();
			if (button != null) {
				button.setChecked(true);
			}

			// This icon is picked before mCurrentState is swapped, and updateForMode below redraws
			// it for the new mode.
			int resId = mModeImages.get(getLorvivikValveHeatingMode());
			mAutoImage.setImageResource(resId);
			if (rotateArrow) {
				mCurrentState = mCurrentDerogationState;
			}
		} else {
			mAutoImage.setImageResource(R.drawable.icon_thermostat_auto);
			mBar.setDrawArrow(false);
			if (rotateArrow) {
				mCurrentState = mCurrentHeatingState;
			}

		}

		updateForMode(mCurrentState, mCurrentLorvivikValveDerogatedType);

		if (!check) {
			mBar.setDrawArrow(false);
		}
	}

	/**
	 * Reads the device's live mode rather than mCurrentState, so the open-window icon follows the
	 * device even while the view is being edited.
	 */
	private boolean isWindowOpenDetected(){
		return mThermostat.getCurrentHeatingModeState() == LorvivikValveHeatingMode.SUDDEN_DROP; 
	}
	
	/**
	 * Looks up the temperature for the mode and hides the bar when it lies outside the current
	 * range (0 for an unknown value is below a minimum of 5). Then it picks the icon, forces the
	 * derogation type to a supported one, rewrites the until text and checks the matching button.
	 */
	private void updateForMode(LorvivikValveHeatingMode mode, LorvivikValveDerogatedType type) {
		float temp = getTargetTemperatureForMode(mode);
		if (temp == -Float.MAX_VALUE || temp == Float.MAX_VALUE) {
			temp = 0;
		}

		if (temp < MIN_TEMPERATURE_BAR || temp > MAX_TEMPERATURE_BAR) {
			mBar.setVisibility(View.INVISIBLE);
		} else {
			mBar.setVisibility(View.VISIBLE);
			mBar.setTemperature(temp);
		}

		if (!mOnOffSwitch.isChecked()) {
			mAutoImage.setImageResource(R.drawable.icon_thermostat_auto);
			if (isWindowOpenDetected()) {
				mAutoImage.setImageResource(R.drawable.icon_valve_heating_open_window);
			}
		} else {

			int resId = mModeImages.get(mode);
			mAutoImage.setImageResource(resId);
			
		}
		
		// Checks mCurrentState, not the mode argument. If the type is not supported it falls back
		// to the last supported one: in a scenario with programming the list is [FURTHER_NOTICE,
		// NEXT_MODE], so DATE becomes NEXT_MODE.
		List<LorvivikValveDerogatedType> supportedDerogationTypes = getSupportedDerogationTypes(mCurrentState, mSteerType);
		if (!supportedDerogationTypes.contains(mCurrentLorvivikValveDerogatedType)) {
			mCurrentLorvivikValveDerogatedType = supportedDerogationTypes.get(supportedDerogationTypes.size() - 1);
		}
		
		// Without programming, the type is forced to FURTHER_NOTICE whatever the list gave.
		if(!isProgPresent){
			mCurrentLorvivikValveDerogatedType = LorvivikValveDerogatedType.FURTHER_NOTICE;
		}

		int buttonId = 0;
		setUntilText(mCurrentState, mCurrentLorvivikValveDerogatedType, mEndTime);

		mBar.setDrawArrow(false);
		switch (mCurrentState) {
			case COMFORT:
				buttonId = mBtnAtHome.getId();
				break;
			case AWAY:
				buttonId = mBtnAway.getId();
				break;
			case MANUAL:
				buttonId = mBtnManu.getId();
				// The bar's arrow, which lets the user drag a set point, is drawn only in manual
				// mode.
				mBar.setDrawArrow(true);
				break;
			case ECO:
				buttonId = mBtnSleep.getId();
				break;
			case FROST_PROTECTION:
				buttonId = mBtnFrost.getId();
				break;
			case GEOFENCING:
				buttonId = mBtnGeo.getId();
				break;
			// SUDDEN_DROP and any other mode leave buttonId at 0, which matches no generated view
			// id, so every button ends up unchecked.
			case SUDDEN_DROP:

			default:
				break;
		}

		unSelectAllExcept(buttonId);
	}

	/**
	 * Date and time give "dd MMM yyyy  HH:mm", date alone gives "dd MMM yyyy", and any other
	 * combination gives the time only.
	 */
	private String getDateFormatUntilText(long timeInMilliseconds, boolean isDate, boolean isTime) {
		if (isDate && isTime) {
			return DateUtils.getFormattedTime("dd MMM yyyy  HH':'mm", timeInMilliseconds, null);
		} else if (isDate) {
			return DateUtils.getFormattedTime("dd MMM yyyy", timeInMilliseconds, null);
		} else {
			return DateUtils.getFormattedTime("HH':'mm", timeInMilliseconds, null);
		}
	}

	/**
	 * Reads the field mSteerType rather than the argument. Without programming the result is
	 * always FURTHER_NOTICE.
	 */
	private LorvivikValveDerogatedType getDerogationTypeForSteer(LorvivikValveDerogatedType type, SteerType steerType) {
		if(!isProgPresent){
			return LorvivikValveDerogatedType.FURTHER_NOTICE;
		}
		
		if (mSteerType == SteerType.SteerTypeScenario || mSteerType == SteerType.SteerTypeCalendarDay) {
			boolean isPrendreEnCompte = false;
			boolean isModeSuivant = false;

			List<LorvivikValveDerogatedType> supportedDerogationTypes = getSupportedDerogationTypes(mCurrentState, mSteerType);
			// getSupportedDerogationTypes always adds FURTHER_NOTICE, so in scenario or calendar
			// mode DATE is always turned into FURTHER_NOTICE here.
			for (LorvivikValveDerogatedType supportedType : supportedDerogationTypes) {
				if (supportedType == LorvivikValveDerogatedType.FURTHER_NOTICE) {
					isPrendreEnCompte = true;
				}
				if (supportedType == LorvivikValveDerogatedType.NEXT_MODE) {
					isModeSuivant = true;
				}
			}

			switch (type) {
				case DATE:
					if (isPrendreEnCompte) {
						type = LorvivikValveDerogatedType.FURTHER_NOTICE;
					} else if (isModeSuivant) {
						type = LorvivikValveDerogatedType.NEXT_MODE;
					}
				// The DATE case falls through into default, which only breaks, so other types are
				// returned unchanged.
				default:
					break;
			}
		}
		return type;
	}

	/**
	 * Fills the ${mode} and ${until} placeholders of the derogation template. The mEndTime
	 * parameter hides the field of the same name, so callers may pass any end time.
	 */
	private void setUntilText(LorvivikValveHeatingMode mode, LorvivikValveDerogatedType type, long mEndTime) {
		if (type == LorvivikValveDerogatedType.UNKNOWN) {
			mTextModeUntil.setText("");
			return;
		}

		String untilString;
		if (type == LorvivikValveDerogatedType.DATE) {
			// With ECO and a date type, only the time is shown; other modes show the date and the
			// time.
			if (mode == LorvivikValveHeatingMode.ECO) {
				untilString = getString(R.string.vendor_lorvivik_thermostat_thermostat_js_until) + " " + getDateFormatUntilText(mEndTime, false, false);
			} else {
				untilString = getString(R.string.vendor_lorvivik_thermostat_thermostat_js_until) + " " + getDateFormatUntilText(mEndTime, true, true);
			}
		} else if (mode == LorvivikValveHeatingMode.UNKNOWN) {
			untilString = "";
		} else {
			// Reached only for FURTHER_NOTICE or NEXT_MODE, the types with a real label resource.
			untilString = getString(mLabelsForTypeState.get(type));
		}

		String nextModeString = "";
		// Modes with no label entry, such as UNKNOWN, leave the mode part empty instead of
		// failing.
		Integer res = mLabelsForMode.get(mode);
		if (res != null) {
			nextModeString = getString(res).toUpperCase();
		}

		String text = getString(R.string.vendor_lorvivik_thermostat_thermostat_js_commands_derogationhome);
		text = text.replace("${mode}", nextModeString);
		text = text.replace("${until}", untilString);
		mTextModeUntil.setText(text);
	}

	/**
	 * Order of precedence: a value from the action beats the manual derogation target, which beats
	 * the mode's stored target. Either sentinel, ±Float.MAX_VALUE, becomes 0. Example: MANUAL with
	 * no action returns the derogation target.
	 */
	private float getTargetTemperatureForMode(LorvivikValveHeatingMode mode) {
		if (mThermostat == null) {
			return 0;
		}
		
		float tempfov = mThermostat.getTargetTemperatureForMode(mode);
		if(mode == LorvivikValveHeatingMode.MANUAL){
			tempfov = mThermostat.getDerogateTargetTemperatureState();
		}
		
		// The action lookup is called up to three times; only a value that is not a sentinel
		// replaces tempfov.
		if (mAction != null && mThermostat.getTargetTemperatureFromAction(mode, mAction) != -Float.MAX_VALUE
				&& mThermostat.getTargetTemperatureFromAction(mode, mAction) != Float.MAX_VALUE) {
			tempfov = mThermostat.getTargetTemperatureFromAction(mode, mAction);
		}
		
		if (tempfov == -Float.MAX_VALUE || tempfov == Float.MAX_VALUE) {
			tempfov = 0;
		}
		
		return tempfov;
	}

	private void enableAll(boolean state) {
		for (RadioButton button1 : mButtons) {
			button1.setChecked(false);
			button1.setEnabled(state);
		}
	}

	/**
	 * Passing -1 or 0 unchecks every button. The matching button is checked only when it is not
	 * already checked.
	 */
	private void unSelectAllExcept(int id) {
		for (RadioButton button1 : mButtons) {
			if (button1.getId() != id) {
				button1.setChecked(false);
			} else {
				if (!button1.isChecked()) {
					button1.setChecked(true);
				}
			}
		}
	}

	/**
	 * Returns null for SUDDEN_DROP and UNKNOWN, and the caller then checks no button.
	 */
	private RadioButton getRadioButtonForMode() {
		switch (mCurrentState) {
			case COMFORT:
				return mBtnAtHome;
			case AWAY:
				return mBtnAway;
			case MANUAL:
				return mBtnManu;
			case ECO:
				return mBtnSleep;
			case FROST_PROTECTION:
				return mBtnFrost;
			case GEOFENCING:
				return mBtnGeo;
			default:
				return null;
		}
	}

	/**
	 * Resolves strings through the static application context held in CONTEXT, not through this
	 * view's context.
	 */
	private String getString(int res) {
		return Tahoma.CONTEXT.getString(res);
	}

	/**
	 * Builds a non-cancelable, untitled dialog with a transparent background and keeps it in
	 * mProgressDial so afterRefreshComplete can dismiss it.
	 */
	private Dialog getProgressDialog() {
		mProgressDial = new Dialog(getContext());
		mProgressDial.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgressDial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mProgressDial.setContentView(R.layout.dialog_progress);
		mProgressDial.setCancelable(false);
		return mProgressDial;
	}

	/**
	 * Requires mThermostat to be set by initializeWithAction. The steps run in order: bar range,
	 * activation state, modes, derogation type, end time, current temperature, switch, redraw,
	 * battery, then the scenario and calendar lock. isInit is cleared only at the end.
	 */
	private void initDisplay() {

		// The int casts drop fractions; a set point limit of 28.5 becomes 28.
		MAX_TEMPERATURE_BAR = (int) mThermostat.getMaxSetPointState();
		MIN_TEMPERATURE_BAR = (int) mThermostat.getMinSetPointState();
		mBar.setMinMax(MIN_TEMPERATURE_BAR, MAX_TEMPERATURE_BAR, this);
		mBar.setDrawArrowAndText(false, true);

		boolean activationState = false;
		// Without an action, forcing counts as active when the device reports a derogation or is
		// in manual mode. With an action, the action decides.
		if (mAction == null) {
			activationState = mThermostat.isDerogation()
					|| mThermostat.getHeatingModeState() == LorvivikValveHeatingMode.MANUAL;
		} else {
			activationState = mThermostat.isDerogationActivationStateActive(mAction);
		}
		
		mCurrentDerogationState = mThermostat.getDerogationHeatingModeState();
		LorvivikValveHeatingMode state = mThermostat.getCurrentHeatingModeState();
		mCurrentHeatingState = state;

		if (activationState) {
			mCurrentState = mCurrentDerogationState;
		} else {
			mCurrentState = state;
		}

		// For scenario and calendar, the mode comes from the action when there is one, and UNKNOWN
		// becomes MANUAL so a mode button can be selected.
		if (mSteerType == SteerType.SteerTypeCalendarDay || mSteerType == SteerType.SteerTypeScenario) {
			LorvivikValveHeatingMode derogationState = mCurrentState;

			if (mAction == null) {
				mCurrentState = derogationState;
			} else {
				derogationState = mThermostat.getDerogationHeatingModeStateFromAction(mAction);
				mCurrentState = derogationState;
			}
			if (mAction != null) {
				if (derogationState == LorvivikValveHeatingMode.UNKNOWN) {
					derogationState = LorvivikValveHeatingMode.MANUAL;
					mCurrentState = derogationState;
				}
			}

			mCurrentDerogationState = derogationState;
		}

		LorvivikValveDerogatedType derogationType;
		if (mAction == null) {
			derogationType = mThermostat.getDerogationTypeState();
		} else {
			derogationType = mThermostat.getDerogationTypeStateFromAction(mAction);
		}

		mCurrentLorvivikValveDerogatedType = derogationType;

		// Replaces the raw type assigned just above with the one adjusted for the steer type.
		mCurrentLorvivikValveDerogatedType = getDerogationTypeForSteer(derogationType, mSteerType);

		Date endDate;
		endDate = mThermostat.getDerogationEndDateTimeState();
	
		// A missing or past end date is replaced by now plus 600000 ms, which is ten minutes, so
		// the dialog never opens on a time already gone.
		if (endDate != null) {
			mEndTime = endDate.getTime();
			if (System.currentTimeMillis() > mEndTime) {
				mEndTime = System.currentTimeMillis() + 600000;
			}
		} else {
			mEndTime = System.currentTimeMillis() + 600000;
		}

		float temp = mThermostat.getCurrentTemperature();
		// A sentinel temperature is shown as a dash instead of a number.
		if (temp == -Float.MAX_VALUE || temp == Float.MAX_VALUE) {
			mTextTemperature.setText(" - ℃");
		} else {
			mTextTemperature.setText(mThermostat.getCurrentTemperature() + " ℃");
		}

		// If the value changes, this fires onCheckedChanged, which runs updateActivationToggle
		// with rotateArrow true and can replace mCurrentState before the redraw below.
		mOnOffSwitch.setChecked(activationState);

		updateForMode(mCurrentState, mCurrentLorvivikValveDerogatedType);
		setUntilText(mCurrentState, mCurrentLorvivikValveDerogatedType, mEndTime);
		// rotateArrow false keeps the mode chosen above.
		updateActivationToggle(activationState, false);

		handleBattery(mThermostat.getCurrentBatteryLevel());

		// Scenario and calendar views always force the switch on and lock it. With no action, no
		// mode button is selected, and the auto icon is kept when forcing was not active.
		if (isSteerScenarioCalendar()) {
			// Turning the switch on here can fire onCheckedChanged and set mCurrentState to
			// mCurrentDerogationState.
			mOnOffSwitch.setChecked(true);
			mOnOffSwitch.setEnabled(false);
			mEditType.setEnabled(false);
			mEditType.setVisibility(View.GONE);			
			if (mAction == null) {
				unSelectAllExcept(-1);
			}
			if (!activationState) {
				mAutoImage.setImageResource(R.drawable.icon_thermostat_auto);
			}
		}
		// Only from here do switch changes, clicks and bar moves count as the first touch.
		isInit = false;
	}

	/**
	 * Builds "<device label> - <refresh text> - AndroidPhone".
	 */
	private String getLabelForRefresh() {
		String label = mThermostat.getLabel() + " - "
				+ getResources().getString(R.string.vendor_lorvivik_thermostat_thermostat_js_commands_refresh);
		label += " - AndroidPhone";
		return label;
	}

	/**
	 * -1 or any value above 31 hides the battery icon, 1 to 31 shows the normal icon and 0 shows
	 * the dead one. Other negative values leave the icon as it was.
	 */
	private void handleBattery(int value) {
		if (value == -1 || value > 31) {
			mBattery.setVisibility(View.GONE);
		} else {
			if (value > 0) {
				mBattery.setImageResource(R.drawable.battery_white_other);
			} else if (value == 0) {
				mBattery.setImageResource(R.drawable.battery_white_dead);
			}
		}
	}

	private boolean isSteerScenarioCalendar() {
		return (mSteerType == SteerType.SteerTypeCalendarDay || mSteerType == SteerType.SteerTypeScenario);
	}

	/**
	 * Shows the dialog with its cancel button.
	 */
	private void showTypeDialog(LorvivikValveHeatingMode selected, LorvivikValveDerogatedType state) {
		showTypeDialog(selected, state, false);
	}

	/**
	 * Each derogation type gets a radio option, shown only if getSupportedDerogationTypes lists
	 * it. A hidden option that was checked hands its check to another one. The choice and the
	 * edited time reach the fields only through OK, and the dialog is shown only if more than one
	 * option remains.
	 */
	private void showTypeDialog(final LorvivikValveHeatingMode selected, final LorvivikValveDerogatedType state,
			boolean hideCancelButton) {

		final Dialog dial = new Dialog(getContext());
		dial.setContentView(R.layout.dialog_lorvivik_thermostat_type_state);
		dial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dial.setCancelable(false);

		TextView title = (TextView) dial.findViewById(R.id.txt_title);
		// The mode must have a label entry unless it is UNKNOWN, since the lookup result is
		// unboxed.
		title.setText(selected != LorvivikValveHeatingMode.UNKNOWN ? getString(mLabelsForMode.get(selected)).toUpperCase() : "");

		final AppCompatRadioButton rbDate = (AppCompatRadioButton) dial.findViewById(R.id.rb_date);
		final AppCompatRadioButton rbFurther = (AppCompatRadioButton) dial.findViewById(R.id.rb_further);
		final AppCompatRadioButton rbNext = (AppCompatRadioButton) dial.findViewById(R.id.rb_next);
		final Button btnOk = (Button) dial.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) dial.findViewById(R.id.btn_cancel);
		RadioGroup group = (RadioGroup) dial.findViewById(R.id.radioGroup);

		final TextView txtDate = (TextView) dial.findViewById(R.id.text_date);
		final TextView txtTime = (TextView) dial.findViewById(R.id.text_time);

		TextView vanneInstruction = (TextView) dial.findViewById(R.id.text_vanne_warning);
		vanneInstruction.setVisibility(View.VISIBLE);		
		if(hideCancelButton){
			btnCancel.setVisibility(View.GONE);
		}
		txtDate.setText(getDateFormatUntilText(mEndTime, true, false));
		txtTime.setText(getDateFormatUntilText(mEndTime, false, true));

		// The edit time starts at now, or at mEndTime when that is still ahead and the mode is not
		// ECO.
		_tempTime = Calendar.getInstance().getTimeInMillis();
		if (mEndTime > _tempTime && selected != LorvivikValveHeatingMode.ECO) {
			_tempTime = mEndTime;
		}

		switch (state) {
			case DATE:
				rbDate.setChecked(true);
				break;
			case FURTHER_NOTICE:
				rbFurther.setChecked(true);
				break;
			case NEXT_MODE:
				rbNext.setChecked(true);
				break;
			default:
				break;
		}
		boolean datePresent = false, furtherNotice = false, nextMode = false;
		List<LorvivikValveDerogatedType> supportedDerogationTypes = getSupportedDerogationTypes(selected, mSteerType);
		for (LorvivikValveDerogatedType supportedType : supportedDerogationTypes) {
			if (supportedType == LorvivikValveDerogatedType.DATE) {
				datePresent = true;
			}
			if (supportedType == LorvivikValveDerogatedType.FURTHER_NOTICE) {
				furtherNotice = true;
			}
			if (supportedType == LorvivikValveDerogatedType.NEXT_MODE) {
				nextMode = true;
			}
		}
		// Counts the visible options. A live view with programming keeps 3; a scenario with
		// programming keeps 2; without programming only FURTHER_NOTICE is left, so the dialog is
		// not shown and the type stays as it was.
		int nbRadioButton = 3;
		if (!datePresent) {
			nbRadioButton--;
			rbDate.setVisibility(View.GONE);
			txtDate.setVisibility(View.GONE);
			txtTime.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			// When DATE was checked but is hidden, FROST_PROTECTION falls back to FURTHER_NOTICE
			// and other modes fall back to NEXT_MODE. The two checks below adjust the choice again
			// if that option is hidden too.
			if (rbDate.isChecked()) {
				if (selected == LorvivikValveHeatingMode.FROST_PROTECTION) {
					rbFurther.setChecked(true);
				} else {
					rbNext.setChecked(true);
				}
			}
		}
		if (!furtherNotice) {
			nbRadioButton--;
			rbFurther.setVisibility(View.GONE);
			if (rbFurther.isChecked()) {
				rbNext.setChecked(true);
			}
		}
		if (!nextMode) {
			nbRadioButton--;
			rbNext.setVisibility(View.GONE);
			if (rbNext.isChecked()) {
				rbFurther.setChecked(true);
			}
		}

		// OK is disabled only while the date option is chosen and the edit time is not in the
		// future; the group listener checks this again on every change.
		checkOkButtonForDialog(btnOk, rbDate.isChecked(), _tempTime);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				checkOkButtonForDialog(btnOk, rbDate.isChecked(), _tempTime);
			}
		});

		// The picker starts on the edit date, or today if that has passed, and allows today up to
		// 12 months ahead. A picked date keeps the edit time's hour and minute and selects the
		// date option.
		txtDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar cal = Calendar.getInstance();
				if (_tempTime > cal.getTimeInMillis()) {
					cal.setTimeInMillis(_tempTime);
				}
				DatePickerDialog date = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker dPicker, int year, int month, int dayOfMonth) {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(_tempTime);
						cal.set(Calendar.YEAR, year);
						cal.set(Calendar.MONTH, month);
						cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						_tempTime = cal.getTimeInMillis();
						txtDate.setText(getDateFormatUntilText(_tempTime, true, false));
						if (!rbDate.isChecked()) {
							rbDate.setChecked(true);
						}

						checkOkButtonForDialog(btnOk, rbDate.isChecked(), _tempTime);
						return;
					}

				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
				date.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
				Calendar c = Calendar.getInstance();
				c.add(Calendar.MONTH, 12);
				date.getDatePicker().setMaxDate(c.getTimeInMillis());
				date.show();
			}
		});

		// For ECO, the time picker always starts from now. A chosen time that is not after now
		// moves to the next day: at 18:00, picking 07:30 today gives 07:30 tomorrow.
		OnClickListener onClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(selected == LorvivikValveHeatingMode.ECO){
					_tempTime = Calendar.getInstance().getTimeInMillis();
				}
				
				Calendar cal = Calendar.getInstance();
				if (_tempTime > cal.getTimeInMillis()) {
					cal.setTimeInMillis(_tempTime);
				}

				int hr = cal.get(Calendar.HOUR_OF_DAY);
				int min = cal.get(Calendar.MINUTE);
				TimePickerDialog date = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker tPicker, int hour, int minute) {
						Calendar cal2 = Calendar.getInstance();
						cal2.setTimeInMillis(_tempTime);
						cal2.set(Calendar.HOUR_OF_DAY, hour);
						cal2.set(Calendar.MINUTE, minute);

						if (cal2.getTimeInMillis() <= Calendar.getInstance().getTimeInMillis()) {
							cal2.add(Calendar.DATE, 1);
						}

						_tempTime = cal2.getTimeInMillis();

						txtTime.setText(getDateFormatUntilText(_tempTime, false, true));
						txtDate.setText(getDateFormatUntilText(_tempTime, true, false));

						if (!rbDate.isChecked()) {
							rbDate.setChecked(true);
						}

						checkOkButtonForDialog(btnOk, rbDate.isChecked(), _tempTime);
					}

				}, hr, min, true);
				date.show();
			}
		};
		txtTime.setOnClickListener(onClick);

		// Commits the checked type. For DATE it also copies the edit time into mEndTime and resets
		// _tempTime to 0. Only the until text is redrawn; the bar and buttons keep what onClick
		// set.
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rbDate.isChecked()) {
					mCurrentLorvivikValveDerogatedType = LorvivikValveDerogatedType.DATE;
					mEndTime = _tempTime;
					_tempTime = 0;
				} else if (rbFurther.isChecked()) {
					mCurrentLorvivikValveDerogatedType = LorvivikValveDerogatedType.FURTHER_NOTICE;
				} else if (rbNext.isChecked()) {
					mCurrentLorvivikValveDerogatedType = LorvivikValveDerogatedType.NEXT_MODE;
				}

				setUntilText(mCurrentState, mCurrentLorvivikValveDerogatedType, mEndTime);
				handleFirstTouch();
				dial.dismiss();
			}
		});
		// Cancel only closes the dialog. A mode picked in onClick stays applied, and the type is
		// left unchanged.
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dial.dismiss();
			}
		});
		if (nbRadioButton > 1) {
			dial.show();
		}
	}

	/**
	 * Builds an ordered list: DATE only outside scenario and calendar and only with programming,
	 * then FURTHER_NOTICE always, then NEXT_MODE with programming. Neither argument is read. A
	 * live view with programming gets [DATE, FURTHER_NOTICE, NEXT_MODE].
	 */
	private List<LorvivikValveDerogatedType> getSupportedDerogationTypes(LorvivikValveHeatingMode mode, SteerType steerType) {
		List<LorvivikValveDerogatedType> supportedDerogationTypes = new ArrayList<>(3);
		boolean displayDate = !isSteerScenarioCalendar();
		if(!isProgPresent){
			displayDate = false;
		}
		if (displayDate) {
			supportedDerogationTypes.add(LorvivikValveDerogatedType.DATE);
		}

		supportedDerogationTypes.add(LorvivikValveDerogatedType.FURTHER_NOTICE);
		if(isProgPresent){
			supportedDerogationTypes.add(LorvivikValveDerogatedType.NEXT_MODE);
		}
		return supportedDerogationTypes;
	}

	/**
	 * A non-date choice always enables OK. A date choice enables it only when dateTime is later
	 * than now.
	 */
	private void checkOkButtonForDialog(Button btnOk, boolean isDate, long dateTime) {
		boolean isDateSelectedCorrect = true;
		if (isDate) {
			if (dateTime <= Calendar.getInstance().getTimeInMillis()) {
				isDateSelectedCorrect = false;
			}
		}
		btnOk.setEnabled(isDateSelectedCorrect);
	}

	@Override
	public void clear() {
	}

	@Override
	public void onExecutionFailed(String uuid, String executionId, String failure, List<FailedCommand> failedCommands, EPError error) {
		afterRefreshComplete();
	}

	/**
	 * Dismisses any progress dialog, then re-initializes with a null action so the view shows the
	 * device state. That schedules initDisplay for 200 ms later, and the post below runs it once
	 * more right away.
	 */
	private void afterRefreshComplete() {
		fromThread = true;
		isRefreshDone = true;
		if (mProgressDial != null) {
			mProgressDial.dismiss();
		}
		initializeWithAction(mThermostat, null, mSteerType);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				initDisplay();

			}
		});
	}

	@Override
	public void onExecutionCompleted(String uuid, String executionId) {
		afterRefreshComplete();
	}

	@Override
	public String getLabelActionGroup() {
		return null;
	}

	@Override
	public void registerDeviceViewListener(IDeviceViewListener listener) {

	}

	@Override
	public void onExecutionChangeState(String uuid, String executionId, EPExecutionState state) {
	}
}
