/*
 * Adapts a thermostat device model to the app's device interface by building state images, action
 * labels and a control view, and by turning the control view's choices into a command.
 * createBitmapForAction and getActionName read either the live device state (null action) or the
 * values carried by an action. They pass those values to the private helpers getImage and
 * getCommandLabel. update sends either a derogation or a return-to-programming command and, when a
 * command URL comes back, registers this object with ExecutionManager. The completion and failure
 * callbacks unregister it, and completion also asks the device to refresh its state. All labels
 * are read through the static Tahoma.CONTEXT.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.LorvivikThermostat;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.FailedCommand;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.LorvivikThermostatView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;
import com.lorvivik.tahoma.utils.DateUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * One instance listens to ExecutionManager from the moment update registers it until a completion
 * or failure callback unregisters it.
 */
public class TLorvivikThermostat extends LorvivikThermostat implements TDevice<LorvivikThermostatView>, ExecutionManagerListener {

    //region Constructor

    public TLorvivikThermostat(JSONObject object){
        super(object);
    }

    //endregion

    // region Abstract Method

    public boolean isInActionGroup() {
        return true;
    }

    public boolean isInCalendarDay() {
        return true;
    }

    /**
     * Returns 0, meaning no resource id. This pairs with isImageResource returning false, because
     * this class draws its images in createBitmapForAction.
     */
    public int createImageResForAction(Action action, SteerType steerType) {
        return 0;
    }

    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // A null action stands for the device's current state. Any other action is read through
        // the ...FromAction getters.
        boolean isCurrentState =  action == null;
        boolean derogationState = isCurrentState
                ? isDerogation() // Current state
                : isDerogationActivationStateActive(action);
        EPOSDevicesStates.LorvivikThermostatMode mode;

        // While a derogation is active the derogated heating mode is used, otherwise the regular
        // heating mode. getImage looks at the mode only when derogationState is true.
        if (derogationState) {
            mode = isCurrentState
                    ? getDerogationHeatingModeState() // Current state
                    : getDerogationHeatingModeStateFromAction(action);
        }
        else {
            mode = (isCurrentState
                    ? getHeatingModeState() // Current state
                    : getHeatingModeStateFromAction(action));
        }

        // -Float.MAX_VALUE marks a temperature that is not drawn
        float currentTemperature = isCurrentState ? getCurrentTemperature() : -Float.MAX_VALUE;
        // For the current state the measured temperature is drawn. For an action, only MANUAL_MODE
        // supplies a value, its derogated target. Every other mode passes the sentinel, so an
        // AWAY_MODE action draws no temperature text.
        float temperature = isCurrentState
                ? currentTemperature // Current state
                : (mode == EPOSDevicesStates.LorvivikThermostatMode.MANUAL_MODE
                        ? getDerogateTargetTemperatureStateFromAction(action) : -Float.MAX_VALUE);

