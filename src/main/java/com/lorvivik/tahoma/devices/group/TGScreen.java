/*
 * Picks the control view and image for a group of screens from a view code computed over its
 * members. calculateViewTypeForDevices also stores, in the inherited sameType field, whether all
 * members share a type. getControlViewForAction reads that field only after the switch header has
 * called the calculation, so the field matches the code in use. Positionable and tilted same-type
 * groups get their own virtual views, and every other code gets the RTS view.
 */
package com.lorvivik.tahoma.devices.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.overkiz.PositionableScreen;
import com.drarefen.epos.device.overkiz.PositionableTiltedScreen;
import com.drarefen.epos.device.overkiz.UpDownScreen;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.devices.group.screen.VirtualPositionableScreenView;
import com.lorvivik.tahoma.devices.group.screen.VirtualPositionableTiltedScreenView;
import com.lorvivik.tahoma.devices.group.views.VirtualDeviceViewHelper;
import com.lorvivik.tahoma.devices.group.views.VirtualRTSView;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.uiclass.TScreen;

public class TGScreen extends TGroupDevice {

	@Override
	public String getDefalutLabel() {
		return TScreen.Companion.getNAME();
	}

	@Override
	public int getResourceColorId() {
		return R.color.lorvivik_device_orange;
	}

	@Override
	public Bitmap createBitmapForAction(Action localAction, SteerType steerType) {
		// Recomputing the type here also refreshes sameType. The helper receives true only when
		// the code equals 1.
		return DeviceImageHelper.getVirtualImageWithUpDown(this, calculateViewTypeForDevices() == 1);
	}

	@Override
	public View getControlViewForAction(Context context, Action action, SteerType steerType) {
		VirtualPositionableTiltedScreenView tiltedScreenView;
		VirtualPositionableScreenView screenView;
		VirtualRTSView virtualRTSView;
		switch (calculateViewTypeForDevices()) {
		case TYPE_IO:
			screenView = new VirtualPositionableScreenView(context);
			screenView.initializeWithAction(this, action, steerType);
			return screenView;
		case 2:
			tiltedScreenView = new VirtualPositionableTiltedScreenView(context);
			tiltedScreenView.initializeWithAction(this, action, steerType);
			return tiltedScreenView;
		default:
			virtualRTSView = VirtualDeviceViewHelper.getVirtualRtsView();

			virtualRTSView.mapRessourceToState(R.drawable.view_rts_screen_int_default, R.drawable.view_rts_screen_int_up, R.drawable.view_rts_screen_int_my, R.drawable.view_rts_screen_int_down);

			virtualRTSView.mapButtonRessourceToState(
					-1,
					R.drawable.rts_orange_up_button_selector,
					R.drawable.rts_orange_my_button_selector,
					R.drawable.rts_orange_down_button_selector);

			virtualRTSView.creatCommand("up", "my", "down",
					R.string.vendor_common_common_js_commands_motor_open,
					R.string.vendor_common_common_js_commands_motor_my,
					R.string.vendor_common_common_js_commands_motor_close);

			// A same-type group of UpDownScreen devices, or of an unrecognised kind, keeps up, my
			// and down. A mixed group calls creatCommand again with "open" and "close" as its
			// first and last commands, and shows only up and down with the open/close command
			// type.
			if (sameType) {
				virtualRTSView.setType(VirtualRTSView.RTSViewType.upDownMy);
			} else {
				virtualRTSView.creatCommand("open", "my", "close",
						R.string.vendor_common_common_js_commands_motor_open,
						R.string.vendor_common_common_js_commands_motor_my,
						R.string.vendor_common_common_js_commands_motor_close);
				virtualRTSView.setType(VirtualRTSView.RTSViewType.upDown);
				virtualRTSView.setCommandType(VirtualRTSView.RTSCommandType.openClose);
			}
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
		// Every mixed group is sent to TYPE_RTS, whatever its members are, while a same-type group
		// is judged by its first device only.
		if (VirtualDeviceViewHelper.isSameType(devices)) {
			sameType = true;
			if (devices.get(0) instanceof PositionableScreen) {
				return TYPE_IO;
			} else if (devices.get(0) instanceof PositionableTiltedScreen) {
				return 2;
			} else if (devices.get(0) instanceof UpDownScreen) {
				return TYPE_RTS;
			} else {
				return TYPE_UNKNOWN;
			}
		} else {
			sameType = false;
			return TYPE_RTS;
		}
	}

}
