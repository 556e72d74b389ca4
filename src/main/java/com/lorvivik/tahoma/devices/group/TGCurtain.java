/*
 * Groups curtains and configures one RTS-style button view for them. The private classifier picks
 * single-panel, double-panel or mixed artwork. As a side effect it records in the inherited
 * sameType field whether all members share a type. Every known case uses left/right/my buttons
 * with the same commands; only the pictures differ.
 */
package com.lorvivik.tahoma.devices.group;

import android.content.Context;
import android.view.View;

import com.drarefen.epos.device.overkiz.UpDownCurtain;
import com.drarefen.epos.device.overkiz.UpDownDualCurtain;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.devices.group.views.VirtualDeviceViewHelper;
import com.lorvivik.tahoma.devices.group.views.VirtualRTSView;
import com.lorvivik.tahoma.uiclass.TCurtain;

public class TGCurtain extends TGroupDevice {
    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        int type = calculateViewTypeForDevices();
        // The RTS view is fetched before the type is checked, so it is obtained even when the
        // method ends up returning null.
        VirtualRTSView virtualView = VirtualDeviceViewHelper.getVirtualRtsView();
        switch (type) {
            case TYPE_SINGLE:
                // A uniform group of single up/down curtains shows the one-panel pictures.
                virtualView.mapRessourceToState(R.drawable.view_rts_curtain_1_pan_default, R.drawable.view_rts_curtain_1_pan_open, R.drawable.view_rts_curtain_1_pan_my, R.drawable.view_rts_curtain_1_pan_close);
                virtualView.mapButtonRessourceToState(-1, R.drawable.rts_orange_open2_button_selector, R.drawable.rts_orange_my_button_selector, R.drawable.rts_orange_close2_button_selector);
                // The "up" and "down" commands carry the open and close labels, matching the
                // left/right layout set next.
                virtualView.creatCommand("up", "my", "down", R.string.vendor_common_common_js_commands_motor_open, R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_motor_close);
                virtualView.setType(VirtualRTSView.RTSViewType.leftRightMy);
                virtualView.initializeWithAction(this, action, steerType);
                return virtualView;
            case TYPE_DOUBLE:
            // Mixed groups reuse the two-panel pictures of dual curtains.
            case TYPE_MIXED:
                virtualView.mapRessourceToState(R.drawable.view_rts_curtain_2_pan_default, R.drawable.view_rts_curtain_2_pan_open, R.drawable.view_rts_curtain_2_pan_my, R.drawable.view_rts_curtain_2_pan_close);
                virtualView.mapButtonRessourceToState(-1, R.drawable.rts_orange_open2_button_selector, R.drawable.rts_orange_my_button_selector, R.drawable.rts_orange_close2_button_selector);
                virtualView.creatCommand("up", "my", "down", R.string.vendor_common_common_js_commands_motor_open, R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_motor_close);
                virtualView.setType(VirtualRTSView.RTSViewType.leftRightMy);
                virtualView.initializeWithAction(this, action, steerType);
                return virtualView;
            default:
                // TYPE_UNKNOWN, meaning a uniform group of some other curtain class, gets no
                // control view.
                return null;
        }
    }

    @Override
    public String getDefalutLabel() {
        return TCurtain.Companion.getNAME();
    }
    
    /**
     * Example: two UpDownDualCurtain members set sameType to true and return TYPE_DOUBLE. A group
     * mixing a single and a dual curtain sets sameType to false and returns TYPE_MIXED.
     */
    private int calculateViewTypeForDevices() {
        if (VirtualDeviceViewHelper.isSameType(devices)) {
            this.sameType = true;
            if (devices.get(0) instanceof UpDownCurtain) {
                return TYPE_SINGLE;
            }
            if (devices.get(0) instanceof UpDownDualCurtain) {
                return TYPE_DOUBLE;
            }
        } else {
            this.sameType = false;
            return TYPE_MIXED;
        }
        // Reached only by a uniform group whose first member is neither curtain class.
        return TYPE_UNKNOWN;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_orange;
    }
}
