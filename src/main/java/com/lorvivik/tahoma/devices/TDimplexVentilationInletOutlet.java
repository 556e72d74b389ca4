/*
 * Adapts the Dimplex ventilation inlet/outlet device model to the app's TDevice contract: it picks
 * the icon, builds the action label and supplies the control view. Both the icon and the label
 * come from a DimplexVentilationState read from an Action. The icon name is the device's default
 * resource name plus a per-state suffix, and it is resolved by name. When the control view is
 * applied, update reads the state the view holds, builds a label for it and passes both to
 * setState. Localized labels are read through the static Tahoma.CONTEXT.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.DimplexVentilationInletOutlet;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.DimplexVentilationInletOutletView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TDimplexVentilationInletOutlet extends DimplexVentilationInletOutlet implements TDevice<DimplexVentilationInletOutletView> {

	public TDimplexVentilationInletOutlet(JSONObject jObj) {
		super(jObj);
	}

	@Override
	public Bitmap createBitmapForAction(Action action, SteerType steerType) {
		// The steer type passed in has no effect, because createImageResForAction ignores its type
		// argument. The icon depends only on the action.
		Bitmap bitmap = DeviceImageHelper
				.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));

		return bitmap;
	}

	@Override
	public int createImageResForAction(Action action, SteerType type) {
		// With no action the state stays UNKNOWN instead of reading the device's current state.
		// That state matches no suffix case, so the bare default icon name is used.
		EPOSDevicesStates.DimplexVentilationState state = EPOSDevicesStates.DimplexVentilationState.UNKNOWN;

		if (action != null) {
			state = getDimplexStateFromAction(action);
		}

		return getImageForDimplexVentilationInletOutlet(this, state);
	}

	@Override
	public int getResourceColorId() {
		return R.color.lorvivik_device_blue;
	}

	@Override
	public View getControlViewForAction(Context context, Action action,
			SteerType steerType) {
		final DimplexVentilationInletOutletView dimplexVentilationInlet = new DimplexVentilationInletOutletView(
				context);
		dimplexVentilationInlet.initializeWithAction(this, action, steerType);
		return dimplexVentilationInlet;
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
		// The label uses the same action-to-state mapping as the icon, so an action's name and
		// image describe the same state.
		return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(getDimplexStateFromAction(action)),
				fromHistory);
	}

	@Override
	public void update(DimplexVentilationInletOutletView view) {
		// The label is built from the view's state before setState, so the command is sent with
		// text that describes the chosen state.
		final String label = DeviceHelper.getLabelForDeviceView(this,
				getCommandLabel(view.getState()));

		setState(view.getState(), label);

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
	 * The four mode states map to localized strings. The four numbered states map to fixed digits
	 * padded with a space on each side, e.g. STATE_TWO gives " 2 ". Any other state, such as
	 * UNKNOWN, gives null.
	 */
	private static String getCommandLabel(
			EPOSDevicesStates.DimplexVentilationState state) {
		String label = null;
		switch (state) {
		case STATE_SUPPLY:
			label = Tahoma.CONTEXT
					.getResources()
					.getString(
							R.string.vendor_lorvivik_enocean_ventilation_dimplex_js_supply);
			break;
		case STATE_EXHAUST:
			label = Tahoma.CONTEXT
					.getResources()
					.getString(
							R.string.vendor_lorvivik_enocean_ventilation_dimplex_js_exhaust);
			break;
		case STATE_OFF:
			label = Tahoma.CONTEXT
					.getResources()
					.getString(
							R.string.vendor_lorvivik_enocean_ventilation_dimplex_js_off);
			break;
		case STATE_AUTO:
			label = Tahoma.CONTEXT
					.getResources()
					.getString(
							R.string.vendor_lorvivik_enocean_ventilation_dimplex_js_auto);
			break;
		case STATE_ONE:
			label = " 1 ";
			break;
		case STATE_TWO:
			label = " 2 ";
			break;
		case STATE_THREE:
			label = " 3 ";
			break;
		case STATE_FOUR:
			label = " 4 ";
			break;
		default:
			label = null;
		}
		return label;
	}

	/**
	 * Appends a suffix to the device's default resource name and resolves the result by name. For
	 * example, STATE_EXHAUST appends "_out" and STATE_TWO appends "_2". States without a case,
	 * such as UNKNOWN, keep the bare default name.
	 */
	private static int getImageForDimplexVentilationInletOutlet(
			Device device, EPOSDevicesStates.DimplexVentilationState state) {
		String iconName = DeviceImageHelper.getDeviceDefaultResourceName(device);
		switch (state) {
		case STATE_SUPPLY:
			iconName = iconName + "_in";
			break;
		case STATE_EXHAUST:
			iconName = iconName + "_out";
			break;
		case STATE_OFF:
			iconName = iconName + "_off";
			break;
		case STATE_AUTO:
			iconName = iconName + "_auto";
			break;
		case STATE_ONE:
			iconName = iconName + "_1";
			break;
		case STATE_TWO:
			iconName = iconName + "_2";
			break;
		case STATE_THREE:
			iconName = iconName + "_3";
			break;
		case STATE_FOUR:
			iconName = iconName + "_4";
			break;
		}
		return DeviceImageHelper.getIdentifierForResourceName(iconName);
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
