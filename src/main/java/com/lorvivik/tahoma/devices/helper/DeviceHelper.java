/*
 * Static helpers that device screens use to build labels, decide which devices count as sensors,
 * cyclic or steerable, and turn a device's state into failure text and alert icons. The failure
 * path runs from setDeviceStateFailure, which reads the alert message and icon from the device's
 * TDeviceDataSource. It then either wires an authentication listener or hands off through
 * handleFailure to the sensor or actuator branch, each of which stores the message as the
 * ImageView tag. The shared click listeners read that tag back, so the tag must be set before a
 * click arrives. getFailureMessage separately maps a device state to a tag and resolves it to a
 * localized string by resource name.
 */
package com.lorvivik.tahoma.devices.helper;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.CumulativeElectricPowerConsumptionSensor;
import com.drarefen.epos.device.overkiz.CyclicGarageDoor;
import com.drarefen.epos.device.overkiz.CyclicGeneric;
import com.drarefen.epos.device.overkiz.CyclicSlidingGarageOpener;
import com.drarefen.epos.device.overkiz.CyclicSlidingGateOpener;
import com.drarefen.epos.device.overkiz.CyclicSwingingGateOpener;
import com.drarefen.epos.device.overkiz.DynamicHumiditySensor;
import com.drarefen.epos.device.overkiz.DynamicHvacCentralUnit;
import com.drarefen.epos.device.overkiz.DynamicLightSensor;
import com.drarefen.epos.device.overkiz.DynamicTemperatureSensor;
import com.drarefen.epos.device.overkiz.DynamicWindSensor;
import com.drarefen.epos.device.overkiz.HueBridge;
import com.drarefen.epos.device.overkiz.LuminanceSensor;
import com.drarefen.epos.device.overkiz.RTSGeneric4T;
import com.drarefen.epos.device.overkiz.RelativeHumiditySensor;
import com.drarefen.epos.device.overkiz.TemperatureSensor;
import com.drarefen.epos.device.overkiz.ThermostatHeatingTemperatureInterface;
import com.drarefen.epos.device.overkiz.ThermostatSetPoint;
import com.drarefen.epos.device.overkiz.ValveHeatingTemperatureInterface;
import com.drarefen.epos.enums.DeviceStatusColor;
import com.drarefen.epos.enums.DeviceType;
import com.drarefen.epos.extension.device.StringExtKt;
import com.drarefen.epos.extension.device.overkiz.HueLampTypeExtKt;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.drarefen.quickaction.QuickAction;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.devices.TThermostatHeatingTemperatureInterface;
import com.lorvivik.tahoma.devices.TValveHeatingTemperatureInterface;
import com.lorvivik.tahoma.extension.DeviceExtKt;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;
import com.lorvivik.tahoma.manager.LocalDeviceManager;
import com.lorvivik.tahoma.manager.TFavouriteManager;
import com.lorvivik.tahoma.manager.TLorvivikProtectManager;
import com.lorvivik.tahoma.manager.TLorvivikThermostatManager;
import com.lorvivik.tahoma.models.TShortcut;
import com.lorvivik.tahoma.uiclass.TSiren;

import java.util.ArrayList;
import java.util.List;

/**
 * DeviceHelper static class for all common function for device
 */
public class DeviceHelper {

    /**
     * Prefix joined with a lower-cased failure tag to look up a string resource by name in
     * getFailureMessage; for example the tag "priority_lock__wind" resolves to
     * core_errors_js_protocolerrors_priority_lock__wind.
     */
    private static final String ERROR_RESOURCE = "core_errors_js_protocolerrors_";

