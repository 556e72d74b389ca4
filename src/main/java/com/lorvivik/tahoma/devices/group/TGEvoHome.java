/*
 * Groups EvoHome heating devices, giving them a heating set-point control view, the EvoHome
 * default label and the violet device colour.
 */
package com.lorvivik.tahoma.devices.group;

import android.content.Context;
import android.view.View;

import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.devices.group.evohome.VirtualHeatingSetPointView;
import com.lorvivik.tahoma.uiclass.TEvoHome;

public class TGEvoHome extends TGroupDevice {

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        VirtualHeatingSetPointView virtualView = new VirtualHeatingSetPointView(context);
        // The set-point view is bound to the group object together with the action and its steer
        // type.
        virtualView.initializeWithAction(this, action, steerType);
        return virtualView;
    }

    @Override
    public String getDefalutLabel() {
        return TEvoHome.Companion.getNAME();
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_violet;
    }
}