        return getImage(mode, derogationState, temperature);
    }

    public String getActionName(Action action, boolean isAddedToScenario, SDeviceExtra sDeviceExtra) {
        // All four values are read from the action even when activation is false; getCommandLabel
        // then ignores mode, type, time and temperature.
        EPOSDevicesStates.LorvivikThermostatMode mode = getDerogationHeatingModeStateFromAction(action);
        EPOSDevicesStates.LorvivikThermostatDerogatedType type = getDerogationTypeStateFromAction(action);
        boolean activation = isDerogationActivationStateActive(action);
        float temperature = getDerogateTargetTemperatureStateFromAction(action);

        // endTime stays 0 unless an execution time is known and the action yields an end date. A 0
        // end time leaves the DATE case of getCommandLabel without an "until" text.
        long endTime = 0;
        if(sDeviceExtra != null && sDeviceExtra.executionTime != 0 ) {
            Date endDate = getDerogationEndDateTimeStateFromAction(action,sDeviceExtra.executionTime);
            if (endDate != null)
                endTime = endDate.getTime();
        }

        String commandText = getCommandLabel(mode, type, activation, endTime, temperature);
        // The isAddedToScenario flag is passed through to the shared label helper so it can
        // decorate the text.
        return DeviceHelper.getLabelForDeviceView(this, commandText, isAddedToScenario);
    }

    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        return new LorvivikThermostatView(context).initializeWithAction(this, action, steerType);
    }

    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    public int getWarningTextId() {
        return -1;
    }

    public int getResourceColorId() {
        return R.color.lorvivik_device_violet;
    }


    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    public boolean isImageResource() {
        return false;
    }
    // endregion

    // region Public methods

    public void update(LorvivikThermostatView view) {
        EPOSDevicesStates.LorvivikThermostatMode mode = view.getLorvivikThermostatMode();
        EPOSDevicesStates.LorvivikThermostatDerogatedType type = view.getDerogationType();
        boolean activation = view.isActivationActive();
        int timeInSeconds = view.getTimeInSeconds();
        float targetTemperature = view.getTargetTemperature();

        // The label takes the duration in milliseconds, while the command further down takes it in
        // seconds.
        String label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(mode, type, activation, view.getTimeInMilliseconds(), targetTemperature));

        // Activation decides between sending a derogation and returning to automatic programming.
        // A null URL means nothing was sent, so no listener is registered.
        String commandUrl = activation ? setDerogation(mode, type, timeInSeconds, targetTemperature, label) : setAutoProgramming(label);
        if (commandUrl != null)
            ExecutionManager.getInstance().registerListener(this, commandUrl);
    }

    //endregion

    //region Listner
    public void onExecutionChangeState(String deviceURL, String stateName, EPExecutionState newValue) {
        // ignored
    }

    public void onExecutionFailed(String deviceURL, String commandUrl, String error, List<FailedCommand> failedCommands, EPError errorDetails) {
        // Unregistering here and on completion keeps this object from receiving callbacks for
        // later executions.
        ExecutionManager.getInstance().unregisterListener(this);
    }

    public void onExecutionCompleted(String deviceURL, String commandUrl) {
        ExecutionManager.getInstance().unregisterListener(this);
        // After a successful command the device is asked to refresh its state, using the refresh
        // label built for this device.
        refreshState(DeviceHelper.getLabelForDeviceView(this, Tahoma.CONTEXT.getString(R.string.vendor_dedietrich_dedietrich_js_heatingcircuit_commands_refresh)));
    }

    // endregion

    //region Private methods

    private static String getCommandLabel(EPOSDevicesStates.LorvivikThermostatMode mode, EPOSDevicesStates.LorvivikThermostatDerogatedType type, boolean activation, long endTime, float targetTemperature) {

        // Inactive actions always get the fixed programming label, whatever mode or type they
        // carry.
        if (!activation) {
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_commands_setprog);
        }

        // Stays empty for a DATE type with no end time and for any type not listed. The "${until}"
        // placeholder is then replaced by nothing.
        String derogationLabel = "";

        switch (type) {
            case DATE:
                if (endTime != 0) {
                    derogationLabel = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_until) + " "
                            + DateUtils.getFormattedTime("dd MMM yyyy  HH':'mm", endTime, null);
                }
                break;
            case FURTHER_NOTICE:
                derogationLabel = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_commands_derogationnotice);
                break;
            case NEXT_MODE:
                derogationLabel = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_commands_derogationmode);
                break;
        }

        String derogationHome;
        // A mode outside the six cases returns an empty label, even for an active derogation.
        switch (mode) {
            case MANUAL_MODE:
                derogationHome = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_modetdashboard_manualmode);
                break;
            case AWAY_MODE:
                derogationHome = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_modetdashboard_awaymode);
                break;
            case AT_HOME_MODE:
                derogationHome = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_modetdashboard_athomemode);
                break;
            case FREEZE_MODE:
                derogationHome = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_modetdashboard_freezemode);
                break;
            case SLEEPING_MODE:
                derogationHome = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_modetdashboard_sleepingmode);
                break;
            case GEOFENCING_MODE:
                derogationHome = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_modetdashboard_geofencingmode);
                break;
            default:
                return "";
        }

        // "${mode}" is substituted first and "${until}" second. For example, AWAY_MODE with
        // FURTHER_NOTICE fills the template with the away-mode text and the further-notice text.
        derogationHome = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_commands_derogationhome).replace("${mode}", derogationHome);
        derogationHome = derogationHome.replace("${until}", derogationLabel);

        return derogationHome;
    }

    private static Bitmap getImage(EPOSDevicesStates.LorvivikThermostatMode mode, boolean isDerogationState, float temperature) {

        // The auto image is kept when no derogation is active. In derogation, MANUAL_MODE shares
        // the manual image with any mode not listed, through the combined default case.
        int res = R.drawable.device_state_somfythermostat_auto;
        if (isDerogationState) {
            switch (mode) {
                case MANUAL_MODE:
                default:
                    res = R.drawable.device_state_somfythermostat_manu;
                    break;
                case AWAY_MODE:
                    res = R.drawable.device_state_somfythermostat_away;
                    break;
                case AT_HOME_MODE:
                    res = R.drawable.device_state_somfythermostat_athome;
                    break;
                case FREEZE_MODE:
                    res = R.drawable.device_state_somfythermostat_frostprotection;
                    break;
                case SLEEPING_MODE:
                    res = R.drawable.device_state_somfythermostat_night;
                    break;
                case GEOFENCING_MODE:
                    res = R.drawable.device_state_somfythermostat_location;
                    break;
            }
        }

        // The density turns the fixed sizes below into device pixels. At density 2, for example,
        // the text is 24 px high, the right margin is 10 px and the baseline sits at 34 px.
        final float scale = Tahoma.CONTEXT.getResources().getDisplayMetrics().density;
        Bitmap bitmap = DeviceImageHelper.getBitmap(res);
        // Bitmap.copy with true gives a mutable copy, which Canvas needs, and leaves the bitmap
        // from DeviceImageHelper untouched.
        Bitmap bitmapImage = bitmap.copy(DeviceImageHelper.BITMAP_CONFIG, true);

        Canvas canvas = new Canvas(bitmapImage);

        // Both infinite-magnitude sentinels skip the text, so only real readings are drawn.
        if (temperature != -Float.MAX_VALUE && temperature != Float.MAX_VALUE) {
            // Uses Float.toString formatting, so 21.5 prints as "21.5" and 20 as "20.0", followed
            // by the unit suffix.
            String temp = temperature + " \u2103";

            int x = canvas.getWidth();

            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setTextSize(12 * scale);
            Rect bounds = new Rect();
            paint.getTextBounds(temp, 0, temp.length(), bounds);
            // Right-aligns the text: its left edge is the canvas width minus the measured text
            // width minus a 5 dp margin, and the baseline is 17 dp from the top.
            canvas.drawText(temp, x-bounds.width()- (5 * scale),(17 * scale), paint);
        }

        return bitmapImage;
    }
    //endregion
}
