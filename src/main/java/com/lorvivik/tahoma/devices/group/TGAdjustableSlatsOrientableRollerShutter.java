/*
 * Describes a group of adjustable-slat orientable roller shutters for the UI. It builds the
 * control view that edits an action for the whole group, supplies the shared default label and
 * picks the orange device colour.
 */
package com.lorvivik.tahoma.devices.group;

import android.content.Context;
import android.view.View;

import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.devices.group.adjustableslate.VirtualPositionableOrOrientableRollerShutterView;
import com.lorvivik.tahoma.uiclass.TAdjustableSlatsRollerShutter;

public class TGAdjustableSlatsOrientableRollerShutter extends TGroupDevice {

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        VirtualPositionableOrOrientableRollerShutterView virtualView = new VirtualPositionableOrOrientableRollerShutterView(context);
        // Binds the view to this group object, not to a single member device, together with the
        // action and steer type it edits.
        virtualView.initializeWithAction(this, action, steerType);
        return virtualView;
    }

    @Override
    public String getDefalutLabel() {
        return TAdjustableSlatsRollerShutter.Companion.getNAME();
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_orange;
    }
}
