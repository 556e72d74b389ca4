/*
 * Adapts the dynamic bridge device to TDevice as a display-only entry. It returns an empty View as
 * its control, ignores updates, uses the red device colour, and stays out of both action groups
 * and calendar days.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.device.overkiz.DynamicBridge
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.views.AtlanticElectricalHeaterView
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TDynamicBridge(jsonObject: JSONObject) : DynamicBridge(jsonObject), TDevice<AtlanticElectricalHeaterView> {
    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        return View(context)
    }

    /**
     * The view is never read, so no command is ever applied from here.
     */
    override fun update(view: AtlanticElectricalHeaterView) {
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_red
    }

    override fun isInActionGroup(): Boolean {
        return false
    }

    override fun isInCalendarDay(): Boolean {
        return false
    }
}
