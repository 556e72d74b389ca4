/*
 * Adapts the HeatPump model to the app's device interface, turning heating modes and target
 * temperatures into localised labels, image resources and a control view. update reads the mode
 * and temperature from a HeatPumpView, builds a label from them and calls setMode. getActionName
 * decodes the same pair from a stored action. Images are named from the device's default resource
 * name plus a per-mode suffix and resolved to a resource identifier, from which the bitmap is
 * made. Labels and images are read through the app-wide Tahoma.CONTEXT.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.HeatPump;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.HeatPumpView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class THeatPump extends HeatPump implements TDevice<HeatPumpView> {

    public THeatPump(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public void update(HeatPumpView view) {
        // The label is built from the same mode and temperature that setMode receives, so the
        // stored label matches the values sent.
        String formatedLabel = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(view.getState(), view.getTemperature()));

        setMode(view.getState(), view.getTemperature(), formatedLabel);
    }

    @Override
    public String getActionName(Action action, boolean concatState, SDeviceExtra device) {
        // Temperature and mode are both taken from the action, so the name describes the stored
        // command rather than the device's live state.
        float targetTemperature = getCurrentTargetTemperatureFromAction(action);
        EPOSDevicesStates.LorvivikHeatingMode heatingMode = getModeFromAction(action);

        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(heatingMode, targetTemperature), concatState);
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // A null action shows the device's current mode; otherwise the mode encoded in the action
        // is used.
        return getImageForLorvivikHeatingMode(this, action == null ? getCurrentMode() : getModeFromAction(action));
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // The steer type passed in is ignored; the image is always the one for the execution steer
        // type.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        // A new view is built on each call and initialised with this device, the action and the
        // steer type.
        HeatPumpView heatPumpView = new HeatPumpView(context);
        heatPumpView.initializeWithAction(this, action, steerType);
        return heatPumpView;
    }

    /**
     * Comfort and economy put the temperature plus ℃ in place of "${setpoint}". For example, 21.5
     * gives "21.5℃", and 20 gives "20.0℃" because of Java's float formatting. Frost protection and
     * off ignore the temperature, and any other mode, such as AUTO or UNKNOWN, yields an empty
     * label. A null state throws NullPointerException at the switch.
     */
    private static String getCommandLabel(EPOSDevicesStates.LorvivikHeatingMode state, float temperature) {
        String label;

        switch (state) {
            case COMFORT:
                label = Tahoma.CONTEXT.getResources()
                        .getString(R.string.vendor_lorvivik_io_heatpump_hp_js_commands_comfort)
                        .replace("${setpoint}", temperature + "℃");
                break;
            case ECONOMY:
                label = Tahoma.CONTEXT.getResources()
                        .getString(R.string.vendor_lorvivik_io_heatpump_hp_js_commands_eco)
                        .replace("${setpoint}", temperature + "℃");
                break;
            case FROST_PROTECTION:
                label = Tahoma.CONTEXT.getResources()
                        .getString(R.string.vendor_lorvivik_io_heatpump_hp_js_commands_halted);
                break;
            case OFF:
                label = Tahoma.CONTEXT.getResources()
                        .getString(R.string.vendor_lorvivik_io_heatpump_hp_js_commands_off);
                break;
            default:
                label = "";
                break;
        }

        return label;
    }

    /**
     * Suffixes map modes to image names; for example, frost protection uses "_away". A mode not
     * listed keeps the bare default name, and a null mode throws NullPointerException at the
     * switch.
     */
    private static int getImageForLorvivikHeatingMode(Device device, EPOSDevicesStates.LorvivikHeatingMode mode) {
        int image;
        String name = DeviceImageHelper.getDeviceDefaultResourceName(device);

        switch (mode) {
            case COMFORT:
                name = name + "_comfort";
                break;
            case ECONOMY:
                name = name + "_eco";
                break;
            case FROST_PROTECTION:
                name = name + "_away";
                break;
            case UNKNOWN:
                name = name + "_unknown";
                break;
            case AUTO:
                name = name + "_auto";
                break;
            case OFF:
                name = name + "_off";
                break;
            default:
                break;
        }
        image = DeviceImageHelper.getIdentifierForResourceName(name);
        return image;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_violet;
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isInCalendarDay() {
        return true;
    }

}
