/*
 * Adapts the alarm panel controller model for the device screens by deriving an icon and a
 * localized command label from two values: a main arm mode and a perimeter arm state. Both values
 * come from the device's current state when no action is given, otherwise from the action. A
 * control view is inflated and bound to this device and an action. update reads the view's off
 * flag, main mode and perimeter state back and applies the matching commands, passing all of them
 * one shared label built by the same scheme getActionName uses.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.AlarmPanelController;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.AlarmPanelControllerView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TAlarmPanelController extends AlarmPanelController implements TDevice<AlarmPanelControllerView> {

    public TAlarmPanelController(JSONObject deviceMap) {
        super(deviceMap);
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isInCalendarDay() {
        return true;
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // The image is always resolved with SteerTypeExecution, whatever steerType is passed in.
        // createImageResForAction does not read its steerType argument either way.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // A null action means the icon reflects the device's live state, not a planned command.
        boolean isEmpty = action == null;
        EPOSDevicesStates.AlarmPanelMainArmType armedState = isEmpty ? getCurrentMainArmTypeState()
                : getMainArmTypeFromAction(action);
        EPOSDevicesStates.ArmedState perimeterState = isEmpty ? getCurrentPerimeterState()
                : getPerimeterStateFromAction(action);

        return getImageForAlarmPanelController(this, armedState, perimeterState);
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_blue;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        AlarmPanelControllerView view = (AlarmPanelControllerView) LayoutInflater.from(context)
                .inflate(R.layout.device_alarm_panel_controller_view, null, false);
        view.initializeWithAction(this, action, steerType);
        return view;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        // In a calendar day, an action that switches the panel off is treated as absent. Every
        // other steer type always treats the action as present.
        switch (steerType) {
            case SteerTypeCalendarDay:
                return !this.isOff(action);
            default:
                return true;
        }
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public String getActionName(Action action, boolean uppercase, SDeviceExtra deviceExtra) {
        String commandLabel = getCommandLabel(getMainArmTypeFromAction(action),
                getPerimeterStateFromAction(action));
        return DeviceHelper.getLabelForDeviceView(this, commandLabel, uppercase);
    }

    @Override
    public void update(AlarmPanelControllerView view) {
        // The label is computed once from the view's selections and handed to every apply call
        // below, so all commands issued in one update share it.
        String labelForCommand = DeviceHelper.getLabelForDeviceView(this,
                getCommandLabel(view.getMainArmState(), view.getPerimeterState()));
        // Off issues only the off command, whatever main mode or perimeter state the view holds.
        if(view.isOff()) {
            applyOff(labelForCommand);
        }
        else {
            // Each armed main mode applies its own command first, then the perimeter command when
            // the perimeter is armed. DISARMED applies only the perimeter command, and nothing at
            // all when the perimeter is also disarmed. A main mode matching none of the cases,
            // such as UNKNOWN, applies no command even with the perimeter armed.
            boolean isPerimeterArmed = view.getPerimeterState() == EPOSDevicesStates.ArmedState.ARMED;
            switch(view.getMainArmState()) {
                case ARMED: {
                    applyArm(labelForCommand);
                    if(isPerimeterArmed) {
                        applyArmPerimeter(labelForCommand);
                    }
                    break;
                }
                case ARMED_NIGHT: {
                    applyArmPartialNight(labelForCommand);
                    if(isPerimeterArmed) {
                        applyArmPerimeter(labelForCommand);
                    }
                    break;
                }
                case ARMED_DAY: {
                    applyArmPartialDay(labelForCommand);
                    if(isPerimeterArmed) {
                        applyArmPerimeter(labelForCommand);
                    }
                    break;
                }
                case DISARMED: {
                    if (isPerimeterArmed) {
                        applyArmPerimeter(labelForCommand);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Builds a string resource name and looks it up at runtime. Example: perimeter ARMED with
     * ARMED_NIGHT gives "vendor_verisure_alarm_alarm_js_commands_exteriornight", and perimeter
     * ARMED with main DISARMED gives the name ending in "_exterior". Only both states DISARMED
     * take the fixed off string.
     */
    private static String getCommandLabel(EPOSDevicesStates.AlarmPanelMainArmType mainArmType,
                                          EPOSDevicesStates.ArmedState perimeterState) {
        if (perimeterState == EPOSDevicesStates.ArmedState.DISARMED && mainArmType == EPOSDevicesStates.AlarmPanelMainArmType.DISARMED) {
            return Tahoma.CONTEXT.getString(R.string.vendor_verisure_alarm_alarm_js_commands_off);
        }
        else {
            String resourceName = "vendor_verisure_alarm_alarm_js_commands_";
            if(perimeterState == EPOSDevicesStates.ArmedState.ARMED) {
                resourceName += "exterior";
            }
            switch (mainArmType) {
                case ARMED:
                    resourceName += "total";
                    break;
                case ARMED_DAY:
                    resourceName += "day";
                    break;
                case ARMED_NIGHT:
                    resourceName += "night";
                    break;
            }
            int resourceId = Tahoma.CONTEXT.getResources().getIdentifier(resourceName, "string",
                    Tahoma.CONTEXT.getPackageName());
            // getIdentifier returns 0 when no resource has the built name, for instance with
            // perimeter UNKNOWN and main DISARMED, which leave the bare prefix. In that case the
            // label is an empty string.
            return resourceId > 0 ? Tahoma.CONTEXT.getString(resourceId) : "";
        }
    }
    /**
     * Icons are named after the device's default resource name plus suffixes. DISARMED and UNKNOWN
     * both count as off here, so any pairing of these two states yields "<default>_off".
     */
    private static int getImageForAlarmPanelController(Device device, EPOSDevicesStates.AlarmPanelMainArmType armedState,
                                                      EPOSDevicesStates.ArmedState perimeterState) {
        String defaultResource = DeviceImageHelper.getDeviceDefaultResourceName(device);
        if (((perimeterState == EPOSDevicesStates.ArmedState.DISARMED || perimeterState == EPOSDevicesStates.ArmedState.UNKNOWN)
                && (armedState == EPOSDevicesStates.AlarmPanelMainArmType.DISARMED || armedState == EPOSDevicesStates.AlarmPanelMainArmType.UNKNOWN))) {
            return DeviceImageHelper.getIdentifierForResourceName(defaultResource + "_off");
        }
        // The main mode suffix comes first and the perimeter suffix second. For example, ARMED
        // with an armed perimeter gives "<default>_arm_perimeter", and DISARMED with an armed
        // perimeter gives "<default>_perimeter".
        switch (armedState) {
            case ARMED: {
                defaultResource = defaultResource + "_arm";
                break;
            }
            case ARMED_NIGHT: {
                defaultResource = defaultResource + "_armnight";
                break;
            }
            case ARMED_DAY: {
                defaultResource = defaultResource + "_armday";
                break;
            }
        }
        switch (perimeterState) {
            case ARMED: {
                defaultResource = defaultResource + "_perimeter";
                break;
            }
        }
        return DeviceImageHelper.getIdentifierForResourceName(defaultResource);
    }

}
