/*
 * Supplies the control view, label and colour for a group of dimmable lights. Whatever devices the
 * group holds, getControlViewForAction builds a new HueLightViewI in dimmer mode with fixed
 * starting data and binds it to this group and the action.
 */
package com.lorvivik.tahoma.devices.group;

import android.content.Context;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.lorvivik.drarefen.view.hue.HueLightViewI;
import com.lorvivik.drarefen.view.hue.HueLightWidgetType;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.uiclass.TLight;

public class TGHueDimmerLight extends TGroupDevice{


    @Override
    public View getControlViewForAction(Context context, Action cAction, SteerType type) {

        HueLightViewI hueLight = new HueLightViewI(context);
        hueLight.setType(HueLightWidgetType.DimmerLight, EPOSDevicesStates.HueLampType.UNKNOWN);
        // These starting values are constants here and are not read from any member device.
        hueLight.initData(50, 0);

        hueLight.initializeWithAction(this, cAction, type);
        return hueLight;
    }

    @Override
    public String getDefalutLabel() {
        return TLight.Companion.getNAME_HUE();
    }



    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_yellow;
    }


}
