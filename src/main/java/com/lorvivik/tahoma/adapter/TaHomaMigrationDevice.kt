/*
 * Stands in as a device entry for moving to TaHoma, showing only a localized label, a fixed icon
 * and a green colour. It has no control view, its update does nothing, and no command list ever
 * yields device states for it.
 */
package com.lorvivik.tahoma.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.interfaces.device.TDevice

class TaHomaMigrationDevice : Device(), TDevice<View> {
    override var label: String
        // Read from string resources on every call, so it follows the current locale; the setter
        // below discards any value.
        get() = Tahoma.CONTEXT.getString(R.string.migration_pass_tahoma)
        set(value) {
        }

    /**
     * The action and steerType are ignored, and the bitmap comes from the same drawable that
     * createImageResForAction returns, so both image forms match.
     */
    override fun createBitmapForAction(action: Action?, steerType: SteerType): Bitmap {
        return DeviceImageHelper.getBitmap(R.drawable.ic_migrate_to_tahoma)
    }

    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        return R.drawable.ic_migrate_to_tahoma
    }

    override fun getControlViewForAction(
        context: Context,
        action: Action?,
        type: SteerType
    ): View? {
        return null
    }

    override fun update(view: View) {

    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    override fun getResourceColorId(): Int = R.color.lorvivik_device_green
}
