/*
 * Represents a pod as a device that only shows a default image and a view, and takes no part in
 * steering. It reports no action for any steer type, is treated as cancel-only, and is left out of
 * action groups and calendar days.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View

import com.drarefen.epos.device.overkiz.Pod
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.PodView
import com.lorvivik.tahoma.interfaces.device.TDevice

import org.json.JSONObject

class TPod(jsonObject: JSONObject) : Pod(jsonObject), TDevice<PodView> {
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        return DeviceImageHelper.getDefaultImageResForDevice(this)
    }

    /**
     * Nothing on the view is turned into a command, so this method stays empty.
     */
    override fun update(view: PodView) {

    }

    override fun isActionPresentForSteerType(
        action: Action,
        type: SteerType
    ): Boolean {
        return false
    }
    override fun isCancelOnlyDevice( steer: SteerType): Boolean { return true }
    override fun isInActionGroup(): Boolean {return false }
    override fun isInCalendarDay(): Boolean { return false }

    override fun getControlViewForAction(
        context: Context,
        action: Action?,
        type: SteerType
    ): View {
        return PodView(context).initializeWithAction(this,action,type)
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_blue_contact
    }


}
