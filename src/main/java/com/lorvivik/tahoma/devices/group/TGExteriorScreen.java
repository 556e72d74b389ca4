/*
 * Groups exterior screens. The private classifier returns an IO, Profalux 868 or RTS type code. As
 * a side effect it stores in the inherited sameType field whether the members share one type. IO
 * groups get a positionable screen view. RTS and Profalux groups share one RTS button view, with
 * Profalux swapping the "my" command for a go-to-memorized-position one. The control-view path
 * then reads sameType, so it relies on the classifier having run earlier in the same call.
 */
package com.lorvivik.tahoma.devices.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.PositionableScreen;
import com.drarefen.epos.extension.device.DeviceControllableExtKt;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.devices.group.screen.VirtualPositionableScreenView;
import com.lorvivik.tahoma.devices.group.views.VirtualDeviceViewHelper;
import com.lorvivik.tahoma.devices.group.views.VirtualRTSView;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.uiclass.TExteriorScreen;

public class TGExteriorScreen extends TGroupDevice {

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        return DeviceImageHelper.getVirtualImageWithUpDown(this, calculateViewTypeForDevices() == 1);
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        VirtualRTSView virtualView;
        int type = calculateViewTypeForDevices();
        // Computed once so the button selector, command name and label below can each switch on
        // it.
        boolean isProfalux = type == TYPE_PROFALUX_868;
        switch (type) {
            case TYPE_IO:
                VirtualPositionableScreenView virtualScreenView = new VirtualPositionableScreenView(context);
                virtualScreenView.initializeWithAction(this, action, steerType);
                return virtualScreenView;
            case TYPE_RTS:
            case TYPE_PROFALUX_868:
                virtualView = VirtualDeviceViewHelper.getVirtualRtsView();
                virtualView.mapRessourceToState(R.drawable.view_rts_screen_ext_default, R.drawable.view_rts_screen_ext_up, R.drawable.view_rts_screen_ext_my, R.drawable.view_rts_screen_ext_down);
                virtualView.mapButtonRessourceToState(-1, R.drawable.rts_orange_up_button_selector, isProfalux ? R.drawable.profalux_orange_my_button_selector : R.drawable.rts_orange_my_button_selector, R.drawable.rts_orange_down_button_selector);
                // For Profalux the middle command becomes "goToMemorized1Position" with its own
                // label; otherwise it is "my".
                virtualView.creatCommand("up", isProfalux ? "goToMemorized1Position" : "my", "down", R.string.vendor_common_common_js_commands_motor_open, isProfalux ? R.string.vendor_common_common_js_commands_motor_gotomemorized1position : R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_motor_close);
                boolean isControllablePlatinumMotor = false;
                // The platinum scan runs only for Profalux groups and stops at the first member
                // for which isControllablePlatinum is true.
                if (type == TYPE_PROFALUX_868) {
                    for (Device myDevice : getDevices()) {
                        if (DeviceControllableExtKt.isControllablePlatinum(myDevice)) {
                            isControllablePlatinumMotor = true;
                            break;
                        }
                    }
                }
                // sameType was set by calculateViewTypeForDevices at the start of this method.
                // Example: a uniform Profalux group with one platinum member, or any mixed group,
                // gets up/down only. A uniform RTS group gets up/down/my.
                if (!this.sameType || isControllablePlatinumMotor) {
                    virtualView.setType(VirtualRTSView.RTSViewType.upDown);
                } else {
                    virtualView.setType(VirtualRTSView.RTSViewType.upDownMy);
                }
                virtualView.initializeWithAction(this, action, steerType);
                return virtualView;
            default:
                return null;
        }
    }

    @Override
    public String getDefalutLabel() {
        return TExteriorScreen.Companion.getNAME();
    }

    /**
     * A group that is not uniform is reported as TYPE_RTS, with sameType false. A uniform group
     * that is neither PositionableScreen nor Profalux also ends as TYPE_RTS, but with sameType
     * true.
     */
    private int calculateViewTypeForDevices() {
        if (VirtualDeviceViewHelper.isSameType(devices)) {
            sameType = true;
            if (devices.get(0) instanceof PositionableScreen) {
                return TYPE_IO;
            }
            // The protocol is checked on the first member, as the group has no device URL.
            if (devices.get(0).isProtocol(Protocol.PROFALUX_868)) {
                return TYPE_PROFALUX_868;
            }
        } else {
            sameType = false;
            return TYPE_RTS;
        }
        return TYPE_RTS;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_orange;
    }
}
