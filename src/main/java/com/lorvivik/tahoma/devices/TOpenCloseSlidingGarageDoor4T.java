/*
 * Sliding garage door variant built on TRTSGeneric4T. It changes only the control view, the
 * warning text and the device colour, and inherits every other device behaviour.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.view.View;

import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.views.RTSRxView;

import org.json.JSONObject;

/**
 * Open/Closed Sliding Garage Door 4T device
 */
public class TOpenCloseSlidingGarageDoor4T extends TRTSGeneric4T {

    public TOpenCloseSlidingGarageDoor4T(JSONObject jSonObjectDevice) {
        super(jSonObjectDevice);
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        RTSRxView rtsRxView = new RTSRxView(context);
        // The view gets the sliding garage default drawable and this device, before
        // initializeWithAction binds the action and steer type.
        rtsRxView.setImages(R.drawable.view_rts_sliding_garage_default, this);
        rtsRxView.initializeWithAction(this, action, steerType);
        return rtsRxView;
    }

    @Override
    public int getWarningTextId() {
        return R.string.gateandgaragedoormessagekey;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_red;
    }

}
