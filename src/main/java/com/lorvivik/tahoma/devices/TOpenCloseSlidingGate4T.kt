/*
 * Specializes TRTSGeneric4T for a sliding gate: it sets the red colour and the gate warning, and
 * builds its control view in code as an RTSRxView.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View

import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.views.RTSRxView

import org.json.JSONObject

class TOpenCloseSlidingGate4T(jsonObject: JSONObject) : TRTSGeneric4T(jsonObject) {

    override fun getResourceColorId() = R.color.lorvivik_device_red

    override fun getWarningTextId() = R.string.gateandgaragedoormessagekey

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        val view = RTSRxView(context)
        // The view gets the sliding-gate default image and this device before it is bound to the
        // action.
        view.setImages(R.drawable.view_rts_sliding_gate_default, this)
        // The view is returned from initializeWithAction, not taken from the local variable.
        return view.initializeWithAction(this, action, type)
    }

}
