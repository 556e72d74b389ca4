/*
 * Picks the control view for a group of swinging shutters. The dedicated virtual view is used only
 * when all members share one type and the first is an IO-protocol SwingingShutter. Otherwise the
 * RTS view is laid out left/right with a my button. The call in the switch header also records, in
 * the inherited sameType field, whether all members share a type.
 */
package com.lorvivik.tahoma.devices.group;

import android.content.Context;
import android.view.View;

import com.drarefen.epos.device.overkiz.SwingingShutter;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.devices.group.swingingshutter.VirtualSwingingShutterView;
import com.lorvivik.tahoma.devices.group.views.VirtualDeviceViewHelper;
import com.lorvivik.tahoma.devices.group.views.VirtualRTSView;
import com.lorvivik.tahoma.uiclass.TSwingingShutter;

public class TGSwingingShutter extends TGroupDevice {

	@Override
	public String getDefalutLabel() {
		return TSwingingShutter.Companion.getNAME();
	}

	@Override
	public int getResourceColorId() {
		return R.color.lorvivik_device_orange;
	}

	@Override
	public View getControlViewForAction(Context context, Action action,
	                                    SteerType steerType) {
		VirtualSwingingShutterView swingingShutterView;
		VirtualRTSView virtualRTSView;
		switch (calculateViewTypeForDevices()) {
		case TYPE_IO:
			swingingShutterView = new VirtualSwingingShutterView(context);
			swingingShutterView.initializeWithAction(this, action, steerType);
			return swingingShutterView;
		default:
			virtualRTSView = VirtualDeviceViewHelper.getVirtualRtsView();

			// The slots run default, close, my, open here. The second slot therefore pairs with
			// the close selector, the "down" command and the close label, and the fourth pairs
			// with open and "up".
			virtualRTSView.mapRessourceToState(
					R.drawable.view_rts_swingingshutter_default,
					R.drawable.view_rts_swingingshutter_close,
					R.drawable.view_rts_swingingshutter_my,
					R.drawable.view_rts_swingingshutter_open);

			virtualRTSView.mapButtonRessourceToState(
					-1,
					R.drawable.rts_orange_close2_button_selector,
					R.drawable.rts_orange_my_button_selector,
					R.drawable.rts_orange_open2_button_selector);

			virtualRTSView.creatCommand("down", "my", "up",
					R.string.vendor_common_common_js_commands_motor_close,
					R.string.vendor_common_common_js_commands_motor_my,
					R.string.vendor_common_common_js_commands_motor_open);

			// No command type is set in this branch, and the same left/right/my layout is used for
			// same-type and mixed groups alike.
			virtualRTSView.setType(VirtualRTSView.RTSViewType.leftRightMy);

			virtualRTSView.initializeWithAction(this, action, steerType);
			return virtualRTSView;
		}
	}

	/**
	 * Determines view type based on device types included in this group
	 *
	 * @return integer value representing view type
	 */
	private int calculateViewTypeForDevices() {
		if (VirtualDeviceViewHelper.isSameType(devices)) {
			sameType = true;
			// A same-type group of SwingingShutter devices on a protocol other than IO still falls
			// back to the RTS view.
			if (devices.get(0) instanceof SwingingShutter && devices.get(0).isProtocol(Protocol.IO)) {
				return TYPE_IO;
			}
			return TYPE_RTS;
		} else {
			sameType = false;
			return TYPE_RTS;
		}
	}
}
