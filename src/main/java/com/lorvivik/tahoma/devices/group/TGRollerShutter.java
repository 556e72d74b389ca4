/*
 * Builds the control view for a group of roller shutters by reducing the group's members to one
 * integer view code and then switching on that code. calculateViewTypeForDevices classifies a
 * same-type group by its first device. getMixedType and checkForBlue classify a mixed group by
 * scanning every member. Positionable codes get a new virtual view of the matching kind, while
 * RTS-style codes configure the view from VirtualDeviceViewHelper with drawables, commands and a
 * button layout. Every view is initialized with this group, the action and the steer type before
 * it is returned.
 */
package com.lorvivik.tahoma.devices.group;

import android.content.Context;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.PositionableDualRollerShutter;
import com.drarefen.epos.device.overkiz.PositionableProjectionRollerShutter;
import com.drarefen.epos.device.overkiz.PositionableRollerShutter;
import com.drarefen.epos.device.overkiz.PositionableRollerShutterWithLowSpeedManagement;
import com.drarefen.epos.device.overkiz.PositionableTiltedRollerShutter;
import com.drarefen.epos.device.overkiz.UpDownRollerShutter;
import com.drarefen.epos.extension.device.DeviceControllableExtKt;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.devices.group.rollershutter.VirtualPositionableDualRollerShutterView;
import com.lorvivik.tahoma.devices.group.rollershutter.VirtualPositionableProjectionRollerShutterView;
import com.lorvivik.tahoma.devices.group.rollershutter.VirtualPositionableRollerShutterView;
import com.lorvivik.tahoma.devices.group.rollershutter.VirtualPositionableRollerShutterWithLowSpeedManagementView;
import com.lorvivik.tahoma.devices.group.rollershutter.VirtualPositionableTiltedRollerShutterView;
import com.lorvivik.tahoma.devices.group.views.VirtualDeviceViewHelper;
import com.lorvivik.tahoma.devices.group.views.VirtualRTSView;
import com.lorvivik.tahoma.uiclass.TRollerShutter;

public class TGRollerShutter extends TGroupDevice {
	/**
	 * View codes passed from calculateViewTypeForDevices to the switch in getControlViewForAction.
	 * As case labels they must stay distinct, and their numeric order carries no meaning.
	 */
	private final static int TYPE_ROLLER_DISCRETE = 2;
	private final static int TYPE_ROLLER_TILTED = 3;
	private final static int TYPE_ROLLER_RTS = 6;
	private final static int TYPE_ROLLER_PROFALUX_ONLY = 7;
	private final static int TYPE_ROLLER_PROFALUX_MIX = 8;

	private final static int TYPE_ROLLER_ZIGBEE = 9;

	private final static int TYPE_ROLLER_DUAL = 4;
	private final static int TYPE_ROLLER_PROJECTION = 5;

	private final static int TYPE_ROLLER_IO = 1;


	/**
	 * Codes for mixed groups that are not all Profalux. GREEN means every member is tilted or
	 * dual, BLUE means at least one member is an RTS up-down shutter, and RED covers everything
	 * else.
	 */
	private final static int TYPE_ROLLER_RED = 20;
	private final static int TYPE_ROLLER_BLUE = 21;
	private final static int TYPE_ROLLER_GREEN = 22;

	@Override
	public String getDefalutLabel() {
		return TRollerShutter.Companion.getNAME();
	}

	@Override
	public int getResourceColorId() {
		return R.color.lorvivik_device_orange;
	}

