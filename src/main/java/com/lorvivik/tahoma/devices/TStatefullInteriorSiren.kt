/*
 * Presents an interior siren, built on the positionable roller shutter model, as a TDevice. Its
 * image comes from a closure position, its control view is a StatefullInteriorSirenView, and its
 * action label is always the stop string.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.device.overkiz.PositionableRollerShutter
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.StatefullInteriorSirenView
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TStatefullInteriorSiren(json: JSONObject): PositionableRollerShutter(json), TDevice<StatefullInteriorSirenView> {

    @DrawableRes
    override
    fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // With no action, the device's current closure position decides the image; otherwise the
        // position carried by the action does.
        val ioState: Int = if (action != null) getClosurePositionFromAction(action) else this.currentClosurePosition

        @DrawableRes val resourceId: Int = DeviceImageHelper.getImageForPosition(this, ioState)
        return resourceId
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        return StatefullInteriorSirenView(context).initializeWithAction(this, action, type)
    }

    /**
     * The action itself is not read: the label is always built from the OFF state, so it always
     * names the stop setting.
     */
    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra:SDeviceExtra?) = DeviceHelper.getLabelForDeviceView(this,
            getCommandLabel(OnOffState.OFF),
            shouldIncludeDeviceName)


    /**
     * Maps a siren state to a label through the global Tahoma.CONTEXT resources; ON gives the test
     * string, while OFF and UNKNOWN both give the stop string.
     */
    private fun getCommandLabel( state: OnOffState):String {
        return when(state){
            OnOffState.UNKNOWN -> Tahoma.CONTEXT.resources.getString(R.string.tahoma_view_securekit_securekit_js_settings_stop)
            OnOffState.ON -> Tahoma.CONTEXT.resources.getString(R.string.tahoma_view_securekit_securekit_js_settings_test)
            OnOffState.OFF -> Tahoma.CONTEXT.resources.getString(R.string.tahoma_view_securekit_securekit_js_settings_stop)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun getResourceColorId(): Int {
        val resourceId = R.color.lorvivik_device_red
        return resourceId
    }

    override
    fun update(view: StatefullInteriorSirenView) {

    }

}
