/*
 * Gate variant of the generic 4T RTS device: it keeps the base behaviour and only swaps in an
 * RTSRxView control, the red colour and the gate warning text.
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
 * Device open close gate 4T
 */
public class TOpenCloseGate4T extends TRTSGeneric4T {

    public TOpenCloseGate4T(JSONObject json) {
        super(json);
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        RTSRxView  rxView = new RTSRxView(context);
        // The view receives the pedestrian-gate default image and this device before it is bound
        // to the action.
        rxView.setImages(R.drawable.view_rts_gate_pedestrian_default, this);
        rxView.initializeWithAction(this, action, steerType);
        return rxView;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_red;
    }

    @Override
    public int getWarningTextId() {
        return R.string.gateandgaragedoormessagekey;
    }
}