	@Override
	public View getControlViewForAction(Context context, Action action,
			SteerType steerType) {
		int currentType = calculateViewTypeForDevices();

		VirtualPositionableRollerShutterWithLowSpeedManagementView PositionableWithSpeedView;
		VirtualPositionableTiltedRollerShutterView PositionableTiltedView;
		VirtualPositionableDualRollerShutterView rsDualView;
		VirtualPositionableRollerShutterView PositionableView;
		VirtualPositionableProjectionRollerShutterView rsProjectionView;

		VirtualRTSView virtualRTSView;

		boolean isProfaluxRTS = false;

		switch (currentType) {
		case TYPE_ROLLER_IO:
		case TYPE_ROLLER_ZIGBEE:
		case TYPE_ROLLER_RED:
			PositionableView = new VirtualPositionableRollerShutterView(context);
			PositionableView.initializeWithAction(this, action, steerType);
			return PositionableView;
		case TYPE_ROLLER_DISCRETE:
			PositionableWithSpeedView = new VirtualPositionableRollerShutterWithLowSpeedManagementView(
					context);
			PositionableWithSpeedView.initializeWithAction(this, action,
					steerType);
			return PositionableWithSpeedView;
		case TYPE_ROLLER_TILTED:
		case TYPE_ROLLER_GREEN:
			PositionableTiltedView = new VirtualPositionableTiltedRollerShutterView(
					context);
			PositionableTiltedView.initializeWithAction(this, action,
					steerType);
			return PositionableTiltedView;
		case TYPE_ROLLER_PROFALUX_ONLY:
		case TYPE_ROLLER_PROFALUX_MIX:
			// The Profalux codes set this flag and fall through into the RTS branch, where it only
			// swaps the middle button's selector, command and label. For example, PROFALUX_MIX
			// yields the RTS view whose middle command is "goToMemorized1Position".
			isProfaluxRTS = true;
			// NOTE l'absence de break est volontaire !!!
		case TYPE_ROLLER_RTS:
		case TYPE_ROLLER_BLUE:

			virtualRTSView = VirtualDeviceViewHelper.getVirtualRtsView();

			virtualRTSView.mapRessourceToState(
					R.drawable.view_rts_rs_unknown,
					R.drawable.view_rts_rs_up,
					R.drawable.view_rts_rs_my,
					R.drawable.view_rts_rs_down
					);

			virtualRTSView.mapButtonRessourceToState(
					-1,
					R.drawable.rts_orange_up_button_selector,
					isProfaluxRTS ? R.drawable.profalux_orange_my_button_selector : R.drawable.rts_orange_my_button_selector,
					R.drawable.rts_orange_down_button_selector
					);

			virtualRTSView.creatCommand(
					"up", isProfaluxRTS ? "goToMemorized1Position" : "my", "down",
					R.string.vendor_common_common_js_commands_motor_open,
					isProfaluxRTS ? R.string.vendor_common_common_js_commands_motor_gotomemorized1position : R.string.vendor_common_common_js_commands_motor_my,
					R.string.vendor_common_common_js_commands_motor_close);

            // a profalux only group keeps the my button only when none of its devices is platinum
            boolean hasPlatinumDevice = false;
            if (currentType == TYPE_ROLLER_PROFALUX_ONLY) {
                // Only a PROFALUX_ONLY group is scanned, and the loop stops at the first
                // platinum-controllable device. For any other code the flag stays false, which the
                // condition below never reads.
                for (Device device : devices) {
                    if (DeviceControllableExtKt.isControllablePlatinum(device)) {
                        hasPlatinumDevice = true;
                        break;
                    }
                }
            }

            // Worked cases: RTS and PROFALUX_ONLY without a platinum device show up, my and down.
            // BLUE, PROFALUX_MIX and PROFALUX_ONLY with a platinum device show only up and down.
            // The open/close command type is set for all of them.
            if (currentType == TYPE_ROLLER_RTS || (currentType == TYPE_ROLLER_PROFALUX_ONLY && !hasPlatinumDevice)) {
				virtualRTSView.setType(VirtualRTSView.RTSViewType.upDownMy);
			} else {
				virtualRTSView.setType(VirtualRTSView.RTSViewType.upDown);
			}

			virtualRTSView.setCommandType(VirtualRTSView.RTSCommandType.openClose);

			virtualRTSView.initializeWithAction(this, action, steerType);

			return virtualRTSView;
		case TYPE_ROLLER_PROJECTION:
			rsProjectionView = new VirtualPositionableProjectionRollerShutterView(
					context);
			rsProjectionView.initializeWithAction(this, action, steerType);
			return rsProjectionView;
		case TYPE_ROLLER_DUAL:
			rsDualView = new VirtualPositionableDualRollerShutterView(
					context);
			rsDualView.initializeWithAction(this, action, steerType);
			return rsDualView;
		// Any code without a case above yields null instead of a view.
		default:
			return null;
		}
	}

	private int calculateViewTypeForDevices() {
		// A same-type group is judged by its first device alone. The instanceof tests run in order
		// and the first match wins. A same-type group matching none of them ends as
		// TYPE_ROLLER_RTS.
		if (VirtualDeviceViewHelper.isSameType(devices)) {
			Device currentType = devices.get(0);
			if (currentType instanceof PositionableRollerShutter) {
				return TYPE_ROLLER_IO;
			} else if (currentType instanceof PositionableRollerShutterWithLowSpeedManagement) {
				return TYPE_ROLLER_DISCRETE;
			} else if (currentType instanceof PositionableTiltedRollerShutter) {
				return TYPE_ROLLER_TILTED;
			} else if (currentType instanceof PositionableDualRollerShutter) {
				return TYPE_ROLLER_DUAL;
			} else if (currentType instanceof PositionableProjectionRollerShutter) {
				return TYPE_ROLLER_PROJECTION;
			} else if (currentType.isProtocol(Protocol.PROFALUX_868) && (currentType instanceof UpDownRollerShutter)) {
				return TYPE_ROLLER_PROFALUX_ONLY;
			} else { // FIXME ?? same type but not IO nor TILT ????
				return TYPE_ROLLER_RTS;
			}
		} else {
			return getMixedType();
		}
	}

	/**
	 * One pass clears each flag at the first member that breaks it. The Profalux test is checked
	 * first, so a group meeting both tests gives PROFALUX_MIX. Over an empty list both flags would
	 * stay true, giving PROFALUX_MIX.
	 */
	private int getMixedType() {
		boolean onlyTiltedAndDualDevice = true;
		boolean onlyProfaluxDevice = true;
		for (Device device : devices) {
			if (!((device instanceof PositionableTiltedRollerShutter) || (device instanceof PositionableDualRollerShutter))) {
				onlyTiltedAndDualDevice = false;
			}

			if (!(device.isProtocol(Protocol.PROFALUX_868))) {
				onlyProfaluxDevice = false;
			}
		}
		if(onlyProfaluxDevice)
			return TYPE_ROLLER_PROFALUX_MIX;
		if (onlyTiltedAndDualDevice)
			return TYPE_ROLLER_GREEN;
		else
			return checkForBlue();

	}

	/**
	 * A single RTS up-down shutter among positionable members is enough to turn the whole group
	 * into the up/down RTS view. With none, RED selects the plain positionable view.
	 */
	private int checkForBlue() {
		for (Device device : devices) {
			if ((device.isProtocol(Protocol.RTS)
					&& (device instanceof UpDownRollerShutter))) {
				return TYPE_ROLLER_BLUE;
			}
		}
		return TYPE_ROLLER_RED;
	}

}
