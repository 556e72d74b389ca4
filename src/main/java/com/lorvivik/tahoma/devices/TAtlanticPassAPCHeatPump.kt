/*
 * Exposes the library's Atlantic heat pump as a device the app can list but not control. It has no
 * control view, an empty action name, and an update that does nothing. It also reports itself
 * outside action groups and calendar days, has no action present for any steer type, and returns
 * false from isImageResource.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.device.overkiz.AtlanticPassAPCHeatPump
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TAtlanticPassAPCHeatPump(jsonObject: JSONObject) :
    AtlanticPassAPCHeatPump(jsonObject), TDevice<View> {
    /**
     * No control view exists for this device, so callers always get null here.
     */
    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View? {
        return null
    }

    override fun isInActionGroup(): Boolean {
        return false
    }

    override fun isInCalendarDay(): Boolean {
        return false
    }

    override fun isImageResource(): Boolean {
        return false
    }

    override fun update(view: View) {}
    /**
     * An empty string is returned for every action, whatever the flags or extra data.
     */
    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        return ""
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_violet
    }

    override fun isActionPresentForSteerType(action: Action, type: SteerType): Boolean {
        return false
    }
}
