/*
 * Picks the control view and state image for a group of windows from a view code over its members.
 * Only a same-type group of lockable sliding windows gets the sliding window view and its own
 * group image. Same-type positionable windows, other same-type groups and mixed groups all share
 * the positionable window view and the parent's image. calculateViewTypeForDevices also records,
 * in the inherited sameType field, whether all members share a type.
 */
package com.lorvivik.tahoma.devices.group;

import android.content.Context;
import android.view.View;

import com.drarefen.epos.device.overkiz.PositionableAndLockableSlidingWindow;
import com.drarefen.epos.device.overkiz.PositionableWindow;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.devices.group.views.VirtualDeviceViewHelper;
import com.lorvivik.tahoma.devices.group.window.VirtualPositionableSlidingWindowView;
import com.lorvivik.tahoma.devices.group.window.VirtualPositionableWindowView;
import com.lorvivik.tahoma.uiclass.TWindow;

public class TGWindow extends TGroupDevice {

    @Override
    public String getDefalutLabel() {
        return TWindow.Companion.getNAME();
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_orange;
    }

    @Override
	public int createImageResForAction(Action action, SteerType steerType) {
		// The code is recomputed from the current members on each call, and only TYPE_LOCKABLE
		// replaces the image chosen by the superclass.
		switch (calculateViewTypeForDevices()) {
		case TYPE_LOCKABLE: // lockable
            return R.drawable.device_group_state_window_lockable;
		default:
			return super.createImageResForAction(action, steerType);
        }
	}

	@Override
	public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        VirtualPositionableWindowView windowView;
        VirtualPositionableSlidingWindowView slidingWindowView;
        switch (calculateViewTypeForDevices()) {
        case 4: // dont forget to resolve how to handle a non lockable sliding window group
		case 5:
		// A mixed group lands here even when some members are lockable sliding windows, so the
		// sliding control appears only for groups made of nothing else.
		case TYPE_MIXED:
            windowView = new VirtualPositionableWindowView(context);
            windowView.initializeWithAction(this, action, steerType);
            return windowView;
		case TYPE_LOCKABLE: // lockable
            slidingWindowView = new VirtualPositionableSlidingWindowView(context);
            slidingWindowView.initializeWithAction(this, action, steerType);
            return slidingWindowView;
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
		// Codes 4 and 5 are told apart only here; the view switch treats them the same.
		if (VirtualDeviceViewHelper.isSameType(devices)) {
			sameType = true;
			if (devices.get(0) instanceof PositionableWindow) {
				return 4;
			} else if (devices.get(0) instanceof PositionableAndLockableSlidingWindow) {
				return TYPE_LOCKABLE;
			} else {
				return 5;
			}
		} else {
			sameType = false;
			return TYPE_MIXED;
		}
    }
}
