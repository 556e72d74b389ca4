/*
 * Describes a group of adjustable-slat roller shutters with progressive orientation. It builds the
 * progressive orientable control view for an action, reuses the adjustable-slats default label and
 * uses the orange device colour.
 */
package com.lorvivik.tahoma.devices.group;

import android.content.Context;
import android.view.View;

import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.devices.group.adjustableslate.VirtualPositionableOrProgressiveOrientableRollerShutterView;
import com.lorvivik.tahoma.uiclass.TAdjustableSlatsRollerShutter;

public class TGAdjustableSlatsProgressiveRollerShutter extends TGroupDevice {
    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        VirtualPositionableOrProgressiveOrientableRollerShutterView virtualView = new VirtualPositionableOrProgressiveOrientableRollerShutterView(context);
        // Binds the view to the group object itself, along with the action being edited and its
        // steer type.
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
