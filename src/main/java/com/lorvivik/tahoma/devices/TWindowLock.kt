/*
 * Lets a window lock be shown and steered through the app, handling three states: secured, open
 * and home-secure. Both the image and the command text are chosen by switching on a
 * WindowLockState. For the image, that state comes from the action, or from the current state when
 * the action is null or yields no state. The control view is inflated from a layout whose root
 * must be a WindowLockView. update writes that view's state back with setState, together with a
 * label naming the same state.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates.WindowLockState
import com.drarefen.epos.device.overkiz.WindowLock
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.WindowLockView
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TWindowLock(jsonObject: JSONObject) : WindowLock(jsonObject), TDevice<WindowLockView> {
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // Falls back to the current state when the action carries no lock state
        val lockState = (if (action != null) {
            getLockStateFromAction(action)
        } else {
            null
        }) ?: currentState
        return getImageForWindowLockStates(this, lockState)
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        // The cast fails at runtime if the layout's root is not a WindowLockView; no parent is
        // passed, so the view comes back unattached for the caller to place.
        val windowLockView = LayoutInflater.from(context).inflate(R.layout.device_window_lock_view, null, false) as WindowLockView
        windowLockView.initializeWithAction(this, action, type)
        return windowLockView
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        val windowLockState = getLockStateFromAction(action)
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(windowLockState), shouldIncludeDeviceName)
    }

    override fun update(view: WindowLockView) {
        val label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(view.getState()))
        setState(view.getState(), label)
    }

    private fun getCommandLabel(state: WindowLockState): String {
        val res = Tahoma.CONTEXT.resources
        var resourceId: Int

        // Any state outside the three handled ones returns an empty command text at once, without
        // reading a resource.
        resourceId = when (state) {
            WindowLockState.SECURED -> R.string.vendor_lorvivik_io_lock_doorlock_js_commands_lock
            WindowLockState.OPEN -> R.string.vendor_lorvivik_io_lock_doorlock_js_commands_unlock
            WindowLockState.HOME_SECURE -> R.string.vendor_lorvivik_io_lock_doorlock_js_commands_homelock
            else -> return ""
        }
        return res.getString(resourceId)
    }

    private fun getImageForWindowLockStates(
        device: Device,
        state: WindowLockState
    ): Int {
        val baseName = DeviceImageHelper.getDeviceDefaultResourceName(device)
        // Any other state falls back to the open image, so an image name is always formed.
        val suffix: String = when (state) {
            WindowLockState.SECURED -> "_secured"
            WindowLockState.OPEN -> "_open"
            WindowLockState.HOME_SECURE -> "_homesecure"
            else -> "_open"
        }
        // Resolves a name made of the default base name plus a suffix such as _secured to a
        // resource id at runtime, so each suffix needs a matching resource.
        return DeviceImageHelper.getIdentifierForResourceName("$baseName$suffix")
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_red
    }
}