    /**
     * Shared listener for ordinary failure icons: it shows the view's String tag, the failure
     * message set by handleDeviceFailure or handleSensorFailure, in a popup anchored to the
     * clicked view; a view with no String tag does nothing.
     */
    private static final View.OnClickListener mFailureListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof String) {
                QuickAction quickAction = new QuickAction(Tahoma.CONTEXT);
                quickAction.animateTrack(false);
                quickAction.setAnimStyle(3);
                quickAction.addFailure((String) v.getTag());
                quickAction.show(v);
            }
        }
    };

    /**
     * Only reopens the thermostat login dialog when the tag is AUTHENTICATION_ERROR and the token
     * is still invalid; in every other case, including a token that became valid after the icon
     * was set, the click just hides the icon.
     */
    private static final View.OnClickListener mFailureLorvivikThermostatListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof String) {
                if (!TLorvivikThermostatManager.getInstance().isValidToken() && ((String) v.getTag()).equalsIgnoreCase("AUTHENTICATION_ERROR")) {
                    TLorvivikThermostatManager.getInstance().forceShowDialog();
                    return;
                }
            }
            v.setVisibility(View.GONE);
        }
    };

    /**
     * Same rule as the thermostat listener, applied to the protect manager's token: dialog on a
     * still-invalid token with the AUTHENTICATION_ERROR tag, otherwise the icon is hidden.
     */
    private static final View.OnClickListener mFailureLorvivikProtectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof String) {
                if (!TLorvivikProtectManager.getInstance().isValidToken() && ((String) v.getTag()).equalsIgnoreCase("AUTHENTICATION_ERROR")) {
                    TLorvivikProtectManager.getInstance().forceShowDialog();
                    return;
                }
            }
            v.setVisibility(View.GONE);
        }
    };

    /**
     * getCurrentTimer
     *
     * @param protocol
     * @param deviceUrl
     * @param max
     * @return max
     */
    public static int getCurrentTimer(String protocol, String deviceUrl, int max) {
        return max;
    }

    /**
     * getLabelForDeviceView
     *
     * @param device
     * @param actionName
     * @return String
     */
    public static String getLabelForDeviceView(Device device, String actionName) {
        return getLabelForDeviceView(device, actionName, "AndroidPhone");
    }

    /**
     * withSmartPhone only chooses between appending the fixed "AndroidPhone" suffix or none.
     */
    public static String getLabelForDeviceView(Device device, String actionName, boolean withSmartPhone) {
        if (withSmartPhone) {
            return getLabelForDeviceView(device, actionName, "AndroidPhone");
        } else {
            return getLabelForDeviceView(device, actionName, null);
        }
    }

    /**
     * getLabelForDeviceView
     *
     * @param device
     * @param actionName
     * @param smartPhoneController
     * @return String
     */
    public static String getLabelForDeviceView(Device device, String actionName, String smartPhoneController) {
        // Builds "label - action - controller", leaving out each part that is null; for example
        // label "Kitchen", action "Open", controller "AndroidPhone" gives "Kitchen - Open -
        // AndroidPhone", and a null device gives "".
        String s;
        if (device == null) {
            return "";
        }
        s = device.getLabel();
        if (actionName != null) {
            s += " - " + actionName;
        }
        if (smartPhoneController != null) {
            s += " - " + smartPhoneController;
        }

        return s;
    }

    /**
     * getLabelForTimer
     *
     * @param timer
     * @return String
     */
    public static String getLabelForTimer(int timer) {
        return getLabelForTimer(timer, false);
    }

    /**
     * Returns null for a zero timer, so callers can skip the segment; otherwise the timer in
     * seconds is shown as minutes inside the timer template's ${time} placeholder. The singular or
     * plural word is chosen from the whole minutes, timer / 60.
     */
    public static String getLabelForTimer(int timer, boolean decimalPrecision) {
        if (timer != 0) {
            String template = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_timer_command);
            String minutes = Tahoma.CONTEXT.getResources().getString(R.string.vendor_hitachi_dhw_dhw_js_mode_minutes);
            String minute = Tahoma.CONTEXT.getResources().getString(R.string.tahoma_common_js_timepicker_minute);
            String time;
            if (decimalPrecision) {
                // minutes rounded up to the next half minute
                String value = Math.ceil(timer / 60.0F * 2.0F) / 2.0 + "";
                if (value.endsWith(".0")) {
                    value = value.replace(".0", "");
                }
                time = value + " " + ((timer / 60) <= 1 ? minute : minutes);
            } else {
                // Without decimals the minutes are truncated by integer division, so 90 s shows as
                // 1 minute.
                time = (timer / 60) + " " + ((timer / 60) <= 1 ? minute : minutes);
            }
            return template.replace("${time}", time);
        }
        return null;
    }

    /**
     * getLabelForDeviceView
     *
     * @param device
     * @param action
     * @return String
     */
    public static String getLabelForDeviceView(Device device, DeviceView action) {
        // Unlike the String overloads, this one does not check device or action for null and
        // always appends the "AndroidPhone" suffix.
        String s;
        s = device.getLabel() + " - " + action.getLabelActionGroup();
        s += " - " + "AndroidPhone";
        return s;
    }

    /**
     * getLabelForDeviceView
     *
     * @param device
     * @param timer
     * @param action
     * @return String
     */
    public static String getLabelForDeviceView(Device device, int timer, DeviceView action) {
        // The timer segment comes from getLabelForTimer, so a zero timer adds nothing and the
        // result is "label - action group - AndroidPhone".
        String s;
        String timerLabel;
        s = device.getLabel() + " - " + action.getLabelActionGroup();
        timerLabel = getLabelForTimer(timer);
        if (timerLabel != null) {
            s += " - " + timerLabel;
        }
        s += " - " + "AndroidPhone";
        return s;
    }

    /**
     * setTouchNotify
     *
     * @param l
     */
    public static void setTouchNotify(TouchLinearLayout l) {
        // Null-tolerant: a missing layout is ignored.
        if (l != null) {
            l.notifyClick();
        }
    }

    /**
     * getAlarmListZone
     *
     * @param a
     * @param b
     * @param c
     * @return String
     */
    public static String getAlarmListZone(boolean a, boolean b, boolean c) {
        // Joins the selected zone letters with commas in A, B, C order, checking whether anything
        // precedes each letter; for example a and c true give "A,C", and all false give "".
        String label = "";
        if (a) {
            label += "A";
        }
        if (b) {
            if (!TextUtils.isEmpty(label)) {
                label += ",";
            }
            label += "B";
        }
        if (c) {
            if (!TextUtils.isEmpty(label)) {
                label += ",";
            }
            label += "C";
        }
        return label;
    }

    /**
     * Shows a lamp-type image for devices on Protocol.HUE and hides the ImageView for any other
     * device or a null device; the ImageView itself must not be null.
     */
    public static void handleHueExceptions(Device device, ImageView imageView) {
        if (device != null) {
            if (device.isProtocol(Protocol.HUE)) {
                imageView.setImageBitmap(DeviceImageHelper.getImageForHueType(HueLampTypeExtKt.getLampType(device), true));
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public static boolean checkIfSensor(Device device) {
        // A device counts as a sensor only if it is both a Sensor instance and reports
        // TYPE_SENSOR, so either condition alone is not enough.
        return device != null && device instanceof Sensor && device.getDeviceType() == DeviceType.TYPE_SENSOR;
    }

    /**
     * disableView
     *
     * @param view
     * @param sensor
     */
    public static void disableView(View view, boolean sensor) {
        // The flag only selects the look: true dims the view to 25% opacity and disables it, false
        // restores full opacity and enables it.
        if (sensor) {
            view.setAlpha(0.25f);
            view.setEnabled(false);
        } else {
            view.setAlpha(1f);
            view.setEnabled(true);
        }
    }

    /**
     * checkIfFavourite
     *
     * @param oid the oid
     * @return boolean
     */
    public static Boolean checkIfFavourite(String oid) {
        // Returns true when any device or sensor shortcut has the given oid; other shortcut types
        // and null entries are skipped, and a missing favourite manager gives false.
        boolean isFavourite = false;
        if (TFavouriteManager.getInstance() == null) {
            return isFavourite;
        }
        List<TShortcut> shortcuts = TFavouriteManager.getInstance().getShortcutList();
        for (TShortcut shortcut : shortcuts) {
            if (shortcut != null) {
                if (shortcut.getType() == TShortcut.Companion.getTYPE_DEVICE() || shortcut.getType() == TShortcut.Companion.getTYPE_SENSOR()) {
                    if (shortcut.getOid().equals(oid)) {
                        return true;
                    }
                }
            }
        }
        return isFavourite;
    }

    /**
     * Reads the timer from the first command that carries one: onWithTimer and myWithTimer keep it
     * in parameter 0, setIntensityWithTimer in parameter 1. The loop stops at that first matching
     * command even if the parameter is missing, leaving 0. A non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static int getTimerFromAction(Action action) {
        int timer = 0;
        List<Command> commands = action.getCommands();
        if (commands == null) {
            return timer;
        }
        for (Command cmd : commands) {
            List<CommandParameter> params = cmd.getParameters();
            if ("onWithTimer".equalsIgnoreCase(cmd.getCommandName())
                    || "myWithTimer".equalsIgnoreCase(cmd.getCommandName())) {
                if (params != null && params.size() > 0 && params.get(0) != null) {
                    timer = Integer.parseInt(params.get(0).getValue());
                }
                break;
            } else if ("setIntensityWithTimer".equalsIgnoreCase(cmd.getCommandName())) {
                if (params != null && params.size() > 1 && params.get(1) != null) {
                    timer = Integer.parseInt(params.get(1).getValue());
                }
                break;
            }
        }
        return timer;
    }

    /**
     * Returns the first action whose device is known and rejects this steer type, or null when all
     * pass; actions whose device URL is not found in the DeviceManager are skipped rather than
     * treated as unusable.
     */
    public static Action getUnusableAction(ActionGroup actionGroup, SteerType steerType) {
        Action unusableAction = null;
        for (Action currentAction : actionGroup.getActions()) {
            TDevice dev = (TDevice) DeviceManager.getInstance().getDeviceByUrl(currentAction.getDeviceUrl());
            if (dev != null && !dev.isActionPresentForSteerType(currentAction, steerType)) {
                unusableAction = currentAction;
                break;
            }
        }
        return unusableAction;
    }

    public static boolean isActiveExecution() {
        // Iterates over a copy of the manager's device collection, so changes to that collection
        // during the loop do not affect it.
        ArrayList<Device> devicesList = DeviceManager.getInstance().getDevices() != null ? new ArrayList<Device>(DeviceManager.getInstance().getDevices()) : null;
        if (devicesList == null) {
            return false;
        }
        int nbExecutionDone = 0;
        int nbExceptions = 0;
        // Counts executing devices and, among them, those in the listed widget, UI class, protocol
        // or cyclic exceptions. The result is true only if at least one executing device falls
        // outside the exceptions; for example 3 executing with 2 exceptions gives true, and no
        // executing devices gives 0 == 0, false.
        for (Device device : devicesList) {
            if (device != null && device.isExecuting()) {
                String widget = device.getWidget();
                String uiClassName = device.getUiClassName();
                nbExecutionDone++;
                if (widget.equalsIgnoreCase("DoorLock") || widget.equalsIgnoreCase("DimplexVentilationInletOutlet")
                        || widget.equalsIgnoreCase("StatefulOnOffLight") || widget.equalsIgnoreCase("DimmerExteriorHeating")
                        || widget.equalsIgnoreCase("DiscreteExteriorHeating") || uiClassName.equalsIgnoreCase("DoorLock")
                        || uiClassName.equalsIgnoreCase("Light") || uiClassName.equalsIgnoreCase("OnOff")
                        || uiClassName.equalsIgnoreCase("Alarm") || uiClassName.equalsIgnoreCase("HitachiHeatingSystem")
                        || uiClassName.equalsIgnoreCase("HeatingSystem") || device.is4TDevice() || device.isProtocol(Protocol.PROFALUX_868)
                        || device.isProtocol(Protocol.ZIGBEE) || device instanceof CyclicGarageDoor || device instanceof CyclicGeneric
                        || device instanceof CyclicSlidingGarageOpener || device instanceof CyclicSlidingGateOpener || device instanceof CyclicSwingingGateOpener) {
                    nbExceptions++;
                }
            }
        }
        return nbExecutionDone != nbExceptions;
    }

    /**
     * getFailureMessage
     *
     * @param device
     * @return failureString or EMPTY
     */
    public static String getFailureMessage(Device device) {
        // Sensors and actuators take separate paths to a failure tag, and the tag is resolved to a
        // string resource by name. When no tag is found, the lock-origin text from getFailureTag
        // is used instead, and a null result becomes "".
        if (device == null) {
            return "";
        }
        String failureTag = null;
        String failureString = "";

        if (checkIfSensor(device)) {
            Sensor sensor = (Sensor) device;
            // An unavailable sensor returns the dead-sensor text at once, before any battery or
            // status checks.
            if (!sensor.isAvailable()) {
                return Tahoma.CONTEXT.getResources().getString(R.string.core_errors_js_protocolerrors_dead_sensor);
            }
            EPOSDevicesStates.BatteryState currentBatteryState = sensor.getCurrentBatteryState();
            // With a healthy or unknown battery, only a red status colour yields a tag, chosen by
            // power source; a low battery yields a tag only on battery power, and other battery
            // states leave the tag null.
            if (currentBatteryState.equals(EPOSDevicesStates.BatteryState.NO_DEFECT)
                    || currentBatteryState.equals(EPOSDevicesStates.BatteryState.FULL)
                    || currentBatteryState.equals(EPOSDevicesStates.BatteryState.UNKNOWN)) {
                if (device.getCurrentDeviceStatusColor() == DeviceStatusColor.ColorRed) {
                    if (sensor.getPowerSourceType() == EPOSDevicesStates.PowerSourceType.BATTERY) {
                        failureTag = "dead_sensor_on_battery";
                    } else {
                        failureTag = "dead_sensor";
                    }
                }
            } else if (sensor.getPowerSourceType() == EPOSDevicesStates.PowerSourceType.BATTERY
                    && currentBatteryState == EPOSDevicesStates.BatteryState.LOW) {
                failureTag = "sensor_low_battery";
            }
        } else {
            // For an available actuator the lock origin picks the tag, with LockOriginLocalUser
            // mapped to the dead-sensor tag here. An unavailable device, or one whose status state
            // is unavailable, always gets actuatornoanswer.
            if (device.isAvailable() && !device.isStatusStateUnAvailable()) {
                switch (device.getLockOrigin()) {
                    case LockOriginWind:
                        failureTag = "priority_lock__wind";
                        break;
                    case LockOriginRain:
                        failureTag = "priority_lock__rain";
                        break;
                    case LockOriginLocalUser:
                        failureTag = "priority_lock__dead_sensor";
                        break;
                    case LockOriginUser:
                        failureTag = "priority_lock__user";
                        break;
                    default:
                        break;
                }
            } else {
                failureTag = "actuatornoanswer";
            }
            // Falls back to the device's own failure type, treating empty and NO_FAILURE (any
            // case) as no failure.
            if (failureTag == null) {
                failureTag = device.getFailureType();
                if (TextUtils.isEmpty(failureTag) || (failureTag != null && "NO_FAILURE".equalsIgnoreCase(failureTag))) {
                    failureTag = null;
                }

            }

            // Siren devices get one more chance at a tag from the siren helper when nothing else
            // was found.
            if (StringUtils.isEmpty(failureTag) && device.getUiClass() instanceof TSiren) {
                failureTag = RTDSirenHelper.getFailureTag(device);
            }
        }
        if (failureTag != null) {
            // getIdentifier returns 0 for an unknown name, so a tag with no matching resource
            // shows the generic gateway technical error instead of nothing.
            int id = Tahoma.CONTEXT.getResources().getIdentifier(ERROR_RESOURCE + (failureTag.toLowerCase()), "string",
                    Tahoma.CONTEXT.getPackageName());
            if (id > 0) {
                failureString = Tahoma.CONTEXT.getResources().getString(id);
            } else {
                failureString = Tahoma.CONTEXT.getResources().getString(R.string.core_errors_js_protocolerrors_gateway_technical_error);
            }
        } else {
            failureString = getFailureTag(device);
        }

        return failureString != null ? failureString : "";
    }

    public static String getAvailabilityErrorString(Device device) {
        String failureString = null;
        // Returns null for an available device; otherwise the dead-sensor text for sensors or the
        // no-answer text for actuators.
        if (!device.isAvailable() || device.isStatusStateUnAvailable()) {
            if (checkIfSensor(device)) {
                failureString = Tahoma.CONTEXT.getResources().getString(R.string.core_errors_js_protocolerrors_dead_sensor);
            } else {
                failureString = Tahoma.CONTEXT.getResources().getString(R.string.core_errors_js_protocolerrors_actuatornoanswer);
            }
        }
        return failureString;
    }

    /**
     * Returns localized lock-origin text rather than a tag, or null for any other lock origin. A
     * local-user lock reads as a local-user lock only for a garage or gate at COMFORT_LEVEL_1, and
     * as the dead-sensor text otherwise.
     */
    private static String getFailureTag(Device device) {
        String failureTag = null;
        switch (device.getLockOrigin()) {
            case LockOriginWind:
                failureTag = Tahoma.CONTEXT.getResources().getString(R.string.core_errors_js_protocolerrors_priority_lock__wind);
                break;
            case LockOriginRain:
                failureTag = Tahoma.CONTEXT.getResources().getString(R.string.core_errors_js_protocolerrors_priority_lock__rain);
                break;
            case LockOriginLocalUser:
                if (DevicePopupHelper.isGarageOrGate(device) && device.getPriorityLockLevel() == EPOSDevicesStates.PriorityLockLevelState.COMFORT_LEVEL_1) {
                    failureTag = Tahoma.CONTEXT.getResources().getString(R.string.core_errors_js_protocolerrors_priority_lock__local_user);
                } else {
                    failureTag = Tahoma.CONTEXT.getResources().getString(R.string.core_errors_js_protocolerrors_priority_lock__dead_sensor);
                }
                break;
            case LockOriginUser:
                failureTag = Tahoma.CONTEXT.getResources().getString(R.string.core_errors_js_protocolerrors_priority_lock__user);
                break;
            default:
                break;
        }
        return failureTag;
    }

    /**
     * An availability error always wins with the error icon. Otherwise the wind icon is used for a
     * wind lock origin or a wind alert tag, and an exact, case-sensitive "siren_low_battery" tag
     * overrides either choice with the low-battery icon.
     */
    public static int getErrorIcon(Device device) {
        String failureMessageTag = ((TDevice) device).getDeviceDataSource().getAlertMessage(device);
        String availabilityErrorString = getAvailabilityErrorString(device);
        if (availabilityErrorString != null) {
            return R.drawable.device_error;
        } else {
            int alertIcon;
            switch (device.getLockOrigin()) {
                case LockOriginWind:
                    alertIcon = R.drawable.device_wind;
                    break;
                default:
                    alertIcon = R.drawable.device_error;
                    break;
            }
            if ("PRIORITY_LOCK__WIND".equalsIgnoreCase(failureMessageTag) || "PRIORITY_LOCK__WIND_FORCING_AVAILABLE".equalsIgnoreCase(failureMessageTag)) {
                alertIcon = R.drawable.device_wind;
            }
            if (failureMessageTag.equals("siren_low_battery")) alertIcon = R.drawable.low_battery;

            return alertIcon;
        }
    }

    /**
     * For an unavailable device, only a battery-powered one with a DEAD battery gets the
     * dead-battery icon; any other unavailable device gets the generic error icon.
     */
    public static int getErrorIconSensor(Device device) {
        int alertIcon;
        if (!device.isAvailable()) {
            if (DeviceExtKt.powerSourceType(device) == EPOSDevicesStates.PowerSourceType.BATTERY) {
                EPOSDevicesStates.BatteryState batteryState = DeviceExtKt.currentBatteryState(device);
                switch (batteryState) {
                    case DEAD:
                        alertIcon = R.drawable.dead_battery;
                        break;
                    default:
                        alertIcon = R.drawable.device_error;
                }
            } else {
                alertIcon = R.drawable.device_error;
            }
        } else {
            EPOSDevicesStates.BatteryState batteryState = DeviceExtKt.currentBatteryState(device);
            switch (batteryState) {
                // For an available device, a LOW battery shows low-battery regardless of power
                // source.
                case LOW:
                    alertIcon = R.drawable.low_battery;
                    break;
                case DEAD:
                    // A DEAD battery on a non-battery power source falls through to the default
                    // case and shows the generic error icon.
                    if (DeviceExtKt.powerSourceType(device) == EPOSDevicesStates.PowerSourceType.BATTERY) {
                        alertIcon = R.drawable.dead_battery;
                        break;
                    }
                default:
                    alertIcon = R.drawable.device_error;
                    break;
            }
        }
        return alertIcon;
    }

    /**
     * setDeviceStateFailure
     *
     * @param device
     * @param imageView
     */
    public static void setDeviceStateFailure(Device device, ImageView imageView) {

        // Non-TDevice devices, and devices with an empty alert message, get a hidden icon with a
        // cleared tag, so an earlier failure message cannot be shown by a later click.
        if (!(device instanceof TDevice)) {
            imageView.setVisibility(View.GONE);
            imageView.setTag(null);
            return;
        }

        TDeviceDataSource dataSource = ((TDevice) device).getDeviceDataSource();
        String failureMessage = dataSource.getAlertMessage(device);
        if (StringUtils.isEmpty(failureMessage)) {
            imageView.setVisibility(View.GONE);
            imageView.setTag(null);
        } else {
            imageView.setVisibility(View.VISIBLE);
            int alertIcon = dataSource.getAlertIcon(device);
            // An alert icon of -1 leaves the image unchanged while the view is still made visible.
            if (alertIcon != -1) {
                imageView.setImageResource(alertIcon);
            }
            // An invalid thermostat or protect token takes priority over the ordinary failure
            // handling: the tag AUTHENTICATION_ERROR lets the dedicated listener reopen the login
            // dialog.
            if (device.isProtocol(Protocol.LORVIVIK_THERMOSTAT) && !TLorvivikThermostatManager.getInstance().isValidToken()) {
                imageView.setTag("AUTHENTICATION_ERROR");
                imageView.setOnClickListener(mFailureLorvivikThermostatListener);
            } else if (device.isProtocol(Protocol.MYFOX) && !TLorvivikProtectManager.getInstance().isValidToken()) {
                imageView.setTag("AUTHENTICATION_ERROR");
                imageView.setOnClickListener(mFailureLorvivikProtectListener);
            } else {
                handleFailure(device, imageView, mFailureListener);
            }
        }
    }

    private static void handleFailure(Device device, ImageView imageView, View.OnClickListener listener) {
        // Routes by LocalDeviceManager's sensor check; the sensor branch also sets visibility and
        // the image, while the actuator branch only sets the listener and tag.
        if (LocalDeviceManager.checkIfSensor(device)) {
            handleSensorFailure(device, imageView, listener);
        } else {
            handleDeviceFailure(device, imageView, listener);
        }
    }

    /**
     * Leaves the listener and tag untouched when there is no message or the icon is -1; visibility
     * stays as setDeviceStateFailure set it.
     */
    private static void handleDeviceFailure(Device device, ImageView imageView, View.OnClickListener listener) {
        if (!(device instanceof TDevice)) {
            Log.e("DeviceHelper", device.getLabel() + " not a TDevice");
            return;
        }
        TDeviceDataSource dataSource = ((TDevice) device).getDeviceDataSource();
        String failureMessage = dataSource.getAlertMessage(device);

        if (StringUtils.isEmpty(failureMessage) || dataSource.getAlertIcon(device) == -1) {
            return;
        }
        imageView.setOnClickListener(listener);
        imageView.setTag(failureMessage);
        RTDSirenHelper.handleRTDSiren(device, imageView);
    }

    /**
     * Unlike the actuator branch, this sets visibility and the image itself, hiding the icon when
     * the message is empty or the icon is -1, and storing the message as the tag the click
     * listener reads.
     */
    private static void handleSensorFailure(Device device, ImageView imageView, View.OnClickListener listener) {
        if (device == null || imageView == null) {
            return;
        }
        TDeviceDataSource dataSource = ((TDevice) device).getDeviceDataSource();
        String failureMessage = dataSource.getAlertMessage(device);
        if (StringUtils.isEmpty(failureMessage) || dataSource.getAlertIcon(device) == -1) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setTag(failureMessage);
            imageView.setImageResource(dataSource.getAlertIcon(device));
            imageView.setOnClickListener(listener);
        }
    }

    /**
     * isAllValueDevice check device that need to show all data values
     *
     * @param device
     * @return true, false
     */
    public static boolean isAllValueDevice(Device device) {
        // Returns true only for the listed sensor and HVAC classes that show all of their data
        // values; null gives false.
        return device != null && (device instanceof LuminanceSensor || device instanceof DynamicLightSensor
                || device instanceof TemperatureSensor || device instanceof DynamicTemperatureSensor
                || device instanceof DynamicHvacCentralUnit || device instanceof CumulativeElectricPowerConsumptionSensor
                || device instanceof RelativeHumiditySensor || device instanceof DynamicHumiditySensor
                || device instanceof DynamicWindSensor || device instanceof ThermostatSetPoint);
    }

    /**
     * canSteerDevice : return true if device could be controlled
     *
     * @param device : device to test
     */
    public static boolean canSteerDevice(Device device) {
        // Every non-null device except a HueBridge counts as steerable.
        if (device == null) {
            return false;
        }
        return !(device instanceof HueBridge);
    }

    /**
     * canShowFavouriteIcon : return true if device could be set in favourite
     *
     * @param device : device to test
     */
    public static boolean canShowFavouriteIcon(TDevice device, SteerType steerType) {

        // Favourites are only offered in execution mode, and never for group devices or
        // CyclicGeneric devices.
        return steerType == SteerType.SteerTypeExecution && !(device instanceof TGroupDevice) && !(device instanceof CyclicGeneric);
    }

    public static boolean isCyclicDevice(Device device) {
        // The five cyclic garage and gate classes; a null device is not an instance of any, so it
        // gives false.
        return (device instanceof CyclicGarageDoor
                || device instanceof CyclicGeneric
                || device instanceof CyclicSlidingGarageOpener
                || device instanceof CyclicSlidingGateOpener
                || device instanceof CyclicSwingingGateOpener);
    }

    public static boolean isReceptorStandardDevice(Device device) {
        // Standard receptors are the cyclic devices plus RTSGeneric4T.
        if (isCyclicDevice(device) || device instanceof RTSGeneric4T) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A time program counts as present when the active time program state parses to 1 or 2. For a
     * valve the state comes from its own getter, and for a thermostat from the
     * core:ActiveTimeProgramState state.
     */
    public static boolean isVanneIOProgPresent(Device device) {
        if (device instanceof ValveHeatingTemperatureInterface) {
            String timeModeState = ((TValveHeatingTemperatureInterface) device).getActiveTimeProgramState();

            if (!TextUtils.isEmpty(timeModeState)) {
                try {
                    int mode = Integer.parseInt(timeModeState);
                    return mode == 1 || mode == 2;

                } catch (NumberFormatException e) {
                    // A non-numeric state only prints the stack trace and falls through to the
                    // next check, ending in false.
                    e.printStackTrace();
                }
            }
        }

        if (device instanceof ThermostatHeatingTemperatureInterface) {

            String timeModeState = StringExtKt.stateValue("core:ActiveTimeProgramState", (TThermostatHeatingTemperatureInterface) device);

            if (!TextUtils.isEmpty(timeModeState)) {
                try {
                    int mode = Integer.parseInt(timeModeState);
                    return mode == 1 || mode == 2;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
