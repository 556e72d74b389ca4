/*
 * Adapts the on/off exterior heating device model to the app's TDevice contract. An on/off state
 * is read from an Action, or from the device itself when there is no action. That state chooses
 * between two drawables and between the common on/off command labels. When the control view is
 * applied, update reads the view's on/off state and calls switchOn or switchOff with the matching
 * label.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.DiscreteExteriorHeating;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.DiscreteExteriorHeatingView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TDiscreteExteriorHeating extends DiscreteExteriorHeating implements TDevice<DiscreteExteriorHeatingView> {

	public TDiscreteExteriorHeating(JSONObject jObj) {
		super(jObj);
	}

	@Override
	public Bitmap createBitmapForAction(Action action, SteerType steerType) {
		// Unlike some sibling devices, the caller's steer type is passed on here, but
		// createImageResForAction does not use it.
		Bitmap bitmap = DeviceImageHelper
				.getBitmap(createImageResForAction(action, steerType));

		return bitmap;
	}
    @Override
    public int createImageResForAction(Action action, SteerType type) {
        // With no action the image shows the device's current on/off state. With an action it
        // shows the state that action would set.
        final EPOSDevicesStates.OnOffState onOffState;
        if (action == null) {
            onOffState = getCurrentOnOffState();
        } else {
            onOffState = getOnOffStateFromAction(action);
        }

        return getImage(onOffState);
	}

	@Override
	public int getResourceColorId() {
		return R.color.lorvivik_device_green;
	}

	@Override
	public View getControlViewForAction(Context context, Action action,
			SteerType steerType) {
		final DiscreteExteriorHeatingView exteriorHeatingView = new DiscreteExteriorHeatingView(
				context);
		// Returns the view that initializeWithAction hands back, not the constructed instance
		// directly.
		return exteriorHeatingView.initializeWithAction(this, action, steerType);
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
	public String getActionName(Action action, boolean fromHistory, SDeviceExtra extra) {
		final EPOSDevicesStates.OnOffState onOffState = getOnOffStateFromAction(action);
		return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(onOffState), fromHistory);
	}

	@Override
	public void update(DiscreteExteriorHeatingView view) {
		final EPOSDevicesStates.OnOffState onOffState = view.getOnOffState();
		final String label = DeviceHelper.getLabelForDeviceView(this,
				getCommandLabel(onOffState));

		// Only ON and OFF send a command. Any other state, such as UNKNOWN, leaves the device
		// untouched.
		switch (onOffState) {
		case ON:
			switchOn(label);
			break;
        case OFF:
            switchOff(label);
            break;
        default:
            break;
		}
	}

	@Override
	public int getWarningTextId() {
		return -1;
	}

	@Override
	public boolean isActionPresentForSteerType(final Action action, SteerType type) {
		return true;
	}

	/**
	 * Public static. ON and OFF reuse the common light on/off strings, and every other state gives
	 * an empty string rather than null.
	 */
	public static String getCommandLabel(EPOSDevicesStates.OnOffState state) {
		String label = "";

		switch (state) {
		case ON:
			label = Tahoma.CONTEXT.getResources().getString(
					R.string.vendor_common_common_js_commands_light_on);
			break;
		case OFF:
			label = Tahoma.CONTEXT.getResources().getString(
					R.string.vendor_common_common_js_commands_light_off);
			break;
		}
		return label;
	}

	/**
	 * UNKNOWN and any state not listed fall through to the off drawable, so only ON shows the "on"
	 * image.
	 */
	private static int getImage(EPOSDevicesStates.OnOffState state) {
		switch (state) {
		case ON:
			return R.drawable.device_state_discreteexteriorheating_on;
        default:
        case UNKNOWN:
        case OFF:
            return R.drawable.device_state_discreteexteriorheating_off;
		}
	}

	@Override
	public boolean isInActionGroup() {
		return true;
	}

	@Override
	public boolean isInCalendarDay() {
		return true;
	}

	@Override
	public boolean isImageResource() {
		return true;
	}
}
