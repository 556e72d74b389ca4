/*
 * Adapts the three-way window handle sensor to the app's device interface and to its state-history
 * list. The image is a drawable id derived only from the handle's current state, so
 * isImageResource returns true, and createBitmapForAction loads that same id as a bitmap. For
 * history, getStateName names core:ThreeWayHandleDirectionState and getStringLocale turns each
 * stored string into a localized open, closed or tilt label, while getLabelForCurrentState does
 * the same for the live enum state.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.ThreeWayWindowHandle;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.interfaces.device.ISensorWithStates;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class TThreeWayWindowHandle extends ThreeWayWindowHandle implements TDevice<View>, ISensorWithStates {


    public TThreeWayWindowHandle(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#createImageResForAction(com.drarefen.epos.models.Action, com.lorvivik.tahoma.core.enums.SteerType)
     */
    @Override
    public int createImageResForAction(final Action action, final SteerType steerType) {
        // The action and steer type are ignored; any action shows the handle's current position.
        return getImageForWindowHandleState(this, currentHandleState());
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#createBitmapForAction(com.drarefen.epos.models.Action, com.lorvivik.tahoma.core.enums.SteerType)
     */
    @Override
    public Bitmap createBitmapForAction(final Action action, final SteerType steerType) {
        // Delegates to createImageResForAction, so the bitmap and the resource-id paths show the
        // same image.
        return DeviceImageHelper.getBitmap(this.createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#getControlViewForAction(android.content.Context, com.drarefen.epos.models.Action, com.lorvivik.tahoma.core.enums.SteerType)
     */
    @Override
    public View getControlViewForAction(final Context context, final Action action, final SteerType steerType) {
        return null;
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#isActionPresentForSteerType(com.drarefen.epos.models.Action, com.lorvivik.tahoma.core.enums.SteerType)
     */
    @Override
    public boolean isActionPresentForSteerType(final Action action, final SteerType steerType) {
        return true;
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#isInActionGroup()
     */
    @Override
    public boolean isInActionGroup() {
        return false;
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#isInCalendarDay()
     */
    @Override
    public boolean isInCalendarDay() {
        return false;
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#getResourceColorId()
     */
    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_violet;
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#isImageResource()
     */
    @Override
    public boolean isImageResource() {
        // Pairs with createImageResForAction, which here returns a real drawable id rather than
        // -1.
        return true;
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#getActionName(com.drarefen.epos.models.Action, boolean, com.lorvivik.tahoma.core.device.SDeviceExtra)
     */
    @Override
    public String getActionName(final Action action, final boolean isAStrategy, final SDeviceExtra deviceInfo) {
        return null;
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#update(java.lang.Object)
     */
    @Override
    public void update(final View control) {
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public String getCurrentState() {
        // Uses the enum's toString, unlike getLabelForCurrentState, which localizes it.
        return currentHandleState().toString();
    }

    @Override
    public String getLabelForCurrentState() {
        switch(currentHandleState()) {
            case OPENED:
                return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_handle_states_open);

            case CLOSED:
                return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_handle_states_closed);

            case TILTED:
                return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_handle_states_tilt);

            default:
                // A state without a localized string falls back to the enum's own text.
                return currentHandleState().toString();
        }
    }

    @Override
    public List<String> getStateName() {
        // The single state whose history feeds this sensor's list.
        return Collections.singletonList("core:ThreeWayHandleDirectionState");
    }

    @Override
    public boolean getNewValueFirst() {
        return false;
    }

    @Override
    public boolean showSameValues() {
        return false;
    }

    @Override
    public String getStringLocale(DeviceStateHistoryValue dshv) {
        // Matching is case-insensitive on the stored texts open, closed and tilt, which differ
        // from the enum names OPENED, CLOSED and TILTED; any other value gives an empty string.
        if (dshv.getStringValue().equalsIgnoreCase("open")) {
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_handle_states_open);
        } else if (dshv.getStringValue().equalsIgnoreCase("closed")) {
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_handle_states_closed);
        } else if (dshv.getStringValue().equalsIgnoreCase("tilt")) {
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_handle_states_tilt);
        }
        return "";
    }

    @Override
    public boolean isStateAcceptableForSensorHistory(DeviceStateHistoryValue dshv) {
        // Every history entry is accepted, including those whose text maps to an empty label.
        return true;
    }

    // image resource id for the given handle state
    private static int getImageForWindowHandleState(final ThreeWayWindowHandle threeWayWindowHandle,
                                                    final EPOSDevicesStates.WindowHandleState state) {
        String resourceName;
        resourceName = DeviceImageHelper.getDeviceDefaultResourceName(threeWayWindowHandle);

        // A dead sensor shows the _disabled image whatever the handle state is.
        if (threeWayWindowHandle.isSensorDead()) {
            return DeviceImageHelper.getIdentifierForResourceName(resourceName + "_disabled");
        } else {
            switch (state) {
                case OPENED:
                    resourceName += "_open";
                    break;

                case CLOSED:
                    resourceName += "_closed";
                    break;

                case TILTED:
                    resourceName += "_tilt";
                    break;

                // Unlisted states reuse the tilt image, so a suffix is always chosen.
                default:
                    resourceName += "_tilt";
                    break;

            }
            return DeviceImageHelper.getIdentifierForResourceName(resourceName);
        }
    }

}
