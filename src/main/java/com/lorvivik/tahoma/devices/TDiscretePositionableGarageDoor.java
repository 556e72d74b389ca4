/*
 * Adapts a garage door driven to discrete closure positions to the app's TDevice contract. An
 * integer closure position is read from an Action, or from the door when there is no action. That
 * position selects a per-position icon by resource name and an open, close or set-to-position
 * label. When the control view is applied, update sets the forced flag and sends the view's
 * position with the matching label.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.DiscretePositionableGarageDoor;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSGarageGate;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.DiscretePositionableGarageDoorView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TDiscretePositionableGarageDoor extends DiscretePositionableGarageDoor implements TDevice<DiscretePositionableGarageDoorView> {
	
	public TDiscretePositionableGarageDoor(JSONObject jObj) {
		super(jObj);
	}
	
	@Override
	public Bitmap createBitmapForAction(Action action, SteerType steerType) {
		// The caller's steer type is replaced by SteerTypeExecution, but createImageResForAction
		// does not use it.
		Bitmap bitmap = DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
		
		return bitmap;
	}

	@Override
	public int createImageResForAction(Action action, SteerType type) {
		int position;
		
		// With no action the icon shows the current closure position. With an action it shows the
		// position that action targets.
		if (action == null) {
			position = getCurrentClosurePosition();
		} else {
			position = getClosurePositionFromAction(action);
		}
		
		return getImageForPositionWithUnknown(this, position);
	}

	@Override
	public int getResourceColorId() {
		return R.color.lorvivik_device_red;
	}

	@Override
	public View getControlViewForAction(Context context, Action action, SteerType steerType) {
		// The view is inflated from a layout without a parent, then bound to this device and the
		// action.
		DiscretePositionableGarageDoorView discretePositionableGarageDoor = (DiscretePositionableGarageDoorView) LayoutInflater.from(context).inflate(R.layout.device_discretepositiobablegaragedoor_view, null, false);
		discretePositionableGarageDoor.initializeWithAction(this, action, steerType);

		return discretePositionableGarageDoor;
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
		final int state = getClosurePositionFromAction(action);
		return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(state), fromHistory);
	}

	@Override
	public void update(DiscretePositionableGarageDoorView view) {
		// The label and the command use the same view position. The forced flag is set just before
		// setClosurePosition sends the command.
		final String label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(view.getPosition()));
		setNextCommandIsForced();
		setClosurePosition(view.getPosition(), label);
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
	 * Position 100 is labelled close and 0 is labelled open. Any other value fills the ${pos}
	 * placeholder of the set-at template; for example, 40 replaces ${pos} with "40".
	 */
	private static String getCommandLabel(int position) {
        final String label;

		if (position == 100) {
            label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
		} else if(position == 0){
            label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else {
		    label = Tahoma.CONTEXT.getResources().getString(
					R.string.vendor_common_common_js_commands_motor_setat)
					.replace("${pos}", position+ "");
        }
		return label;

	}
	
	

	/**
	 * A position of -1 selects the "_unknown" image. Any other position appends an underscore and
	 * the value DeviceStateUtils.getValueForDeviceStateValue returns for it to the device's
	 * default resource name.
	 */
	private static int getImageForPositionWithUnknown(Device device, int position) {
		String iconName = DeviceImageHelper.getDeviceDefaultResourceName(device);
		if (position == -1) {
			iconName = iconName + "_unknown";
		} else {
			iconName = iconName + "_" + DeviceStateUtils.getValueForDeviceStateValue(position);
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
