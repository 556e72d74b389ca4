/*
 * Groups exterior venetian blinds and picks one of three control views from the member types. The
 * private classifier first calls isSameTypeEVB. For a uniform group the first member's class,
 * protocol and stored slat-angle preference decide; otherwise the members' protocols are counted.
 * Positionable groups get the exterior venetian blind view, groups with a work position get the WP
 * view, and RTS, Profalux or mixed groups get an RTS button view. Unlike the screen and curtain
 * groups, this classifier leaves sameType untouched.
 */
package com.lorvivik.tahoma.devices.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlind;
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlindWithWP;
import com.drarefen.epos.device.overkiz.UpDownExteriorVenetianBlind;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.devices.TPositionableExteriorVenetianBlind;
import com.lorvivik.tahoma.devices.group.exteriorvenetianblind.VirtualPositionableExteriorVenetianBlindView;
import com.lorvivik.tahoma.devices.group.exteriorvenetianblind.VirtualPositionableExteriorVenetianBlindWithWPView;
import com.lorvivik.tahoma.devices.group.views.VirtualDeviceViewHelper;
import com.lorvivik.tahoma.devices.group.views.VirtualRTSView;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.uiclass.TExteriorVenetianBlind;

import java.util.Iterator;

public class TGExteriorVenetianBlind extends TGroupDevice {

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        int type = calculateViewTypeForDevices();
        return DeviceImageHelper.getVirtualImageWithUpDown(this, type == TYPE_RTS || type == TYPE_MIXED);
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        int type = calculateViewTypeForDevices();
        switch (type) {
            case TYPE_EVB_90:
            case TYPE_EVB_180:
                VirtualPositionableExteriorVenetianBlindView virtualExteriorVenetianView = new VirtualPositionableExteriorVenetianBlindView(context);
                // This branch binds the view to the first member, not to the group as the other
                // branches do.
                virtualExteriorVenetianView.initializeWithAction(devices.get(0), action, steerType);
                return virtualExteriorVenetianView;
            case TYPE_EVB_WP:
            case TYPE_SPECIAL:
                VirtualPositionableExteriorVenetianBlindWithWPView virtualExteriorVenetianViewWithWP = new VirtualPositionableExteriorVenetianBlindWithWPView(context);
                virtualExteriorVenetianViewWithWP.initializeWithAction(this, action, steerType);
                return virtualExteriorVenetianViewWithWP;
            case TYPE_EVB_RTS:
            case TYPE_PROFALUX_868:
            case TYPE_MIXED:
                VirtualRTSView virtualView = VirtualDeviceViewHelper.getVirtualRtsView();
                virtualView.mapRessourceToState(R.drawable.view_rts_evb_default, R.drawable.view_rts_evb_up, R.drawable.view_rts_evb_my, R.drawable.view_rts_evb_down);
                virtualView.mapButtonRessourceToState(-1, R.drawable.rts_orange_up_button_selector, R.drawable.rts_orange_my_button_selector, R.drawable.rts_orange_down_button_selector);
                virtualView.creatCommand("up", "my", "down", R.string.vendor_common_common_js_commands_motor_open, R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_motor_close);
                // Only TYPE_EVB_RTS keeps the "my" button; Profalux and mixed groups get up and
                // down only.
                if (type == TYPE_EVB_RTS) {
                    virtualView.setType(VirtualRTSView.RTSViewType.upDownMy);
                } else {
                    virtualView.setType(VirtualRTSView.RTSViewType.upDown);
                }
                virtualView.initializeWithAction(this, action, steerType);
                return virtualView;
            default:
                // TYPE_UNKNOWN gets no view; for example, a non-uniform group with no RTS member
                // ends here.
                return null;
        }
    }

    @Override
    public String getDefalutLabel() {
        return TExteriorVenetianBlind.Companion.getNAME();
    }

    private int calculateViewTypeForDevices() {
        if (VirtualDeviceViewHelper.isSameTypeEVB(devices)) {
            Device myDevice = devices.get(0);
            // Checked first, so an up/down Profalux blind gets TYPE_PROFALUX_868 and never reaches
            // the TYPE_EVB_RTS test below.
            if (myDevice.isProtocol(Protocol.PROFALUX_868) && (myDevice instanceof UpDownExteriorVenetianBlind)) {
                return TYPE_PROFALUX_868;
            }
            // The work-position class is tested before the plain positionable one, so a member
            // matching both gets the WP view.
            if (myDevice instanceof PositionableExteriorVenetianBlindWithWP) {
                return TYPE_EVB_WP;
            }
            if (myDevice instanceof PositionableExteriorVenetianBlind) {
                // The stored preference picks the angle variant: exactly "90" gives TYPE_EVB_90,
                // and any other value gives TYPE_EVB_180.
                return TPositionableExteriorVenetianBlind.getPreferenceValue(myDevice).equals("90") ? TYPE_EVB_90 : TYPE_EVB_180;
            } else if (myDevice instanceof UpDownExteriorVenetianBlind) {
                return TYPE_EVB_RTS;
            }
        } else {
            // Mixed group: all-RTS groups keep the "my" button, partly-RTS groups get up/down only
            Iterator<Device> it = devices.iterator();
            boolean hasRTS = false;
            // onlyRTS starts true and is cleared by any non-RTS member; hasRTS is set by any RTS
            // member.
            boolean onlyRTS = true;
            while (it.hasNext()) {
                Device device = it.next();
                if (device.isProtocol(Protocol.RTS)) {
                    hasRTS = true;
                } else {
                    onlyRTS = false;
                }
            }
            // Example: members RTS, IO and RTS leave onlyRTS false and hasRTS true, giving
            // TYPE_MIXED. Two IO members leave both flags false, giving TYPE_UNKNOWN.
            if (onlyRTS) {
                return TYPE_EVB_RTS;
            }
            if (hasRTS) {
                return TYPE_MIXED;
            }
        }
        // Also reached by a uniform group whose first member is none of the checked classes.
        return TYPE_UNKNOWN;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_orange;
    }
}
