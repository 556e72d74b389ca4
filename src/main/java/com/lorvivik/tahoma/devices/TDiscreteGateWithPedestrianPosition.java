/*
 * Adapts a gate with open, pedestrian and closed positions to the app's TDevice contract. A
 * PortalStates value is read from an Action, or from the gate's current state when there is no
 * action. That value selects the icon and the command label. The control view is inflated from a
 * layout and given state images, button selectors and three commands. Its button layout then
 * depends on the steer type and on the current gate state. When the view is applied, update sets
 * the forced flag and sends open, pedestrian or close according to the view's state.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.DiscreteGateWithPedestrianPosition;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSGarageGate;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.DiscreteGateWithPedestrianPositionRTSView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TDiscreteGateWithPedestrianPosition extends
		DiscreteGateWithPedestrianPosition implements
		TDevice<DiscreteGateWithPedestrianPositionRTSView> {

	public TDiscreteGateWithPedestrianPosition(JSONObject jObj) {
		super(jObj);
	}

	@Override
	public Bitmap createBitmapForAction(Action action, SteerType steerType) {
		// The caller's steer type is replaced by SteerTypeExecution, but createImageResForAction
		// does not use it.
		final int img = createImageResForAction(action, SteerType.SteerTypeExecution);
		return DeviceImageHelper.getBitmap(img);
	}
	
	@Override
	public int createImageResForAction(Action action, SteerType type) {
		final int img;
		final EPOSDevicesStates.PortalStates state;
		// With no action the icon reflects the live gate state. With an action it reflects the
		// position that action targets.
		if (action == null) {
			state = getCurrentGateState();
		} else {
			state = getClosurePositionFromAction(action);
		}

		img = DeviceImageHelper.getImageForPortalStates(this, state);
		return img;
	}

	@Override
	public int getResourceColorId() {
		return R.color.lorvivik_device_orange;
	}

	@Override
	public View getControlViewForAction(Context context, Action action,
			SteerType steerType) {

		// The view is inflated without a parent. It is configured with images, button selectors
		// and commands before initializeWithAction is called.
		final DiscreteGateWithPedestrianPositionRTSView view = (DiscreteGateWithPedestrianPositionRTSView) LayoutInflater
				.from(context)
				.inflate(
						R.layout.device_discretegatewithpedestrianposition_view,
						null, false);
		// Images are listed in the order default, open, pedestrian, closed. The button list that
		// follows uses the same order, with -1 in the default slot.
		view.mapRessourceToState(
				R.drawable.view_rts_gate_pedestrian_default,
				R.drawable.view_rts_gate_pedestrian_open,
				R.drawable.view_rts_gate_pedestrian_pedestrian,
				R.drawable.view_rts_gate_pedestrian_closed);
		view.mapButtonRessourceToState(-1,
				R.drawable.rts_red_open_horizontal_button_selector,
				R.drawable.rts_red_pedistrian_selector,
				R.drawable.rts_red_horiontal_close_button_selector);
		// The command names open, my and close pair with the open, pedestrian and close labels, so
		// the pedestrian position is sent through the "my" command.
		view.creatCommand("open", "my", "close",
				R.string.vendor_common_common_js_commands_motor_open,
				R.string.vendor_common_common_js_commands_motor_pedestrian,
				R.string.vendor_common_common_js_commands_motor_close);

		// Scenario and calendar-day editing always get the layout that includes the middle button.
		// In execution, an OPEN or UNKNOWN gate gets the two-button layout, and CLOSE, PEDESTRIAN,
		// MOVING or any other state adds the middle button. Other steer types set neither layout.
		if (steerType == SteerType.SteerTypeScenario
				|| steerType == SteerType.SteerTypeCalendarDay) {
			view.setTypeLeftRightMy();
		} else if (steerType == SteerType.SteerTypeExecution) {
			final EPOSDevicesStates.PortalStates portalStates = getCurrentGateState();
			switch (portalStates) {
			case OPEN:
			case UNKNOWN:
				view.setTypeLeftRight();
				break;
			case CLOSE:
			case PEDESTRIAN:
			case MOVING:
			default:
				view.setTypeLeftRightMy();
			}
		}

		view.initializeWithAction(this, action, steerType);

		return view;
	}

	@Override
	public TDeviceDataSource getDeviceDataSource() {
		return new DSGarageGate();
	}

	@Override
	public boolean isCancelOnlyDevice(SteerType steerType) {
		return false;
	}

	@Override
	public String getActionName(Action action, boolean fromHistory, SDeviceExtra extra) {
		final EPOSDevicesStates.PortalStates portalStates = getClosurePositionFromAction(action);
		return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(portalStates), fromHistory);
	}

	@Override
	public void update(DiscreteGateWithPedestrianPositionRTSView view) {
		final String label = DeviceHelper.getLabelForDeviceView(this,
				getCommandLabel(view.getState()));

		// The forced flag is set before the switch, so it is set even for MOVING or UNKNOWN, which
		// send no command.
		setNextCommandIsForced();
		switch (view.getState()) {
		case OPEN:
			openGate(label);
			break;
		case PEDESTRIAN:
			openPedestrian(label);
			break;
		case CLOSE:
			closeGate(label);
			break;
		case MOVING:
		case UNKNOWN:
		default:
			break;

		}
	}

	@Override
	public int getWarningTextId() {
		return R.string.gateandgaragedoormessagekey;
	}

	@Override
	public boolean isActionPresentForSteerType(final Action action, SteerType type) {
		return true;
	}

	/**
	 * labelRes stays -1 for UNKNOWN and MOVING. The > 0 check then returns an empty string instead
	 * of looking up a resource.
	 */
	private static String getCommandLabel(EPOSDevicesStates.PortalStates states) {
		int labelRes = -1;

		switch (states) {
		case OPEN:
			labelRes = R.string.vendor_common_common_js_commands_motor_open;
			break;
		case CLOSE:
			labelRes = R.string.vendor_common_common_js_commands_motor_close;
			break;
		case PEDESTRIAN:
			labelRes = R.string.vendor_common_common_js_commands_motor_pedestrian;
			break;
		case UNKNOWN:
		case MOVING:
		}
		return labelRes > 0 ? Tahoma.CONTEXT.getResources().getString(
				labelRes) : "";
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
