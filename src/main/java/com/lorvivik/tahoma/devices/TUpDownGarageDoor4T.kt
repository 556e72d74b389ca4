/*
 * Garage door built on the generic 4T RTS base. It overrides only the red colour, the garage
 * warning text and the control view. That view is an RTSRxView built in code rather than inflated,
 * given one drawable and this device before initializeWithAction.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.views.RTSRxView
import org.json.JSONObject

class TUpDownGarageDoor4T(
    jsonObject: JSONObject,
) : TRTSGeneric4T(jsonObject) {
    override fun getResourceColorId(): Int = R.color.lorvivik_device_red
    override fun getWarningTextId(): Int = R.string.gateandgaragedoormessagekey

    override fun getControlViewForAction(
        context: Context,
        action: Action?,
        type: SteerType,
    ): View {
        val view = RTSRxView(context)
        view.setImages(R.drawable.view_rts_garage_ventilation_default, this)
        view.initializeWithAction(this, action, type)
        return view
    }
}
