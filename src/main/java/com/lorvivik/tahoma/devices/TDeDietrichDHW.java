/*
 * Adapts a De Dietrich domestic hot water device to the app's device interface. It draws the
 * device icon with the current temperature, builds localized action labels, and turns the control
 * view's choices into commands. Choosing COMFORT sends temperature and mode commands and schedules
 * a delayed trigger that returns the device to AUTO at the view's manual end time. Choosing AUTO,
 * on the circuit-1 component only, sends the commands and deletes the device's scheduled triggers.
 * Old triggers for the device URL are deleted first, and the queued replacement is created only
 * once onSetupTriggerDeletedEvent finds none left; when a registered execution completes, four
 * states are refreshed.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.DHWDerogationModeState;
import com.drarefen.epos.device.overkiz.DeDietrichDHW;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.listeners.SetupTriggerListener;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DelayedCommandsSchedulingTrigger;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.models.StateRestriction;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.DeDietrichDHWView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class TDeDietrichDHW extends DeDietrichDHW implements TDevice<DeDietrichDHWView>, SetupTriggerListener, ExecutionManagerListener {

	/**
	 * Triggers waiting to be created once the device's old delayed triggers are gone; handleState
	 * puts at most one here, and the AUTO path empties it so that deletion recreates nothing.
	 */
	private List<DelayedCommandsSchedulingTrigger> mNewTriggers = new ArrayList<DelayedCommandsSchedulingTrigger>();
	/**
	 * URL whose triggers are being deleted; onSetupTriggerDeletedEvent queries it again and resets
	 * it to null once no triggers remain.
	 */
	private String mDeleteTriggerUrl = null;
	
	public TDeDietrichDHW(JSONObject jsonResponse) {
		super(jsonResponse);
	}

	/**
	 * True only when the controllable name equals the circuit-1 component, ignoring case; a null
	 * device, the circuit-2 component and any other name give false. update allows the AUTO path
	 * only when this is true.
	 */
	public static boolean containsBoostMode(DeDietrichDHW device) {
		if (device == null)
			return false;

		String controllableName = device.getControllable();
		if (controllableName.equalsIgnoreCase("ovp:DHW1OnDHWCircuitOVPComponent"))
			return true;
		if (controllableName.equalsIgnoreCase("ovp:DHW2OnDHWCircuitOVPComponent"))
			return false; // only system on 1 is handled for now
		
		return false;
	}

	@Override
	public Bitmap createBitmapForAction(Action action, SteerType steerType) {
		// The image shows the device's current mode and temperature, not the values carried by the
		// action.
		DHWDerogationModeState state = getDhwDerogationMode();
		return getImageForDeDietrichDHW(this, getCurrentTemperatureState(), state);
	}

	@Override
	public int createImageResForAction(Action action, SteerType steerType) {
		return -1;
	}

	@Override
	public View getControlViewForAction(Context context, Action action, SteerType steerType) {
		DeDietrichDHWView controlView = new DeDietrichDHWView(context);
		controlView.initializeWithAction(this, action, steerType);
		return controlView;
	}

	@Override
	public TDeviceDataSource getDeviceDataSource() {
		return new DSDefault();
	}

	@Override
	public int getResourceColorId() {
		return R.color.lorvivik_device_violet;
	}

	@Override
	public String getActionName(Action action, boolean addLabel, SDeviceExtra extra) {
		// A date of -1 is never later than now, so no end time is put into a COMFORT label built
		// here.
		return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(getDHWDerogationModeFromAction(action), getComfortRoomTemperatureFromAction(action), -1),
				addLabel);
	}

	@Override
	public void update(DeDietrichDHWView view) {
		// Stays null when nothing is applied (AUTO on a device without boost, or any other mode),
		// so no execution listener is registered.
		String requestId = null;
		DHWDerogationModeState nextDHWDerogationMode = view.getMode();
		float comfortTemperature = view.getComfortTempertaure();

		// The manual end time is passed so that a COMFORT label can show it as HH:mm.
		String commandLabel = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(nextDHWDerogationMode, comfortTemperature, view.getManuTime()));

		List<Command> actions = new ArrayList<Command>();
		switch (nextDHWDerogationMode) {
		case AUTO:
			if (containsBoostMode(this)) {
				actions.add(DeviceCommandUtils.getCommandForDHWDerogationMode(nextDHWDerogationMode));
				actions.add(DeviceCommandUtils.getCommandForComfortTemperature(comfortTemperature));
				// delete existing programmations for this device
				mNewTriggers.clear();
				// With the queue emptied first, onSetupTriggerDeletedEvent only deletes and
				// creates no trigger afterwards.
				deleteOldTriggers(getDeviceUrl());
				requestId = applyWithCommand(actions, commandLabel, false);
			}

			break;
		default:
			break;
		// Switch labels match by value, so placing this case after default does not change which
		// branch runs.
		case COMFORT:
			// schedule reset in auto mode
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			// The view's manual time in milliseconds becomes the moment the return-to-AUTO trigger
			// fires.
			calendar.setTimeInMillis(view.getManuTime());
			// Temperature 0 makes getCommandLabel pick the fixed auto-boost-return string instead
			// of the temperature template.
			String comfortModeTriggerLabelString = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(DHWDerogationModeState.AUTO, 0, -1));

			// The trigger is restricted to COMFORT mode and the chosen comfort temperature, and
			// its commands restore AUTO with the comfort room temperature read now, before the new
			// temperature is sent.
			DelayedCommandsSchedulingTrigger trigger = getCustomDelayedScheduleTrigger(nextDHWDerogationMode, calendar.getTimeInMillis(), getCustomCommand(
					DHWDerogationModeState.AUTO, getComfortRoomTemperature()), comfortModeTriggerLabelString, comfortTemperature);
			
			// Scheduling is requested before the commands are applied; if old triggers exist, the
			// new one is created only later, from the deletion callback.
			handleState(trigger);
			actions.add(DeviceCommandUtils.getCommandForComfortTemperature(comfortTemperature));
			actions.add(DeviceCommandUtils.getCommandForDHWDerogationMode(nextDHWDerogationMode));
			requestId = applyWithCommand(actions, commandLabel, false);
			break;
		}

		if (requestId != null) {
			// Completion of this request leads to refreshAllStates; a failure only unregisters.
			ExecutionManager.getInstance().registerListener(this, requestId);
		}
	}

	private void refreshAllStates() {
		List<Command> actions = new ArrayList<Command>(4);
		actions.add(DeviceCommandUtils.getCommandForRefreshDHWDerogationMode());
		actions.add(DeviceCommandUtils.getCommandForRefreshComfortTemperature());
		actions.add(DeviceCommandUtils.getCommandForRefreshReducedTemperature());
		actions.add(DeviceCommandUtils.getCommandForRefreshOperatingMode());
		String commandLabel = Tahoma.CONTEXT.getString(R.string.vendor_dedietrich_dedietrich_js_heatingcircuit_commands_refresh);
		commandLabel = DeviceHelper.getLabelForDeviceView(this, commandLabel);
		// The four refresh commands go out as one action under a single localized label.
		apply(getAction(actions), commandLabel, false, true);
		
	}

	/**
	 * Example: AUTO with 55.0 replaces "${temp}" with "55.0", while 0 selects a fixed string;
	 * COMFORT with an end time of 07:05 also replaces "${until}" with " 07:05"; any other mode
	 * gives the comfort text plus " 55.0 ℃", or an empty string when the temperature is 0.
	 */
	private static String getCommandLabel(DHWDerogationModeState mode, float comfortTemperature, long date) {
		String label = "";

		switch (mode) {
		case AUTO:
			String template = Tahoma.CONTEXT.getResources().getString(R.string.vendor_dedietrich_dedietrich_js_dhw_commands_auto);
			// A temperature of exactly 0 means no value, so a fixed label is used instead of a
			// template.
			if (comfortTemperature == 0)
				label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_dedietrich_dedietrich_js_autoboostmodereturn);
			else {
				label = template.replace("${temp}", "" + comfortTemperature);
			}
			break;
		case COMFORT:
			String boostTemplate = Tahoma.CONTEXT.getResources().getString(R.string.vendor_dedietrich_dedietrich_js_dhw_commands_boost);

			if (comfortTemperature == 0)
				label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_dedietrich_dedietrich_js_boostmodetitle);
			else {
				label = boostTemplate.replace("${temp}", "" + comfortTemperature);
			}
			// The end time is filled in only for a non-zero temperature and a future date;
			// otherwise "${until}" is not replaced.
			if (comfortTemperature != 0 && date > System.currentTimeMillis()) {
				// Set end time
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(date);
				int h = calendar.get(Calendar.HOUR_OF_DAY);
				int min = calendar.get(Calendar.MINUTE);
				// Hours and minutes are zero-padded: 7 h and 5 min give " 07:05".
				label = label.replace("${until}", " " + (h < 10 ? "0" + h : h) + ":" + (min < 10 ? "0" + min : min));
			}
			break;
		default:
			if (comfortTemperature != 0) {
				label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_programmationview_comfort)
						+ " " + comfortTemperature + " ℃";
			}
			break;
		}
		return label;
	}
	
	/**
	 * The mode command comes first and the temperature command second.
	 */
	private List<Command> getCustomCommand(DHWDerogationModeState mode, float temperature) {
		List<Command> actions = new ArrayList<Command>(2);
		actions.add(DeviceCommandUtils.getCommandForDHWDerogationMode(mode));
		actions.add(DeviceCommandUtils.getCommandForComfortTemperature(temperature));
		return actions;
	}
	
	/**
	 * The queue is replaced by the new trigger, which is created here at once only when the device
	 * has no old triggers to delete.
	 */
	private void handleState(DelayedCommandsSchedulingTrigger newTrigger) {
		mNewTriggers.clear();
		mNewTriggers.add(newTrigger);
		
		if(!deleteOldTriggers(getDeviceUrl())) {
			SetupTriggerManager.getInstance().createDelayedCommandsSchedulingTrigger(mNewTriggers.get(0));
		}

	}
	
	/**
	 * Returns false without registering when the URL has no triggers (null or empty list).
	 * Otherwise it registers for deletion events before sending each delete request, so that none
	 * are missed, and returns true.
	 */
	private boolean deleteOldTriggers(String deviceUrl) {
		mDeleteTriggerUrl = deviceUrl;
		List<DelayedCommandsSchedulingTrigger> triggers = SetupTriggerManager.getInstance().getDelayedCommandsSchedulingTriggerByUrl(deviceUrl);
		if(triggers == null || triggers.size() <= 0) {
			return false;
		}
		SetupTriggerManager.getInstance().registerListener(this);
		for(DelayedCommandsSchedulingTrigger trigger : triggers) {
			SetupTriggerManager.getInstance().deleteDelayedCommandsSchedulingTrigger(trigger, "delayedCommandsSchedulingTrigger");
		}
		return true;
	}
	
	/**
	 * Splits the time into local calendar fields: minutes after midnight (14:30 gives 14 × 60 + 30
	 * = 870), day, month and year.
	 */
	private DelayedCommandsSchedulingTrigger getCustomDelayedScheduleTrigger(DHWDerogationModeState mode, long time, List<Command> actions, String commandLabel, float comfortTemperature) {
		StateRestriction triggerState = new StateRestriction("ovp:DHWDerogationModeState", mode.toString());
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so January (0) becomes 1.
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);
		DelayedCommandsSchedulingTrigger schedulingTrigger = new DelayedCommandsSchedulingTrigger(getDeviceUrl(), "", h * 60 + min, day,
				month, year);
		schedulingTrigger.setUsingTriggerModeFlag(false);
		schedulingTrigger.setCommandCalls(actions);
		schedulingTrigger.setCommandLabel(commandLabel);
		schedulingTrigger.addStateRestrictions(triggerState);
		// The temperature restriction applies only to COMFORT; String.valueOf(55.0f) gives "55.0".
		if(DHWDerogationModeState.COMFORT == mode) {
			StateRestriction roomTemp = new StateRestriction("core:ComfortRoomTemperatureState", String.valueOf(comfortTemperature));
			schedulingTrigger.addStateRestrictions(roomTemp);
		}
		schedulingTrigger.setMode(SetupTrigger.TriggerMode.active);
		return schedulingTrigger;
	}
	
	@Override
	public boolean isInActionGroup() {
		return false;
	}

	@Override
	public boolean isInCalendarDay() {
		return false;
	}

	@Override
	public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
		return false;
	}

	@Override
	public int getWarningTextId() {
		return -1;
	}

	@Override
	public boolean isImageResource() {
		return false;
	}
	
	@Override
	public boolean isCancelOnlyDevice(SteerType steerType) {
		return false;
	}

	@Override
	public void onSetupTriggerCreatedEvent() {
		
	}

	@Override
	public void onSetupTriggerDeletedEvent() {
		// Runs on each deletion event; while triggers for the URL remain it does nothing, and once
		// the list is empty it unregisters and creates the queued triggers.
		List<DelayedCommandsSchedulingTrigger> triggers = SetupTriggerManager.getInstance().getDelayedCommandsSchedulingTriggerByUrl(mDeleteTriggerUrl);
		if (triggers == null || triggers.size() == 0) {
			mDeleteTriggerUrl = null;
			SetupTriggerManager.getInstance().unregisterListener(this);
			if (mNewTriggers != null && mNewTriggers.size() > 0) {
				for (DelayedCommandsSchedulingTrigger trigger : mNewTriggers) {
					SetupTriggerManager.getInstance().createDelayedCommandsSchedulingTrigger(trigger);
				}
			}
		}
	}

	@Override
	public void onSetupTriggerUpdatedEvent() {

	}

	@Override
	public void onSetupTriggerEvent() {

	}

	@Override
	public void onExecutionChangeState(String executionId, String deviceUrl, EPExecutionState state) {

	}

	@Override
	public void onExecutionFailed(String executionId, String deviceUrl, String error, List<FailedCommand> failedCommands, EPError errorDetail) {
		// On failure the listener is removed and no states are refreshed.
		ExecutionManager.getInstance().unregisterListener(this);
	}

	@Override
	public void onExecutionCompleted(String executionId, String deviceUrl) {
		ExecutionManager.getInstance().unregisterListener(this);
		refreshAllStates();
	}
	
	/**
	 * Picks the "_boost" suffix for COMFORT and "_auto" otherwise. For a positive temperature it
	 * draws that value on a copy of the image; otherwise it returns the plain image.
	 */
	private static Bitmap getImageForDeDietrichDHW(DeDietrichDHW device, float temp, DHWDerogationModeState mode) {
		Resources res = Tahoma.CONTEXT.getResources();
		String deviceResourceName = DeviceImageHelper.getDeviceDefaultResourceName(device);
		String resourceName = null;
		switch (mode) {
		case AUTO:
			resourceName = deviceResourceName + "_auto";
			break;
		case COMFORT:
			resourceName = deviceResourceName + "_boost";
			break;
		default:
			resourceName = deviceResourceName + "_auto";
			break;
		}

		if (temp > 0) {
			int resourceId = DeviceImageHelper.getIdentifierForResourceName(resourceName);
			// An identifier below 1 means the resource was not found, so the unknown-device image
			// is returned.
			if (resourceId < 1) {
				return DeviceImageHelper.getBitmapForUnknown();
			}
			// The copy is mutable because Canvas needs a mutable bitmap, and the cached original
			// is left unchanged.
			Bitmap returned = DeviceImageHelper.getBitmap(resourceId).copy(DeviceImageHelper.BITMAP_CONFIG, true);
			final float scale = res.getDisplayMetrics().density;

			TextPaint tp = new TextPaint();
			// 12 density-independent units, for example 24 px at density 2.0.
			tp.setTextSize(12 * scale);
			tp.setColor(Color.WHITE);
			tp.setTypeface(Typeface.SANS_SERIF);

			// The text is drawn 5 × density from the left edge, with its baseline a quarter of the
			// way down the bitmap.
			Canvas canvas = new Canvas(returned);

			// -Float.MAX_VALUE marks a missing temperature reading
			canvas.drawText(temp == -Float.MAX_VALUE ? " - " : temp + "℃", 5 * scale, canvas.getHeight() / 4, tp);

			return returned;
		} else {
			return DeviceImageHelper.getBitmapForResourceName(resourceName);
		}
	}
}
