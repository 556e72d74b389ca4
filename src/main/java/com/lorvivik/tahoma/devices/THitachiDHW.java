/*
 * Adapts a water-heater device model to the app's device interface, turning its mode and target
 * temperature into labels, a drawn bitmap and a control view. A null action shows the device's
 * current values; otherwise the values are read from the action. When the control view is applied,
 * a high-demand or off choice also creates or updates one delayed trigger. At the chosen time that
 * trigger sends the device back to standard mode at the chosen temperature. Any other choice
 * deletes the device's delayed triggers, and the state is set on the device only after that
 * trigger work.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates.HitachiDHWState;
import com.drarefen.epos.device.overkiz.HitachiDHW;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DelayedCommandsSchedulingTrigger;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.models.StateRestriction;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.HitachiDHWView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class THitachiDHW extends HitachiDHW implements TDevice<HitachiDHWView> {

	/**
	 * Constructor
	 * 
	 * @param json
	 *            : json of device
	 */
	public THitachiDHW(JSONObject json) {
		super(json);
	}

	@Override
	public TDeviceDataSource getDeviceDataSource() {
		return new DSDefault();
	}

	@Override
	public boolean isCancelOnlyDevice(SteerType steerType) {
		return false;
	}

	@Override
	public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
		// Actions are offered only for the execution steer type, and every other steer type
		// returns false whatever the action.
		return steerType == SteerType.SteerTypeExecution;
	}

	/**
	 * @return the string id of the device's warning text.
	 */
	@Override
	public int getWarningTextId() {
		return -1;
	}

	/**
	 * @return true if this device must be displayed in the action group summary
	 */
	@Override
	public boolean isInActionGroup() {
		return false;
	}

	/**
	 * @return true if this device can be propose their action for calendar day
	 */
	@Override
	public boolean isInCalendarDay() {
		return false;
	}

	@Override
	public boolean isImageResource() {
		return false;
	}

	/**
	 * Return the image resource for this device
	 *
	 * @return -1, this device uses a dynamic bitmap
	 */
	@Override
	public int createImageResForAction(Action action, SteerType steerType) {
		return -1;
	}

	@Override
	public Bitmap createBitmapForAction(Action action, SteerType steerType) {

		HitachiDHWState state;
		float temperature;

		if (action == null) {
			// if no action, use current values of the device
			state = getCurrentModeState();
			temperature = getCurrentDHWTemperature();
		} else {
			state = getDHWModeStateFromAction(action);
			temperature = getDHWTemperatureFromAction(action);
		}

		// Both branches share this drawing path, so the result is always a mode image with the
		// temperature text drawn over it.
		return getImageForHitachiDHW(this, state, temperature);
	}

	@Override
	public int getResourceColorId() {
		return R.color.lorvivik_device_violet;
	}

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
	    // Inflated with no parent and not attached, so the caller must place the returned view in
	    // a layout itself.
	    HitachiDHWView hitachiDHWView =
                (HitachiDHWView) LayoutInflater.from(context).inflate(R.layout.device_hitachi_dhw_view, null, false);
	    hitachiDHWView.initializeWithAction(this, action, steerType);
	    return hitachiDHWView;
    }

	@Override
	public void update(HitachiDHWView control) {

		// The label describes the mode chosen in the control, not the standard mode that the
		// trigger later restores.
		String label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(control.getState(), control.getTemperature()));

		// High demand and off are handled as temporary modes: the control's time marks when the
		// device should return to standard mode.
		if (control.getState() == HitachiDHWState.HIGH_DEMAND || control.getState() == HitachiDHWState.OFF) {
			handleHolidayTrigger(control.getState(), control.getTemperature(), control.getTime());
		} else {
			// remove if exists
			removeTriggerIfPresent();
		}

		// Runs for every state, after the trigger has been created, updated or removed.
		setState(control.getState(), control.getTemperature(), label);
	}

	/**
	 * Maps a mode to its command label. In the standard and high-demand strings, ${temp} becomes
	 * the temperature cut toward zero, so 52.7 gives "52". Off and stop share one label, and any
	 * other mode yields an empty string.
	 */
	private static String getCommandLabel(HitachiDHWState state, float temperature) {
		String label = "";
		switch (state) {
		case STANDARD:
			label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_hitachi_dhw_dhw_js_commands_standard)
					.replace("${temp}", "" + (int)temperature);
			break;
		case HIGH_DEMAND:
			label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_hitachi_dhw_dhw_js_commands_highdemand)
					.replace("${temp}", "" + (int)temperature);
			break;
		case OFF:
			label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_hitachi_dhw_dhw_js_commands_off);
			break;
		case STOP:
			label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_hitachi_dhw_dhw_js_commands_off);
			break;
		default:
			break;
		}
		return label;
	}

	private void removeTriggerIfPresent() {
		List<DelayedCommandsSchedulingTrigger> delayedCommandsSchedulingTriggers =
                SetupTriggerManager.getInstance().getDelayedCommandsSchedulingTriggerByUrl(getDeviceUrl());
		// A null or empty list means there is nothing to delete.
		if (delayedCommandsSchedulingTriggers != null && delayedCommandsSchedulingTriggers.size() > 0) {
			for (DelayedCommandsSchedulingTrigger delayedCommandsSchedulingTrigger : delayedCommandsSchedulingTriggers) {
				// Deletes every delayed trigger found for this device URL, not only the first.
				SetupTriggerManager.getInstance().deleteDelayedCommandsSchedulingTrigger(delayedCommandsSchedulingTrigger, "delayedCommandsSchedulingTrigger");
			}
		}
	}

	private void handleHolidayTrigger(HitachiDHWState state, float temperature, long time) {
		// Splits the control's epoch-millisecond time into the day, month, year and minute-of-day
		// fields the trigger stores, using the default time zone.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		int dayCommand = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar months start at 0, so one is added: March (2) is stored as 3.
		int monthCommand = cal.get(Calendar.MONTH) + 1;
		int yearCommand = cal.get(Calendar.YEAR);
		// Minutes since midnight, so 14:30 gives 14 * 60 + 30 = 870.
		int minutesCommand = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
		List<DelayedCommandsSchedulingTrigger> delayedCommandsSchedulingTriggers =
                SetupTriggerManager.getInstance().getDelayedCommandsSchedulingTriggerByUrl(getDeviceUrl());
		// The float temperature is truncated here, so 52.7 is sent as 52.
		List<Command> commands = getCommandsForTrigger((int) temperature);
		List<StateRestriction> stateRestrictions = getStateRestrictionForTrigger(state);
		// Labelled with the standard mode, because the trigger's command puts the device back into
		// standard mode.
		String label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(HitachiDHWState.STANDARD, temperature));

		if (delayedCommandsSchedulingTriggers != null && delayedCommandsSchedulingTriggers.size() > 0) {
			// Only the first existing trigger is reused; any further entries in the list are left
			// unchanged.
			DelayedCommandsSchedulingTrigger trigger = delayedCommandsSchedulingTriggers.get(0);
			trigger.setCommandLabel(label);
			trigger.setCommandDay(dayCommand);
			trigger.setCommandMinutes(minutesCommand);
			trigger.setCommandMonth(monthCommand);
			trigger.setCommandYear(yearCommand);
			trigger.setCommandCalls(commands);
			trigger.setStateRestrictions(stateRestrictions);
			SetupTriggerManager.getInstance().updateDelayedCommandsSchedulingTrigger(trigger);
		} else {
			// Create
			DelayedCommandsSchedulingTrigger trigger = new DelayedCommandsSchedulingTrigger(getDeviceUrl(), "endMode", minutesCommand, dayCommand,
					monthCommand, yearCommand);
			trigger.setCommandLabel(label);
			// New triggers are created active, while an updated trigger keeps whatever mode it
			// already had.
			trigger.setMode(SetupTrigger.TriggerMode.active);
			trigger.setCommandCalls(commands);
			trigger.setStateRestrictions(stateRestrictions);
			SetupTriggerManager.getInstance().createDelayedCommandsSchedulingTrigger(trigger);
		}
	}

	/**
	 * Builds a single globalControlDHW command with three parameters in this order: "run",
	 * "standard" and the temperature as an INTEGER-typed string, so 52 becomes "52".
	 */
	private List<Command> getCommandsForTrigger(int temperature) {
		List<Command> commands = new ArrayList<Command>();
		Command comm = new Command();
		comm.setCommandName("globalControlDHW");
		comm.addParameter(new CommandParameter("run", CommandParameter.Type.STRING.toString()));
		comm.addParameter(new CommandParameter("standard", CommandParameter.Type.STRING.toString()));
		comm.addParameter(new CommandParameter("" + temperature, CommandParameter.Type.INTEGER.toString()));
		commands.add(comm);
		return commands;
	}

	private List<StateRestriction> getStateRestrictionForTrigger(HitachiDHWState state) {

		StateRestriction stateRestriction = null;
		// Off gives a restriction on the status state with value "stop". Every other state, which
		// from update can only be high demand, restricts the mode state to "high demand".
		if (state == HitachiDHWState.OFF) {
			stateRestriction = new StateRestriction("modbus:StatusDHWState", "stop");
		} else {
			stateRestriction = new StateRestriction("modbus:DHWModeState", "high demand");
		}

		List<StateRestriction> stateRestrices = new ArrayList<StateRestriction>();
		stateRestrices.add(stateRestriction);
		return stateRestrices;
	}

	@Override
	public String getActionName(Action action, boolean shortName, SDeviceExtra deviceExtra) {
		// Names the action from the mode and control temperature stored in it, in short or full
		// form as requested.
		return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(getDHWModeStateFromAction(action), getControlDHWTemperatureFromAction(action)), shortName);
	}

	/**
	 * Get bitmap representing the state of the Hitachi DHW
	 *
	 * @param hitachiDHW
	 *            Hitachi DHW
	 * @param state
	 *            DHW state
	 * @return bitmap representing the state of the {@link com.lorvivik.tahoma.devices.THitachiDHW}
	 */
	private static Bitmap getImageForHitachiDHW(HitachiDHW hitachiDHW, HitachiDHWState state, float temperature) {
		// The device's default image name gets a suffix per mode; off and stop share "_off", and
		// any other mode keeps the bare default name.
		String imageResourceName = DeviceImageHelper.getDeviceDefaultResourceName(hitachiDHW);
		switch (state) {
		case STANDARD:
			imageResourceName += "_standard";
			break;
		case HIGH_DEMAND:
			imageResourceName += "_high";
			break;
		case OFF:
			imageResourceName += "_off";
			break;
		case STOP:
			imageResourceName += "_off";
			break;
		default:
			break;
		}

		// The loaded bitmap is copied as mutable because a Canvas can only draw on a mutable
		// bitmap.
		Bitmap bitmap = DeviceImageHelper.getBitmap(DeviceImageHelper.getIdentifierForResourceName(imageResourceName))
				.copy(DeviceImageHelper.BITMAP_CONFIG, true);
		Resources resources = Tahoma.CONTEXT.getResources();
		final float scale = resources.getDisplayMetrics().density;

		final int textColor = Color.parseColor("#ffE52C14");
		// Text is 14 density-independent pixels, so on a density of 2.0 it is 28 pixels tall.
		final float textSize = scale * 14;
		final TextPaint paint = new TextPaint();
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTypeface(Typeface.SANS_SERIF);

		Canvas canvas = new Canvas(bitmap);

		// Rounded to the nearest degree and followed by the degree Celsius sign, so 52.7 is drawn
		// as 53 while the label shows 52.
		final String tempStr = Math.round(temperature) + "\u2103";

		// Centred horizontally by subtracting half the measured text width from the middle. The
		// baseline sits one text size below the top quarter, so a 200-pixel-high image with
		// 28-pixel text gives 50 + 28 = 78.
		canvas.drawText(tempStr, bitmap.getWidth() / 2 - paint.measureText(tempStr) / 2f, bitmap.getHeight() / 4 + paint.getTextSize(), paint);

		return bitmap;
	}
}
