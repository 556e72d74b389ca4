/*
 * Picks the control view, label and colour for a group of lights. calculateViewTypeForDevices
 * classifies the inherited devices list. For plain on/off lights it also splits the members by the
 * first three characters of their device URL through checkIfAllAreSameType, with the
 * isEnoceanLight field carrying the first member's result between the two methods.
 * getControlViewForAction then builds and binds an RTS-style button view, a stateful on/off view,
 * or a HueLightViewI in dimmer or colour-temperature mode. Every code calculateViewTypeForDevices
 * can return has its own case, so the default null branch is not reached from it.
 */
package com.lorvivik.tahoma.devices.group;

import android.content.Context;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.DimmerColorTemperatureLight;
import com.drarefen.epos.device.overkiz.DimmerLight;
import com.drarefen.epos.device.overkiz.OnOffLight;
import com.drarefen.epos.device.overkiz.StatefulOnOffLight;
import com.drarefen.epos.device.overkiz.TimedOnOffLight;
import com.drarefen.epos.models.Action;
import com.lorvivik.drarefen.view.hue.HueLightViewI;
import com.lorvivik.drarefen.view.hue.HueLightWidgetType;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.devices.group.light.VirtualStateFulOnOffLightView;
import com.lorvivik.tahoma.devices.group.views.VirtualDeviceViewHelper;
import com.lorvivik.tahoma.devices.group.views.VirtualRTSView;
import com.lorvivik.tahoma.uiclass.TLight;

public class TGLight extends TGroupDevice {
    private final static int TYPE_ONOFFLIGHT = 0;
    private final static int TYPE_ENOCEANLIGHT = 1;
    private final static int TYPE_DIMMERLIGHT = 6;
    private final static int TYPE_HUE_COLOR_TEMP = 7;
    private final static int TYPE_HUEPILIGHT = 13;
    private final static int TYPE_MULTIPLE = 100;

    /**
     * Written by calculateViewTypeForDevices just before it calls checkIfAllAreSameType, which
     * reads it. It is true when the first member's URL prefix is not "rts". It keeps its last
     * value between calls and is only meaningful within that sequence.
     */
    private boolean isEnoceanLight = false;

    @Override
    public View getControlViewForAction(Context context, Action cAction, SteerType type) {
        int viewType = calculateViewTypeForDevices();
        View controlView;
        switch (viewType) {
            case TYPE_ENOCEANLIGHT: {
                // The calls below list on, my and off in the same order, after a leading default
                // entry in the two mapping calls. This keeps each state image, button selector and
                // label lined up with the command in its slot.
                VirtualRTSView virtualRTSView = VirtualDeviceViewHelper.getVirtualRtsView();
                virtualRTSView.mapRessourceToState(R.drawable.view_rts_light_default,
                        R.drawable.view_rts_light_on,
                        R.drawable.view_rts_light_my,
                        R.drawable.view_rts_light_off);
                virtualRTSView.mapButtonRessourceToState(
                        -1,
                        R.drawable.rts_yellow_on_button_selector,
                        R.drawable.rts_yellow_my_button_selector,
                        R.drawable.rts_yellow_off_button_selector);
                virtualRTSView.creatCommand("on", "my", "off",
                        R.string.vendor_common_common_js_commands_onoff_on,
                        R.string.vendor_common_common_js_commands_motor_my,
                        R.string.vendor_common_common_js_commands_onoff_off);
                virtualRTSView.setType(VirtualRTSView.RTSViewType.upDown);
                virtualRTSView.setCommandType(VirtualRTSView.RTSCommandType.onOff);

                virtualRTSView.showTimer();
                virtualRTSView.initializeWithAction(this, cAction, type);
                controlView = virtualRTSView;
                break;
            }
            // Timed on/off lights, on/off-light groups with mixed URL prefixes and stateful on/off
            // lights all share the stateful on/off view.
            case TYPE_HUEPILIGHT:
                // fall through
            case TGLight.TYPE_MULTIPLE:
                // fall through
            case TGLight.TYPE_ONOFFLIGHT: {
                VirtualStateFulOnOffLightView virtualStateFulOnOffLightView = new VirtualStateFulOnOffLightView(context);
                virtualStateFulOnOffLightView.initializeWithAction(this, cAction, type);
                controlView = virtualStateFulOnOffLightView;
                break;
            }
            case TGLight.TYPE_DIMMERLIGHT: {
                HueLightViewI hueLight = new HueLightViewI(context);
                hueLight.setType(HueLightWidgetType.DimmerLight, EPOSDevicesStates.HueLampType.UNKNOWN);
                hueLight.initData(0, 0);

                hueLight.initializeWithAction(this, cAction, type);
                controlView = hueLight;
                break;
            }
            case TGLight.TYPE_HUE_COLOR_TEMP: {
                HueLightViewI hueTemperature = new HueLightViewI(context);
                hueTemperature.initData(0, 0);
                hueTemperature.setType(HueLightWidgetType.DimmerColorTemperatureLight, false);
                hueTemperature.setMode(EPOSDevicesStates.HueColorState.CT);

                hueTemperature.initializeWithAction(this, cAction, type);
                controlView = hueTemperature;
                break;
            }
            default: // In case of new added types.
                controlView = null;
                break;
        }

        return controlView;
    }

    @Override
    public String getDefalutLabel() {
        return TLight.Companion.getNAME_LIGHT();
    }

    // Mixed groups and unrecognised light types fall back to the RTS view.
    private int calculateViewTypeForDevices() {
        int result = TGLight.TYPE_ENOCEANLIGHT;
        if (VirtualDeviceViewHelper.isSameType(devices)) {
            Device device = devices.get(0);
            if (device instanceof TimedOnOffLight) {
                result = TGLight.TYPE_HUEPILIGHT;
            } else if (device instanceof StatefulOnOffLight) {
                result = TGLight.TYPE_ONOFFLIGHT;
            } else if (device instanceof OnOffLight) {
                // Only the first three characters of the URL are compared with "rts", and the
                // comparison ignores case.
                String urlPrefix = device.getDeviceUrl().substring(0, 3);
                isEnoceanLight = !"rts".equalsIgnoreCase(urlPrefix);
                result = checkIfAllAreSameType();
            } else if (device instanceof DimmerLight) {
                result = TGLight.TYPE_DIMMERLIGHT;
            } else if (device instanceof DimmerColorTemperatureLight) {
                result = TGLight.TYPE_HUE_COLOR_TEMP;
            }

        }
        return result;
    }

    /**
     * Returns TYPE_MULTIPLE as soon as any member's URL prefix differs in kind from the first
     * member's, else TYPE_ENOCEANLIGHT. Example: URLs starting "io", "rts" make isEnoceanLight
     * true, the loop meets "rts" and returns TYPE_MULTIPLE, which gives the stateful on/off view.
     * URLs starting "rts", "RTS" make it false, no member fails the test, and the RTS view is
     * used. The first member is checked again in the loop but always passes.
     */
    private int checkIfAllAreSameType() {
        if (isEnoceanLight) {
            for (Device device : devices) {
                String url = device.getDeviceUrl().substring(0, 3);
                if ("rts".equalsIgnoreCase(url)) {
                    return TGLight.TYPE_MULTIPLE;
                }
            }
        } else {
            for (Device device : devices) {
                String url = device.getDeviceUrl().substring(0, 3);
                if (!"rts".equalsIgnoreCase(url)) {
                    return TGLight.TYPE_MULTIPLE;
                }
            }
        }
        return TGLight.TYPE_ENOCEANLIGHT;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_yellow;
    }

}
