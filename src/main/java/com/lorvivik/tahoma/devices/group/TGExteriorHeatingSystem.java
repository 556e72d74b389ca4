/*
 * Groups exterior heating systems and reuses the RTS button view as a two-state off/on switch. The
 * group gets that device class's default label and the green colour.
 */
package com.lorvivik.tahoma.devices.group;

import android.content.Context;
import android.view.View;

import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.devices.group.views.VirtualDeviceViewHelper;
import com.lorvivik.tahoma.devices.group.views.VirtualRTSView;
import com.lorvivik.tahoma.uiclass.TExteriorHeatingSystem;

public class TGExteriorHeatingSystem extends TGroupDevice {

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        VirtualRTSView virtualView = VirtualDeviceViewHelper.getVirtualRtsView();
        // The "my" slot gets -1 in both the state pictures and the button selectors, leaving only
        // off and on.
        virtualView.mapRessourceToState(R.drawable.view_heating_default, R.drawable.view_heating_off, -1, R.drawable.view_heating_on);
        virtualView.mapButtonRessourceToState(-1, R.drawable.rts_green_off_button_selector, -1, R.drawable.rts_green_on_button_selector);
        // The middle command and its label stay the motor "my" ones, although the layout set below
        // shows up/down buttons only.
        virtualView.creatCommand("off", "my", "on", R.string.vendor_common_common_js_commands_light_off, R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_light_on);
        virtualView.setType(VirtualRTSView.RTSViewType.upDown);
        // The command type is switched to on/off before initializeWithAction, so both the layout
        // and the command type are in place when the action is bound.
        virtualView.setCommandType(VirtualRTSView.RTSCommandType.onOff);
        virtualView.initializeWithAction(this, action, steerType);
        return virtualView;
    }

    @Override
    public String getDefalutLabel() {
        return TExteriorHeatingSystem.Companion.getNAME();
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_green;
    }
}
