/*
 * Wraps the hot water tank device model for the app's device screens. It picks the tank image from
 * an on/off state, inflates the control layout, and turns the view's force-heating choice back
 * into a device command. getCommandLabel supplies the text for both getActionName and update, so a
 * stored action and an executed change carry the same label. The tank is kept out of calendar days
 * and action groups and reports no warning text.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.DomesticHotWaterTank;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.DomesticHotWaterTankView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TDomesticHotWaterTank extends DomesticHotWaterTank implements TDevice<DomesticHotWaterTankView> {
    public TDomesticHotWaterTank(JSONObject deviceAsJSON) {
        super(deviceAsJSON);
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // With no action, the image follows the device's current on/off state. When an action is
        // given, UNKNOWN is passed instead, and getImageForDomesticHotWaterTank draws UNKNOWN with
        // the _off image.
        return getImageForDomesticHotWaterTank(this, action == null ? getCurrentState()
                : EPOSDevicesStates.OnOffState.UNKNOWN);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // The steer type is replaced by SteerTypeExecution, but createImageResForAction does not
        // read it, so the bitmap matches the resource id for the same action.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        // The layout is inflated with no parent, so the caller must attach the returned view. The
        // layout's root must be a DomesticHotWaterTankView or the cast throws ClassCastException.
        DomesticHotWaterTankView controlView = (DomesticHotWaterTankView) LayoutInflater.from(context).inflate(R.layout.device_domestichotwatertank_view, null, false);
        controlView.initializeWithAction(this, action, steerType);
        return controlView;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public String getActionName(Action action, boolean updateOptions, SDeviceExtra tDeviceExtra) {
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(getForceHeatingFromAction(action)), updateOptions);
    }

    @Override
    public void update(DomesticHotWaterTankView controlView) {
        // The label and the command both take their flag from controlView.getForceHeating(), so
        // the text always describes the value that is sent.
        String label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(controlView.getForceHeating()));
        setForceHeating(controlView.getForceHeating(), label);
    }

    private static String getCommandLabel(boolean isHeating) {
        // Force heating on yields the localized force-heating text. Off yields an empty string,
        // which is still handed to DeviceHelper as the label.
        String result = "";
        String vendorString = Tahoma.CONTEXT.getResources().getString(R.string
                .vendor_lorvivik2_dhw_dhw_js_commands_forceheating);
        if (isHeating) {
            result = vendorString;
        }
        return result;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_blue;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isInCalendarDay() {
        return false;
    }

    @Override
    public boolean isInActionGroup() {
        return false;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    private static int getImageForDomesticHotWaterTank(Device device, EPOSDevicesStates.OnOffState onOffState) {
        String baseName = DeviceImageHelper.getDeviceDefaultResourceName(device);
        String nameWithStateSuffix;

        // The base name is the device's default resource name, and a state suffix is added to it.
        // ON gives base_on, while OFF, UNKNOWN and any other state all give base_off. The suffixed
        // name is then resolved to a resource id.
        switch (onOffState) {
            case ON:
                nameWithStateSuffix = baseName + "_on";
                break;
            case OFF:
                nameWithStateSuffix = baseName + "_off";
                break;
            case UNKNOWN:
            default:
                nameWithStateSuffix = baseName + "_off";
                break;
        }
        return DeviceImageHelper.getIdentifierForResourceName(nameWithStateSuffix);
    }
}
