/*
 * Groups awnings and chooses their control UI from the mix of member types. A private classifier
 * inspects the member list and yields a type code. The image builder and the control-view builder
 * each call it afresh, so both follow the current membership. IO-positionable groups get a
 * positionable awning view, drop-arm groups get a drop-arm view, and RTS or mixed groups get a
 * configured RTS button view. The colour depends only on the first member.
 */
package com.lorvivik.tahoma.devices.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.overkiz.DropArmAwning;
import com.drarefen.epos.device.overkiz.PositionableHorizontalAwning;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.devices.group.awning.VirtualPositionableHorizontalAwningView;
import com.lorvivik.tahoma.devices.group.views.VirtualDeviceViewHelper;
import com.lorvivik.tahoma.devices.group.views.VirtualRTSView;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.DropArmAwningView;
import com.lorvivik.tahoma.uiclass.TAwning;

public class TGAwning extends TGroupDevice {
    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        int type = calculateViewTypeForDevices();
        // The up/down image flag is set for RTS and mixed groups, which are the two cases shown
        // with the RTS button view.
        return DeviceImageHelper.getVirtualImageWithUpDown(this, type == TYPE_RTS || type == TYPE_MIXED);
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        VirtualRTSView virtualView;
        int type = calculateViewTypeForDevices();
        switch (type) {
            case TYPE_IO:
                VirtualPositionableHorizontalAwningView virtualAwningView = new VirtualPositionableHorizontalAwningView(context);
                virtualAwningView.initializeWithAction(this, action, steerType);
                return virtualAwningView;
            case TYPE_RTS:
            case TYPE_MIXED:
                virtualView = VirtualDeviceViewHelper.getVirtualRtsView();
                // The first button slot gets -1 here, as in every RTS view configured in these
                // group classes.
                virtualView.mapRessourceToState(R.drawable.view_rts_aw_default, R.drawable.view_rts_aw_up, R.drawable.view_rts_aw_my, R.drawable.view_rts_aw_down);
                virtualView.mapButtonRessourceToState(-1, R.drawable.rts_green_up_button_selector, R.drawable.rts_green_my_button_selector, R.drawable.rts_green_down_button_selector);
                // The "open" command carries the undeploy label and "close" carries the deploy
                // label.
                virtualView.creatCommand("open", "my", "close", R.string.vendor_common_common_js_commands_motor_undeploy, R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_motor_deploy);
                // Only a uniform RTS group keeps the "my" button; a mixed group shows up and down
                // only.
                if (type == TYPE_RTS) {
                    virtualView.setType(VirtualRTSView.RTSViewType.upDownMy);
                } else {
                    virtualView.setType(VirtualRTSView.RTSViewType.upDown);
                }
                virtualView.initializeWithAction(this, action, steerType);
                return virtualView;
            case TYPE_DROP_ARM_AWNING:
                DropArmAwningView dropArmAwningView = new DropArmAwningView(context);
                // Unlike the other branches, this returns the result of initializeWithAction
                // rather than the constructed view object.
                return dropArmAwningView.initializeWithAction(this, action, steerType);
            default:
                return null;
        }
    }

    @Override
    public int getResourceColorId() {
        // Only the first member is checked, so a mixed group whose first member is a drop-arm
        // awning is still orange. The group needs at least one member for get(0).
        if (devices.get(0) instanceof DropArmAwning) {
            return R.color.lorvivik_device_orange;
        }
        return R.color.lorvivik_device_green;
    }

    @Override
    public String getDefalutLabel() {
        return TAwning.Companion.getNAME();
    }

    /**
     * If isSameType holds, the first member decides: PositionableHorizontalAwning gives TYPE_IO,
     * DropArmAwning gives TYPE_DROP_ARM_AWNING, and any other class gives TYPE_RTS. Otherwise the
     * result is TYPE_MIXED. Example: two DropArmAwning members give TYPE_DROP_ARM_AWNING, while a
     * drop-arm awning grouped with a positionable one gives TYPE_MIXED.
     */
    private int calculateViewTypeForDevices() {
        if (VirtualDeviceViewHelper.isSameType(devices)) {
            if (devices.get(0) instanceof PositionableHorizontalAwning) {
                return TYPE_IO;
            }
            if (devices.get(0) instanceof DropArmAwning) {
                return TYPE_DROP_ARM_AWNING;
            }
            return TYPE_RTS;
        }
        return TYPE_MIXED;
    }
}
