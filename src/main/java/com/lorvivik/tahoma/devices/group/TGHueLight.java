/*
 * Picks a light control view for a group of dimmable or colour lights, based on the classes of its
 * members. calculateViewTypeForDevices maps the inherited devices list to a TYPE_ code. A mixed
 * group becomes TYPE_MULTIPLE, a same-type group is classified by its first member, and -1 means a
 * same-type group of none of the known classes. getControlViewForAction turns that code into a
 * configured HueLightViewI bound to this group and the action, or returns null for -1.
 */
package com.lorvivik.tahoma.devices.group;

import android.content.Context;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.DimmerColorTemperatureLight;
import com.drarefen.epos.device.overkiz.DimmerHueSatOrCTLight;
import com.drarefen.epos.device.overkiz.DimmerHueSaturationLight;
import com.drarefen.epos.device.overkiz.DimmerLight;
import com.drarefen.epos.models.Action;
import com.lorvivik.drarefen.view.hue.HueLightViewI;
import com.lorvivik.drarefen.view.hue.HueLightWidgetType;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.devices.group.views.VirtualDeviceViewHelper;
import com.lorvivik.tahoma.uiclass.TLight;

public class TGHueLight extends TGroupDevice {

    public final static int TYPE_DIMMERLIGHT = 6;
    public final static int TYPE_HUE_COLOR_TEMP = 7;
    public final static int TYPE_HUE_COLOR = 8;

    public final static int TYPE_MULTIPLE = 100;

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType type) {

        int viewType = calculateViewTypeForDevices();
        View controlView;
        switch (viewType) {
            case -1: // Unknown
                controlView = null;
                break;
            // A mixed group falls through to the plain dimmer view, so the caller gets a control
            // instead of null.
            case TGHueLight.TYPE_MULTIPLE:
                // fall through
            case TYPE_DIMMERLIGHT: {
                HueLightViewI hueLight = new HueLightViewI(context);
                hueLight.setType(HueLightWidgetType.DimmerLight, EPOSDevicesStates.HueLampType.UNKNOWN);
                hueLight.initData(0, 0);

                hueLight.initializeWithAction(this, action, type);
                controlView = hueLight;
                break;
            }
            case TGHueLight.TYPE_HUE_COLOR_TEMP:
            case TGHueLight.TYPE_HUE_COLOR: {
                // Both variables start as the hue/saturation-or-CT kind. If the first member is a
                // DimmerColorTemperatureLight, both switch to the colour-temperature kind.
                // TYPE_HUE_COLOR then overrides only widgetType, while lampType keeps its value
                // and alone chooses the default colour mode below.
                HueLightWidgetType widgetType = HueLightWidgetType.DimmerHueSatOrCTLight;
                HueLightWidgetType lampType = HueLightWidgetType.DimmerHueSatOrCTLight;
                if (devices.get(0) instanceof DimmerColorTemperatureLight) {
                    widgetType = HueLightWidgetType.DimmerColorTemperatureLight;
                    lampType = HueLightWidgetType.DimmerColorTemperatureLight;
                }

                if (viewType == TGHueLight.TYPE_HUE_COLOR) {
                    widgetType = HueLightWidgetType.DimmerHueSaturationLight;
                }

                HueLightViewI hueTemperature = new HueLightViewI(context);
                hueTemperature.initData(0, 0, 0, 0, 2500);
                hueTemperature.setType(widgetType, EPOSDevicesStates.HueLampType.UNKNOWN);
                // Worked cases: a DimmerColorTemperatureLight group sets mode CT, and a
                // DimmerHueSatOrCTLight group sets mode HS. A DimmerHueSaturationLight group also
                // computes HS, but skips setMode because its type is TYPE_HUE_COLOR.
                EPOSDevicesStates.HueColorState defaultState = EPOSDevicesStates.HueColorState.CT;
                if (lampType == HueLightWidgetType.DimmerHueSatOrCTLight) {
                    defaultState = EPOSDevicesStates.HueColorState.HS;
                } else if ((lampType == HueLightWidgetType.DimmerColorTemperatureLight)) {
                    defaultState = EPOSDevicesStates.HueColorState.CT;
                }

                if (viewType != TYPE_HUE_COLOR) {
                    hueTemperature.setMode(defaultState);
                }

                hueTemperature.initializeWithAction(this, action, type);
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
        return TLight.Companion.getNAME_HUE();
    }


    /**
     * Returns one of the TYPE_ codes or -1. DimmerHueSatOrCTLight and DimmerColorTemperatureLight
     * both map to TYPE_HUE_COLOR_TEMP. The chain stops at the first match, so a class implementing
     * several of these is classified by the earliest test.
     */
    private int calculateViewTypeForDevices() {
        int result = -1;
        if (VirtualDeviceViewHelper.isSameType(devices)) {
            if (devices.get(0) instanceof DimmerHueSatOrCTLight || devices.get(0) instanceof DimmerColorTemperatureLight) {
                result = TGHueLight.TYPE_HUE_COLOR_TEMP;
            } else if (devices.get(0) instanceof DimmerHueSaturationLight) {
                  result = TGHueLight.TYPE_HUE_COLOR;
            } else if (devices.get(0) instanceof DimmerLight) {
                result = TGHueLight.TYPE_DIMMERLIGHT;
            }

        } else {
            result = TGHueLight.TYPE_MULTIPLE;
        }
        return result;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_yellow;
    }

}
