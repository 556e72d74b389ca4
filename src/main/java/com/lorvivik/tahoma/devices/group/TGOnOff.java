/*
 * Picks the control view, label and colour for a group of on/off switches.
 * calculateViewTypeForDevices classifies the inherited devices list, records in the inherited
 * sameType flag whether all members share a type, and returns a TYPE_ code.
 * getControlViewForAction builds a new view for that code and binds it to this group and the
 * action through initializeWithAction, returning null for -1.
 */
package com.lorvivik.tahoma.devices.group;

import android.content.Context;
import android.view.View;

import com.drarefen.epos.device.overkiz.DimmerOnOff;
import com.drarefen.epos.device.overkiz.StatefulOnOff;
import com.drarefen.epos.device.overkiz.StatelessOnOff;
import com.drarefen.epos.device.overkiz.TimedOnOff;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.devices.group.onoff.VirtualDimmerOnOffView;
import com.lorvivik.tahoma.devices.group.onoff.VirtualStatefulOnOffView;
import com.lorvivik.tahoma.devices.group.views.VirtualDeviceViewHelper;
import com.lorvivik.tahoma.devices.group.views.VirtualRTSView;
import com.lorvivik.tahoma.uiclass.TOnOff;

public class TGOnOff extends TGroupDevice{

    @Override
    public View getControlViewForAction(Context context, Action cAction, SteerType type) {
        int viewType = calculateViewTypeForDevices();
        // A same-type group whose class none of the checks match gives -1, and therefore no
        // control view.
        switch (viewType) {
            case -1: // Unknown
                return null;

            case TGOnOff.TYPE_RTSLIGHT:
                // fall through.
            case TGOnOff.TYPE_MULTIPLE: {
                // Stateless and mixed groups use a two-button left-right RTS view. The middle slot
                // of every mapping call and of creatCommand is -1 or null, so only off and on are
                // set up, in the first and third slots.
                VirtualRTSView virtualRTSView = VirtualDeviceViewHelper.getVirtualRtsView();
                virtualRTSView.mapRessourceToState(R.drawable.view_rts_onoff_default,
                        R.drawable.view_rts_onoff_off,
                        -1,
                        R.drawable.view_rts_onoff_on);
                virtualRTSView.mapButtonRessourceToState(
                        -1,
                        R.drawable.rts_yellow_off_button_selector,
                        -1,
                        R.drawable.rts_yellow_on_button_selector
                );
                virtualRTSView.creatCommand("off", null, "on",
                        R.string.vendor_common_common_js_commands_light_off,
                        -1,
                        R.string.vendor_common_common_js_commands_light_on);
                virtualRTSView.setType(VirtualRTSView.RTSViewType.leftRight);
                virtualRTSView.setCommandType(VirtualRTSView.RTSCommandType.onOff);

                virtualRTSView.showTimer();
                virtualRTSView.initializeWithAction(this, cAction, type);

                return virtualRTSView;
            }

            case TGOnOff.TYPE_ONOFF: {
                VirtualStatefulOnOffView virtualStatefulOnOffView = new VirtualStatefulOnOffView(context);
                virtualStatefulOnOffView.initializeWithAction(this, cAction, type);
                return virtualStatefulOnOffView;
            }
            case TGOnOff.TYPE_DIMMERONOFF: {
                VirtualDimmerOnOffView controlView = new VirtualDimmerOnOffView(context);
                controlView.initializeWithAction(this, cAction, type);
                return controlView;
            }
            // Timed switches reuse the stateful on/off view, so TYPE_ONOFFTIMED and TYPE_ONOFF
            // give the same control.
            case TGOnOff.TYPE_ONOFFTIMED: {
                VirtualStatefulOnOffView controlView = new VirtualStatefulOnOffView(context);
                controlView.initializeWithAction(this, cAction, type);
                return controlView;
            }
            default: // In case of new added types.
                return null;
        }
    }

    @Override
    public String getDefalutLabel() {
        return TOnOff.Companion.getNAME();
    }

    /**
     * These are the codes calculateViewTypeForDevices returns and the switch above branches on.
     * Each value must stay distinct, or two case labels would collide at compile time.
     */
    public final static int TYPE_ONOFF = 0;
    public final static int TYPE_DIMMERONOFF = 6;
    public final static int TYPE_ONOFFTIMED= 13;
    private final static int TYPE_RTSLIGHT = 1;
    private final static int TYPE_MULTIPLE = 100;


    private int calculateViewTypeForDevices() {
        int result = -1;
        if (VirtualDeviceViewHelper.isSameType(devices)) {
            // sameType is written on every call, in both branches, so it reflects the group as it
            // was at the last classification.
            sameType = true;
            // TimedOnOff is tested before StatefulOnOff, and the first matching branch wins, so a
            // class implementing both is classified as timed.
            if (devices.get(0) instanceof TimedOnOff) {
                result = TGOnOff.TYPE_ONOFFTIMED;
            } else if (devices.get(0) instanceof StatefulOnOff) {
                result = TGOnOff.TYPE_ONOFF;
            } else if (devices.get(0) instanceof StatelessOnOff) {
                result = TGOnOff.TYPE_RTSLIGHT;
            } else if (devices.get(0) instanceof DimmerOnOff) {
                result = TGOnOff.TYPE_DIMMERONOFF;
            }
        } else {
            sameType = false;
            result = TGOnOff.TYPE_MULTIPLE;
        }
        return result;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_yellow;
    }
}
