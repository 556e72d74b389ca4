/*
 * Picks the control view and image for a group of venetian blinds from a view code that separates
 * positionable blinds from all others. calculateViewTypeForDevices also sets the inherited
 * sameType field, which the RTS branch reads after the switch header has refreshed it. A same-type
 * positionable group gets its own virtual view. Other groups get the RTS view, which keeps its my
 * button only when all members share a type.
 */
package com.lorvivik.tahoma.devices.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.overkiz.PositionableVenetianBlind;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.devices.group.venetianblind.VirtualPositionableVenetianBlindView;
import com.lorvivik.tahoma.devices.group.views.VirtualDeviceViewHelper;
import com.lorvivik.tahoma.devices.group.views.VirtualRTSView;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.uiclass.TVenetianBlind;

public class TGVenetianBlind extends TGroupDevice {

	@Override
	public String getDefalutLabel() {
		return TVenetianBlind.Companion.getNAME();
	}

	@Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_orange;
    }

	@Override
	public Bitmap createBitmapForAction(Action action, SteerType steerType) {
		// Recomputing the type here also refreshes sameType. The helper gets true only when the
		// code equals 1.
		return DeviceImageHelper.getVirtualImageWithUpDown(this, calculateViewTypeForDevices() == 1);
	}

	@Override
	public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        VirtualPositionableVenetianBlindView venetianBlindView;
        VirtualRTSView virtualRTSView;
        switch (calculateViewTypeForDevices()) {
        case TYPE_IO:
			venetianBlindView = new VirtualPositionableVenetianBlindView(context);
            venetianBlindView.initializeWithAction(this, action, steerType);
            return venetianBlindView;
        case TYPE_RTS:
			virtualRTSView = VirtualDeviceViewHelper.getVirtualRtsView();

			virtualRTSView.mapRessourceToState(
					R.drawable.view_rts_ivb_default, 
					R.drawable.view_rts_ivb_up, 
					R.drawable.view_rts_ivb_my, 
					R.drawable.view_rts_ivb_down
					);

			virtualRTSView.mapButtonRessourceToState(
					-1, 
					R.drawable.rts_orange_up_button_selector, 
					R.drawable.rts_orange_my_button_selector, 
					R.drawable.rts_orange_down_button_selector
					);

			virtualRTSView.creatCommand(
					"up", "my", "down", 
					R.string.vendor_common_common_js_commands_motor_open,
					R.string.vendor_common_common_js_commands_motor_my,
					R.string.vendor_common_common_js_commands_motor_close
					);

			// For example, a group mixing a positionable blind with an RTS one arrives here with
			// sameType false and shows only up and down.
			if (sameType) {
				virtualRTSView.setType(VirtualRTSView.RTSViewType.upDownMy);
			} else {
				virtualRTSView.setType(VirtualRTSView.RTSViewType.upDown);
			}

			virtualRTSView.initializeWithAction(this, action, steerType);

			return virtualRTSView;
        default:
            return null;
        }
	}

	/**
     * Determines view type based on device types included in this group
     * 
     * @return integer value representing view type
     */
    private int calculateViewTypeForDevices() {
		// Only the first device is inspected for a same-type group, and any mixed group counts as
		// RTS.
		if (VirtualDeviceViewHelper.isSameType(devices)) {
			sameType = true;
			if (devices.get(0) instanceof PositionableVenetianBlind) {
				return TYPE_IO;
			} else {
				return TYPE_RTS;
			}
		} else {
			sameType = false;
			return TYPE_RTS;
		}
    }
}
