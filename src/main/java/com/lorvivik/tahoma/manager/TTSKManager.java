/*
 * Singleton manager that answers questions about the alarm controller found in the "Alarm" UI
 * class: its mode, siren, dock, intrusion state and display labels. Alarm modes are linked to
 * if-then setup triggers through a "tahoma" JSON object in each trigger's metadata, whose "type"
 * and "mode" fields pick the detect or siren trigger for a mode, and the condition blocks of those
 * triggers give the selected sensors. Alert lists come from dashboard history, matching executions
 * back to their triggers by "setupTriggerId". requestIntrusionDevices starts an asynchronous chain
 * that asks each history-capable device, one at a time, for values in a window around the request
 * time and reports the devices that had values, plus cameras, to one listener. The tracking lists
 * and the listener are shared instance state, so one such request runs at a time.
 */
package com.lorvivik.tahoma.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.EPOSDevicesStates.TSKAlarmMode;
import com.drarefen.epos.device.HistoryValuesDevice;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.AlarmRemoteController;
import com.drarefen.epos.device.overkiz.ContactSensor;
import com.drarefen.epos.device.overkiz.Dock;
import com.drarefen.epos.device.overkiz.GenericCamera;
import com.drarefen.epos.device.overkiz.JSWCamera;
import com.drarefen.epos.device.overkiz.MotionSensor;
import com.drarefen.epos.device.overkiz.MyFoxSecurityCamera;
import com.drarefen.epos.device.overkiz.TSKAlarmController;
import com.drarefen.epos.listeners.SensorHistoryValuesManagerListener;
import com.drarefen.epos.manager.DashboardManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.manager.UiClassManager;
import com.drarefen.epos.models.DashBoardEntry;
import com.drarefen.epos.models.DeviceEvent;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.models.DiscreteTrigger;
import com.drarefen.epos.models.Effects;
import com.drarefen.epos.models.HistoryExecution;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.models.StaticDeviceStateCondition;
import com.drarefen.epos.uiclass.UiClass;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.manager.TahomaManager;
import com.lorvivik.tahoma.models.TShortcut;
import com.lorvivik.tahoma.models.TTSKIntrusionAlert;
import com.lorvivik.tahoma.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TTSKManager extends TahomaManager implements SensorHistoryValuesManagerListener {

	private static TTSKManager sInstance;
	public static String TAG = TTSKManager.class.getSimpleName();

	/**
	 * Url of a dock resolved earlier; getDock tries it first and falls back to the first device of
	 * the "Dock" UI class when it is empty or no longer resolves to a Dock.
	 */
	private String mDockURL = null;
	/**
	 * Center of the history window for the intrusion request: requestValues asks for three minutes
	 * on either side of it. Reset to zero when a chain ends or clear is called.
	 */
	private long requestTime = 0;
	/**
	 * When true, the finished intrusion result gets every device of the "Camera" UI class instead
	 * of the cameras collected in mCameraUrls.
	 */
	private boolean includeCamera = false;
	/**
	 * History-capable device urls still waiting for values; the head of the list is the one whose
	 * request is in flight.
	 */
	private List<String> mTrackUrls = null;
	/**
	 * Suitable devices from the request list that cannot supply history values; they are appended
	 * to the result unless includeCamera is set.
	 */
	private List<String> mCameraUrls = null;
	/**
	 * Result of the intrusion request: tracked devices that had hourly values in the window, then
	 * cameras. Null until the first handled device or the no-tracking shortcut creates it.
	 */
	private List<String> mAlertUrls = null;
	/**
	 * Bound to the looper of the thread that constructs the singleton; history callbacks are
	 * posted to it so their work runs on that thread rather than on the caller's.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Receives the success or failure callback of the current request and is cleared right after
	 * it fires.
	 */
	private IntrusionAlertRequestListener mIntrusionListener = null;

	/**
	 * Lazily creates the single instance on first call; internal calls such as
	 * getInstance().getConditionTriggerForTSKMode go through the same object.
	 */
	public static TTSKManager getInstance() {

		if (sInstance == null) {
			sInstance = new TTSKManager();
		}
		return sInstance;
	}

	/**
	 * Nothing to set up; lookups are made against the other managers when needed.
	 */
	@Override
	public void initialize() {

	}

	/**
	 * Only the request time is reset; tracking lists, listener and the cached dock url are left as
	 * they are.
	 */
	@Override
	public void clear() {
		requestTime = 0;
	}

	/**
	 * Returns the first TSKAlarmController among the devices of the "Alarm" UI class, or null when
	 * that class or such a controller is absent. The devices are copied into a new list before the
	 * loop.
	 */
	public TSKAlarmController getTSK() {

		TSKAlarmController controller = null;
		UiClass alarmController = UiClassManager.getInstance().getUiClassByName("Alarm");
		if (alarmController == null) {
			return null;
		}
		List<Device> mDevices = new ArrayList<Device>();
		mDevices.addAll(alarmController.getDevices());

		for (Device ac : mDevices) {
			if (ac instanceof TSKAlarmController) {
				controller = (TSKAlarmController) ac;
				break;
			}
		}
		return controller;
	}

	/**
	 * Prefers the cached dock url when it still resolves to a Dock; otherwise takes the first
	 * device of the "Dock" UI class, casting it without a type check, or null when that class has
	 * no devices.
	 */
	public Dock getDock() {

		if (!StringUtils.isEmpty(mDockURL)) {
			Device dDock = DeviceManager.getInstance().getDeviceByUrl(mDockURL);
			if (dDock != null && dDock instanceof Dock) {
				mDockURL = dDock.getDeviceUrl();
				return (Dock) dDock;
			}
		}
		UiClass cdock = UiClassManager.getInstance().getUiClassByName("Dock");
		if (cdock == null || cdock.getDevices() == null || cdock.getDevices().size() == 0) {
			return null;
		}

		return (Dock) cdock.getDevices().get(0);
	}

	/**
	 * Builds a cancelable warning dialog about the degraded GSM mode with a single cancel button
	 * that only dismisses it; the caller must show it.
	 */
	public AlertDialog getDialogForGSM(Context context) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.config_common_js_warning);
		builder.setMessage(R.string.tahoma_view_shell_shell_js_gsmmodedegraded).setCancelable(true)
				.setPositiveButton(R.string.config_common_js_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		return builder.create();
	}

	/**
	 * The message resource is found by name, so modeID picks the string: modeID 2 looks up
	 * "tahoma_view_securekit_securekit_js_dock_alert_2". Only modeID 0 uses the push notification
	 * title; any other value uses the warning title.
	 */
	public AlertDialog getDialogForHourAlertDock(Context context, int modeID) {

		int idTitle = modeID == 0 ? R.string.tahoma_view_securekit_securekit_js_settings_notifications_push
				: R.string.config_common_js_warning;
		int idMsg = Tahoma.CONTEXT.getResources().getIdentifier(
				"tahoma_view_securekit_securekit_js_dock_alert_" + modeID, "string", Tahoma.PACKAGE_NAME);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(idTitle);
		builder.setMessage(idMsg).setCancelable(true)
				.setPositiveButton(R.string.config_common_js_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		return builder.create();
	}

	/**
	 * True only when the mode is being activated and the url resolves to a device that is a Sensor
	 * or a Dock; an empty url or an unknown device gives false.
	 */
	public boolean activateTouchOnDocMode(boolean isActivated, String currentDockUrl) {

		boolean isSuitableDock = false;

		if (isActivated && !StringUtils.isEmpty(currentDockUrl)) {
			Device dDock = DeviceManager.getInstance().getDeviceByUrl(currentDockUrl);
			if (dDock != null) {
				isSuitableDock = (dDock instanceof Sensor || dDock instanceof Dock);
			}
		}
		return isSuitableDock;
	}

	/**
	 * OFF is always valid; any other mode needs a detect trigger for it. SOS and the other modes
	 * without a string in getStringForTSKMode never match a trigger, so they come out invalid.
	 */
	public boolean isStateValid(EPOSDevicesStates.TSKAlarmMode state) {

		boolean valid = true;

		switch (state) {
		case OFF:
			break;
		default:
			valid = getInstance().getConditionTriggerForTSKMode(state) != null ? true : false;
		}
		return valid;
	}

	/**
	 * Valid when a controller exists and the mode it derives from the shortcut's action has a
	 * detect trigger; a null shortcut or a missing controller gives false.
	 */
	boolean isValidShortCut(TShortcut tShortcut) {

		TSKAlarmController tsk = getTSK();
		boolean isValid = false;
		if (tsk != null && tShortcut != null) {
			EPOSDevicesStates.TSKAlarmMode mode = tsk.getAlarmModeFromAction(tShortcut.getAction());
			SetupTrigger sTrigger = TTSKManager.getInstance().getConditionTriggerForTSKMode(mode);
			if (sTrigger != null) {
				isValid = true;
			}
		}
		return isValid;
	}

	/**
	 * Checks TOTAL, then PARTIAL_1, then PARTIAL_2, and stops at the first mode with a detect
	 * trigger.
	 */
	public boolean isAtleastOneTriggerPresent() {
		boolean isTriggerPresent = isStateValid(EPOSDevicesStates.TSKAlarmMode.TOTAL)
				|| isStateValid(EPOSDevicesStates.TSKAlarmMode.PARTIAL_1)
				|| isStateValid(EPOSDevicesStates.TSKAlarmMode.PARTIAL_2);
		return isTriggerPresent;
	}

	/**
	 * False without a controller; otherwise the controller's own intrusion flag.
	 */
	public boolean isIntrusionDetected() {

		TSKAlarmController tsk = getTSK();
		if (tsk == null) {
			return false;
		} else {
			return tsk.intrusionDetection();
		}
	}

	/**
	 * True only when a controller exists and its current mode is SOS.
	 */
	public boolean isSosAlarmMode() {
		TSKAlarmController tsk = getTSK();
		if (tsk == null) {
			return false;
		}

		TSKAlarmMode alarmMode = tsk.getCurrentAlarmMode();
		return alarmMode == TSKAlarmMode.SOS;
	}

	/**
	 * Util to get information about TSK is in alert mode.
	 */

	public boolean isInAlertMode() {
		TSKAlarmController tsk = getTSK();
		if (tsk == null) {
			return false;
		}

		// A definite detection wins; an unknown status falls back to the controller's intrusion
		// flag, and every other status means no alert.
		switch (tsk.getIntrusionStatus()) {
		case DETECTION_DETECTED:
			return true;
		case DETECTION_UNKNOWN:
			return tsk.intrusionDetection();
		default:
			return false;
		}
	}

	/**
	 * Turns the siren on through the dock attached to the controller; does nothing when either the
	 * controller or the dock is missing.
	 */
	public void startTSKAlarmSiren() {

		TSKAlarmController tsk = getTSK();
		Dock dock = null;

		if (tsk != null) {
			dock = tsk.getDock();
		}
		if (dock != null) {
			dock.setSirenStatus(EPOSDevicesStates.OnOffState.ON, "");
		}
	}

	/**
	 * Mirror of startTSKAlarmSiren with the siren set to OFF.
	 */
	public void stopTSKAlarmSiren() {

		TSKAlarmController tsk = getTSK();
		Dock dock = null;

		if (tsk != null) {
			dock = tsk.getDock();
		}
		if (dock != null) {
			dock.setSirenStatus(EPOSDevicesStates.OnOffState.OFF, "");
		}
	}

	/**
	 * UNKNOWN stands for a missing controller or dock; otherwise the dock reports its own siren
	 * status.
	 */
	public EPOSDevicesStates.OnOffState getTSKSirenStatus() {

		TSKAlarmController tsk = getTSK();
		Dock dock = null;

		if (tsk != null) {
			dock = tsk.getDock();
		}
		if (dock != null) {
			return dock.getSirenStatus();
		}

		return EPOSDevicesStates.OnOffState.UNKNOWN;
	}

	/**
	 * The excluded camera subtype is checked first, so it is rejected even when it also matches
	 * one of the accepted types; null is never suitable.
	 */
	public boolean isSuitable(Device device) {

		boolean isSuitable = false;
		if (device != null && !(device instanceof MyFoxSecurityCamera)) {
			isSuitable = isSuitable || (device instanceof GenericCamera) || (device instanceof JSWCamera)
					|| (device instanceof ContactSensor) || (device instanceof MotionSensor);
		}
		return isSuitable;
	}

	/**
	 * Maps a mode to the value stored in the trigger metadata "mode" field; SOS and any other
	 * unlisted mode give null, which callers skip.
	 */
	private String getStringForTSKMode(TSKAlarmMode mode) {

		String tskValue = null;
		switch (mode) {
		case OFF:
			tskValue = "off";
			break;
		case PARTIAL_1:
			tskValue = "partial1";
			break;
		case PARTIAL_2:
			tskValue = "partial2";
			break;
		case TOTAL:
			tskValue = "total";
			break;
		default:
			break;
		}
		return tskValue;
	}

	/**
	 * Scans the if-then triggers in order and returns the first whose "tahoma" object has type
	 * "detect" and a mode equal to the string of any given mode. Example: metadata
	 * {"tahoma":{"type":"detect","mode":"partial1"}} matches PARTIAL_1. Triggers with empty or
	 * unparsable metadata are skipped; null when nothing matches.
	 */
	public SetupTrigger getConditionTriggerForTSKMode(TSKAlarmMode... modes) {

		List<SetupTrigger> allActuatorTriggers = SetupTriggerManager.getInstance().getAllIfThenTriggers();
		if (allActuatorTriggers == null || allActuatorTriggers.size() == 0) {
			return null;
		}
		for (SetupTrigger sTrigger : allActuatorTriggers) {

			String mData = sTrigger.getMetaData();
			if (mData == null || mData.trim().length() == 0) {
				continue;
			}
			try {
				JSONObject jObj = new JSONObject(mData);
				JSONObject tObj = jObj.optJSONObject("tahoma");
				if (tObj != null) {
					String trigType = tObj.optString("type");
					if (trigType.equals("detect")) {

						for (int indx = 0; indx < modes.length; indx++) {
							String tType = getStringForTSKMode(modes[indx]);
							if (!StringUtils.isEmpty(tType)) {
								if (tObj.optString("mode").equals(tType)) {
									return sTrigger;
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Collects every if-then trigger whose "tahoma" type is "detect" or "siren", in list order.
	 * Returns null when there are no if-then triggers at all, but an empty list when none of them
	 * match.
	 */
	public List<SetupTrigger> getDetectTriggers() {

		List<SetupTrigger> allActuatorTriggers = SetupTriggerManager.getInstance().getAllIfThenTriggers();
		if (allActuatorTriggers == null || allActuatorTriggers.size() == 0) {
			return null;
		}

		List<SetupTrigger> mTriggers = new ArrayList<SetupTrigger>(4);
		for (SetupTrigger sTrigger : allActuatorTriggers) {

			String mData = sTrigger.getMetaData();
			if (mData == null || mData.trim().length() == 0) {
				continue;
			}
			try {
				JSONObject jObj = new JSONObject(mData);
				JSONObject tObj = jObj.optJSONObject("tahoma");
				if (tObj != null) {
					String trigType = tObj.optString("type");
					if (trigType.equals("detect") || trigType.equals("siren")) {
						mTriggers.add(sTrigger);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mTriggers;
	}

	/**
	 * Get Sensors selected for specific TSK mode
	 * 
	 * @param mode
	 *            mode for which sensors are selected
	 * @return list of sensor urls
	 */
	public List<String> getSensorsSelectedForTSKmode(TSKAlarmMode mode) {

		// Null when the mode has no detect trigger or its condition block holds no known sensors.
		SetupTrigger sTrigger = getConditionTriggerForTSKMode(mode);
		return getSensorsSelectedForSetupTrigger(sTrigger);
	}

	/**
	 * Get Only sensors selected in Setup trigger
	 * 
	 * @param sTrigger
	 *            setup trigger
	 * @return list of sensor urls
	 */
	public List<String> getSensorsSelectedForSetupTrigger(SetupTrigger sTrigger) {

		return getDevicesSelectedForSetupTrigger(sTrigger, true);
	}

	/**
	 * Get devices selected setup trigger
	 * 
	 * @param sTrigger
	 *            setup trigger for which devices selected
	 * @param onlySensors
	 *            to return only sensors else all devices
	 * @return list of selected devices or sensors
	 */

	public List<String> getDevicesSelectedForSetupTrigger(SetupTrigger sTrigger, boolean onlySensors) {

		// A null trigger gives null. Urls that no longer resolve to a device are dropped, and an
		// empty result is returned as null rather than as an empty list.
		if (sTrigger == null) {
			return null;
		}
		// Condition block urls may repeat; duplicates are kept.
		List<String> devices = getDevicesInConditionBlock(sTrigger.getConditionBlock());
		List<String> mSensors = new ArrayList<String>();
		if (devices != null) {

			for (String device : devices) {

				Device d = DeviceManager.getInstance().getDeviceByUrl(device);
				if (d != null && onlySensors && d instanceof Sensor) {
					mSensors.add(device);
				} else if (d != null && !onlySensors) {
					mSensors.add(device);
				}
			}
		}
		if (mSensors.size() == 0) {
			return null;
		} else {
			return mSensors;
		}
	}

	/**
	 * Keeps the urls whose device passes isSuitable, in input order; returns null both for null
	 * input and when nothing is suitable, which requestIntrusionDevices treats as a failed
	 * request.
	 */
	public List<String> getSuitableDeviceForTSK(List<String> deviceUrls) {

		if (deviceUrls == null) {
			return null;
		} else {
			List<String> mSuitableDevices = new ArrayList<String>();

			for (String device : deviceUrls) {
				Device d = DeviceManager.getInstance().getDeviceByUrl(device);
				if (d != null && isSuitable(d)) {
					mSuitableDevices.add(device);
				}
			}

			return mSuitableDevices.size() == 0 ? null : mSuitableDevices;
		}
	}

	/**
	 * Finds the siren trigger paired with a detect trigger by plain substring search on each
	 * trigger's raw metadata, not by parsing it.
	 */
	public SetupTrigger getSirenTriggerForDetectTrigger(SetupTrigger dTrigger) {

		String mode = null;
		if (dTrigger == null) {
			return null;
		} else {
			// The controller's current mode is the fallback, replaced by the detect trigger's own
			// "mode" whenever its metadata has a "tahoma" object; optString yields an empty string
			// when "mode" is absent, and an empty string is contained in every metadata.
			mode = getInstance().getTSK().getCurrentAlarmMode().toString();
			JSONObject tObj = getInstance().getMetaObject(dTrigger);
			if (tObj != null) {
				mode = tObj.optString("mode");
			}
		}
		List<SetupTrigger> allSetupTriggers = SetupTriggerManager.getInstance().getAllIfThenTriggers();
		for (SetupTrigger item : allSetupTriggers) {
			String metaData = item.getMetaData();

			if (metaData != null && metaData.contains(mode) && metaData.contains("siren")) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Collects the device urls of a condition block, descending into its sub
	 * condition blocks when there are any.
	 */
	private List<String> getDevicesInConditionBlock(StaticDeviceStateCondition condition) {

		List<String> devices = new ArrayList<String>();
		if (condition.getSubConditionBlocks() != null && condition.getSubConditionBlocks().size() != 0) {
			devices.addAll(getDevicesInConditionBlock(condition.getSubConditionBlocks()));
		} else if (condition.getDeviceUrl() != null) {
			devices.add(condition.getDeviceUrl());
		}
		return devices;
	}

	/**
	 * Same walk over a list: each block with sub blocks contributes only its sub blocks' urls, its
	 * own url is ignored, and leaves without a url are skipped.
	 */
	private List<String> getDevicesInConditionBlock(List<StaticDeviceStateCondition> conditions) {

		List<String> devices = new ArrayList<String>();
		for (StaticDeviceStateCondition condition : conditions) {
			if (condition.getSubConditionBlocks() != null && condition.getSubConditionBlocks().size() != 0) {
				devices.addAll(getDevicesInConditionBlock(condition.getSubConditionBlocks()));
			} else if (condition.getDeviceUrl() != null) {
				devices.add(condition.getDeviceUrl());
			}
		}
		return devices;
	}

	/**
	 * Without a controller, or when no mode has a detect trigger, the label is the base one when
	 * returnBaseSerenity is set and the disabled label otherwise. Modes outside the listed cases
	 * fall back the same way.
	 */
	public String getLabelForCurrentTsk(boolean returnBaseSerenity) {

		String retString = null;
		TSKAlarmController tsk = getTSK();
		if (tsk == null || !isAtleastOneTriggerPresent()) {
			retString = returnBaseSerenity ? Tahoma.CONTEXT.getString(R.string.tahoma_interface_myserenity) : Tahoma.CONTEXT
					.getString(R.string.tahoma_view_securekit_securekit_js_mode_disabled);
		} else {
			TSKAlarmMode mode = tsk.getCurrentAlarmMode();
			switch (mode) {
			case OFF:
				retString = Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_mode_disabled);
				break;
			case PARTIAL_1:
				retString = Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_mode_partial1);
				break;
			case PARTIAL_2:
				retString = Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_mode_partial2);
				break;
			case TOTAL:
				retString = Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_mode_total);
				break;
			case SOS:
				retString = Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_mode_sos);
				break;
			default:
				retString = returnBaseSerenity ? Tahoma.CONTEXT.getString(R.string.tahoma_interface_myserenity)
						: Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_mode_disabled);
				break;
			}
		}
		return retString;
	}

	/**
	 * Same mode labels without the fallback: a mode outside the listed cases yields null.
	 */
	public String getLabelForTskTimeLine(TSKAlarmMode tskMode) {

		String retString = null;
		switch (tskMode) {
		case OFF:
			retString = Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_mode_disabled);
			break;
		case PARTIAL_1:
			retString = Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_mode_partial1);
			break;
		case PARTIAL_2:
			retString = Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_mode_partial2);
			break;
		case TOTAL:
			retString = Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_mode_total);
			break;
		case SOS:
			retString = Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_mode_sos);
			break;
		default:
			break;
		}
		return retString;
	}

	/**
	 * Returns the first history execution, in the order the dashboard gives them, whose
	 * "setupTriggerId" resolves to a trigger with "tahoma" intent "securityKit" and type "detect",
	 * both compared ignoring case. Null when none match.
	 */
	public TTSKIntrusionAlert getLatestAlerts() {

		List<HistoryExecution> hEx = DashboardManager.getInstance().getAllHistoryExecutions();
		if (hEx != null && hEx.size() != 0) {

			for (HistoryExecution item : hEx) {

				if (item.getMetaData() == null || item.getMetaData().length() == 0) {
					continue;
				}
				JSONObject jObj;
				try {

					jObj = new JSONObject(item.getMetaData());
					String setUpTriggerUrl = jObj.optString("setupTriggerId");
					if (setUpTriggerUrl != null && setUpTriggerUrl.trim().length() != 0) {
						SetupTriggerManager setupTriggerManager = SetupTriggerManager.getInstance();
						SetupTrigger setupTrigger = setupTriggerManager.getIfThenTriggerByTriggerId(setUpTriggerUrl);
						JSONObject metaObj = getMetaObject(setupTrigger);
						if (metaObj == null) {
							continue;
						}
						String intent = metaObj.optString("intent");
						String type = metaObj.optString("type");
						if (intent != null && (intent.equalsIgnoreCase("securityKit"))) {
							if (type != null && (type.equalsIgnoreCase("detect"))) {
								return new TTSKIntrusionAlert(setUpTriggerUrl, item.getTime(),
										TTSKIntrusionAlert.TSKAlertType.INTRUSION);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
		return null;
	}

	/**
	 * A max of -1 never equals the counter, which starts at 0 and only grows, so every alert is
	 * collected.
	 */
	public List<TTSKIntrusionAlert> getAllAlerts() {
		return getAllAlerts(-1);
	}

	public List<TTSKIntrusionAlert> getAllAlerts(int max) {

		List<TTSKIntrusionAlert> allAlerts = new ArrayList<TTSKIntrusionAlert>();

		// A null history gives an empty list rather than null.
		List<DashBoardEntry> history = DashboardManager.getInstance().getHistory();
		if (history == null) {
			return allAlerts;
		}
		int alerts = 0;
		// Formatted full date of the last accepted entry; a following entry with the same
		// formatted date is skipped, so entries falling at the same displayed time yield one
		// alert.
		String parsedTime = "";
		for (DashBoardEntry item : history) {

			// Only intrusion and SOS executions increment the counter; dead sensor entries below
			// are added without counting toward max.
			if (alerts == max) {
				break;
			}

			if (parsedTime.equalsIgnoreCase(DateUtils.getFormattedDateFull(item.getTime()))) {
				continue;
			}
			if (item instanceof HistoryExecution) {
				TTSKIntrusionAlert alert = getIntrusionForEntry((HistoryExecution) item);
				if (alert == null) {
					continue;
				}
				parsedTime = DateUtils.getFormattedDateFull(item.getTime());

				allAlerts.add(alert);
				alerts++;

			} else if (item instanceof DeviceEvent) {
				DeviceEvent dEvent = ((DeviceEvent) item);
				// Only FAULT events of subtype DEAD_SENSOR from contact or motion sensors become
				// alerts; they carry the device url and subtype instead of a trigger id.
				if (dEvent.getType().equals("FAULT") && dEvent.getSubType().equals("DEAD_SENSOR")) {

					String deviceurl = dEvent.getDeviceUrl();
					Device device = DeviceManager.getInstance().getDeviceByUrl(deviceurl);
					if (device != null && (device instanceof ContactSensor || device instanceof MotionSensor)) {
						parsedTime = DateUtils.getFormattedDateFull(item.getTime());
						allAlerts.add(new TTSKIntrusionAlert(dEvent.getDeviceUrl(), dEvent.getSubType(), dEvent
								.getTime()));
					}
				}

			}

		}

		return allAlerts;
	}

	/**
	 * Turns one execution into an alert: a securityKit detect trigger gives INTRUSION. When the
	 * trigger has no "tahoma" object, or cannot be found, the execution's own "targetValue" of
	 * exactly "SOS" gives an SOS alert. Parse errors and every other case give null.
	 */
	private TTSKIntrusionAlert getIntrusionForEntry(HistoryExecution hEx) {

		if (hEx.getMetaData() == null || hEx.getMetaData().length() == 0) {
			return null;
		}
		try {
			JSONObject jObj = new JSONObject(hEx.getMetaData());
			String setUpTriggerUrl = jObj.optString("setupTriggerId");
			if (setUpTriggerUrl != null && setUpTriggerUrl.trim().length() != 0) {

				SetupTriggerManager setupTriggerManager = SetupTriggerManager.getInstance();

				SetupTrigger setupTrigger = setupTriggerManager.getIfThenTriggerByTriggerId(setUpTriggerUrl);
				JSONObject metaObj = getMetaObject(setupTrigger);
				if (metaObj != null) {
					String intent = metaObj.optString("intent");
					String type = metaObj.optString("type");
					if (intent != null && (intent.equalsIgnoreCase("securityKit"))) {
						if (type != null && (type.equalsIgnoreCase("detect"))) {
							return new TTSKIntrusionAlert(setUpTriggerUrl, hEx.getTime(),
									TTSKIntrusionAlert.TSKAlertType.INTRUSION);

						}

					}
				} else {
					String modeSOS = jObj.optString("targetValue");
					if (modeSOS != null && modeSOS.equals("SOS")) {
						return new TTSKIntrusionAlert(setUpTriggerUrl, hEx.getTime(),
								TTSKIntrusionAlert.TSKAlertType.SOS);
					}
				}

			}
		} catch (JSONException e) {
		}
		return null;
	}

	/**
	 * Gathers the "Camera" class devices that fail the isProtocol check, then every siren, then
	 * every dock, as urls in that order. Duplicates are not removed, and no devices gives an empty
	 * list, not null.
	 */
	public List<String> getSerenitySecurityDevices() {

		List<Device> cDevices = new ArrayList<Device>();

		UiClass cameraUiClass = UiClassManager.getInstance().getUiClassByName("Camera");
		if (cameraUiClass != null) {
			List<Device> nDeviceTempList = cameraUiClass.getDevices();
			if (nDeviceTempList != null) {
				for (Device item : nDeviceTempList) {
					if (!item.isProtocol(Protocol.MYFOX)) {
						cDevices.add(item);
					}
				}
			}
		}

		UiClass sirenUiClass = UiClassManager.getInstance().getUiClassByName("Siren");
		if (sirenUiClass != null) {
			cDevices.addAll(sirenUiClass.getDevices());
		}

		UiClass dockUiClass = UiClassManager.getInstance().getUiClassByName("Dock");
		if (dockUiClass != null) {
			cDevices.addAll(dockUiClass.getDevices());
		}

		if (cDevices.size() <= 0) {
			return new ArrayList<String>(1);
		}
		List<String> deviceUrls = new ArrayList<String>(cDevices.size());
		for (Device device : cDevices) {
			deviceUrls.add(device.getDeviceUrl());
		}
		return deviceUrls;
	}

	/**
	 * Looks for the SOS effects of an AlarmRemoteController. A controller without a discrete
	 * trigger or without effects is skipped.
	 */
	public List<Effects> getSOSEffects() {

		UiClass remoteControllerUiClass = UiClassManager.getInstance().getUiClassByName("RemoteController");
		if (remoteControllerUiClass != null && remoteControllerUiClass.getDevices() != null) {
			for (Device device : remoteControllerUiClass.getDevices()) {

				if (device instanceof AlarmRemoteController) {
					DiscreteTrigger discreteTrigger = SetupTriggerManager.getInstance().getDiscreteTriggerByUrl(
							device.getDeviceUrl());
					if (discreteTrigger == null) {
						continue;
					}
					HashMap<String, List<Effects>> effects = discreteTrigger.getEffects();
					if (effects == null) {
						continue;
					}
					// The first AlarmRemoteController with an "SOS" entry wins; null when none has
					// one.
					List<Effects> list = effects.get("SOS");
					if (list != null) {
						return list;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Parses the trigger metadata and returns its "tahoma" object. The substring check skips
	 * parsing metadata that cannot hold that key; a null trigger, a missing key or bad JSON give
	 * null.
	 */
	public JSONObject getMetaObject(SetupTrigger sTrigger) {

		if (sTrigger != null && sTrigger.getMetaData() != null && (sTrigger.getMetaData().contains("tahoma"))) {
			try {
				JSONObject jObj = new JSONObject(sTrigger.getMetaData());
				return jObj.optJSONObject("tahoma");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Uses the target mode rather than the current one, keeps the suitable devices of that mode's
	 * detect trigger, and centers the history window on the current time.
	 */
	public void requestIntrusionDevices(boolean includeCamera, IntrusionAlertRequestListener listener) {

		List<String> mDetectionDevices = getSensorsSelectedForTSKmode(getTSK().getTargetAlarmMode());
		requestIntrusionDevices(includeCamera, getInstance().getSuitableDeviceForTSK(mDetectionDevices), Calendar.getInstance(DateUtils.locale).getTimeInMillis(), listener);

	}

	/**
	 * Null urls fail at once and drop the listener. Otherwise the lists are reset, this manager
	 * registers for history callbacks, devices are split into tracked and camera urls, and the
	 * first tracked device is asked for values; each reply then advances the chain. With an empty
	 * list no request is sent and no callback follows.
	 */
	public void requestIntrusionDevices(boolean includeCamera, List<String> deviceUrls,
			long requestTime, IntrusionAlertRequestListener listener) {

		if (deviceUrls == null) {
			if (listener != null) {
				listener.onIntrusionAlertRequestFailed();
			}
			mIntrusionListener = null;
			return;
		}
		this.includeCamera = includeCamera;
		mIntrusionListener = listener;

		if (mTrackUrls == null) {
			mTrackUrls = new ArrayList<String>();
		}
		mTrackUrls.clear();

		if (mCameraUrls == null) {
			mCameraUrls = new ArrayList<String>();
		}
		mCameraUrls.clear();

		// Cleared so a previous result does not carry into this request.
		mAlertUrls = null;
		SensorHistoryValuesManager.getInstance().registerListener(this);
		if (deviceUrls.size() != 0) {
			for (String item : deviceUrls) {
				addTrackURLs(requestTime, item);
			}

			requestValues();
			// No device could supply history: the result starts empty and a call with an empty
			// identifier finds nothing to remove, so the request completes at once with just the
			// cameras.
			if (mTrackUrls.size() == 0) {
				mAlertUrls = new ArrayList<String>();
				checkAndHandleHistoryValues(deviceUrls.get(0), "");
			}
		}
	}

	/**
	 * Every call sets requestTime to the same value for the request. History-capable devices are
	 * tracked; any other suitable device goes to the camera list, and the rest are dropped.
	 */
	private void addTrackURLs(long requestTime, String deviceUrl) {

		Device mDevice = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);
		this.requestTime = requestTime;

		if (mDevice != null && mDevice instanceof HistoryValuesDevice) {
			mTrackUrls.add(deviceUrl);

		} else if (isSuitable(mDevice)) {
			mCameraUrls.add(mDevice.getDeviceUrl());
		}
	}

	/**
	 * Asks the head of the tracking list for history from three minutes before to three minutes
	 * after requestTime; a request time of 12:00 gives 11:57 to 12:03. Returns false when the list
	 * is empty or the head is not a history device, which the caller treats as the end of the
	 * chain.
	 */
	private boolean requestValues() {

		if (mTrackUrls == null || mTrackUrls.size() == 0) {
			return false;
		}

		String deviceUrl = mTrackUrls.get(0);
		Device mDevice = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);
		if (mDevice != null && mDevice instanceof HistoryValuesDevice) {

			Calendar mEndCal = Calendar.getInstance(DateUtils.locale);
			mEndCal.setTimeInMillis(requestTime);
			mEndCal.add(Calendar.MINUTE, 3);

			Calendar mStartCal = Calendar.getInstance(DateUtils.locale);
			mStartCal.setTimeInMillis(requestTime);
			mStartCal.add(Calendar.MINUTE, -3);

			((HistoryValuesDevice) mDevice).requestHistoryValues(mStartCal.getTimeInMillis(),
					mEndCal.getTimeInMillis());
			return true;
		}
		return false;
	}

	/**
	 * Runs on the handler thread; a matching error drops all tracking, unregisters, and reports
	 * failure once.
	 */
	@Override
	public void onRequestError(final String error) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The error passes the failed device url; only the one tracked request in flight
				// (the first tracked url) ends this chain.
				if (mTrackUrls == null || mTrackUrls.size() == 0 || !mTrackUrls.get(0).equalsIgnoreCase(error)) {
					return;
				}
				mTrackUrls.clear();
				SensorHistoryValuesManager.getInstance().unregisterListener(TTSKManager.this);
				requestTime = 0;
				if (mIntrusionListener != null) {
					mIntrusionListener.onIntrusionAlertRequestFailed();
				}
				mIntrusionListener = null;
				includeCamera = false;
			}
		});
	}

	/**
	 * Removes the matching tracked url, compared ignoring case, and records it as an alert url
	 * when the history manager holds a non-empty hourly list for it. When no tracked urls remain,
	 * it unregisters, appends either every "Camera" class device (includeCamera) or the collected
	 * cameras, and hands the result to the listener once. A null url or identifier is ignored.
	 */
	private void checkAndHandleHistoryValues(String deviceUrl, String valueIdentifier) {

		if (deviceUrl == null || valueIdentifier == null || mTrackUrls == null) {
			return;
		}

		String removeAddress = null;
		for (String address : mTrackUrls) {
			if (address.equalsIgnoreCase(deviceUrl)) {
				removeAddress = address;

				if (mAlertUrls == null) {
					mAlertUrls = new ArrayList<String>();
				}
				List<DeviceStateHistoryValue> hoursList = SensorHistoryValuesManager.getInstance()
						.getHourlyListForDevice(deviceUrl, valueIdentifier);
				if (hoursList != null && hoursList.size() > 0) {
					mAlertUrls.add(address);

				}
			}
		}

		if (removeAddress != null) {
			mTrackUrls.remove(removeAddress);
		}
		if (mTrackUrls.size() == 0) {
			SensorHistoryValuesManager.getInstance().unregisterListener(this);

			if (includeCamera) {
				List<Device> cameraDevices = DeviceManager.getInstance().getDevicesByUiClass("Camera");
				if (cameraDevices != null && cameraDevices.size() != 0) {
					for (Device device : cameraDevices) {
						mAlertUrls.add(device.getDeviceUrl());
					}
				}
			} else if (mCameraUrls != null && mCameraUrls.size() > 0) {
				mAlertUrls.addAll(mCameraUrls);
			}
			if (mIntrusionListener != null) {
				mIntrusionListener.onIntrusionAlertRequestCompleted(mAlertUrls);
			}
			mIntrusionListener = null;
			includeCamera = false;
		}

	}

	/**
	 * Monthly and daily values are not part of the intrusion check; only the hourly callback below
	 * advances the chain.
	 */
	@Override
	public void onMonthlyHistoryValueReceived(String deviceUrl, final String valueIdentifier) {
	}

	@Override
	public void onDailyHistoryValueReceived(String deviceUrl, String valueIdentifier) {
	}

	/**
	 * Handles the reply on the handler thread, then requests the next tracked device; when none is
	 * left the listener is unregistered and the request time reset.
	 */
	@Override
	public void onHistoryValueReceived(final String deviceUrl, final String valueIdentifier) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				checkAndHandleHistoryValues(deviceUrl, valueIdentifier);
				if (!requestValues()) {
					SensorHistoryValuesManager.getInstance().unregisterListener(TTSKManager.this);
					requestTime = 0;
				}

			}
		});
	}

	/**
	 * Callback for requestIntrusionDevices; at most one of its methods is called per request,
	 * after which the listener is dropped.
	 */
	public interface IntrusionAlertRequestListener {
		/**
		 * Intrusion data request failed
		 */
		void onIntrusionAlertRequestFailed();

		/**
		 * Intrusion data request is over
		 * 
		 * @param cameraUrls
		 *            device urls associated with the intrusion event
		 */
		void onIntrusionAlertRequestCompleted(List<String> cameraUrls);
	}
}
