package com.lorvivik.tahoma.interfaces.device

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.view.View
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.core.interfaces.IResourceName
import com.lorvivik.tahoma.devices.datsource.DSDefault
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper

/**
 * Device computer visual representation define by its data source and its view preferences
 */
interface TDevice<V : View?> : IResourceName {
    /**
     * Get the device data source
     *
     * @return device data source used to interact with the device
     */
    fun getDeviceDataSource(): TDeviceDataSource? {
        return DSDefault()
    }

    /**
     * Get the unique view that will represent the device
     *
     * @param context Context to display the view
     * @param action  Action corresponding to the interaction with the device
     * @param type    User type with whom to display with the view
     * @return The view corresponding to the representation of this device
     */
    fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View?

    /**
     * Update the device view with its new state (with context and settings in its previous state)
     *
     * @param view View to be updated
     */
    fun update(view: V)

    /**
     * Default falls back to the unknown-device drawable; override to give a per-action image.
     */
    fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        return R.drawable.device_unknown
    }

    /**
     * Get the bitmap that should be applied on an action device or scenario tile
     * If no image for action group
     *
     * @return Bitmap that should be applied when an action is launched from a tile
     */
    fun createBitmapForAction(action: Action?, steerType: SteerType): Bitmap {
        // The image comes from createImageResForAction, so overriding that alone changes the tile
        // bitmap.
        val image = createImageResForAction(action, steerType)
        var bm = DeviceImageHelper.getBitmap(image)
        // A null from getBitmap falls back to the unknown bitmap, so callers always get a non-null
        // Bitmap.
        if (bm == null) {
            bm = DeviceImageHelper.getBitmapForUnknown()
        }
        return bm
    }

    /**
     * Get device resource text color id.
     */
    fun getResourceColorId(): Int

    /**
     * Get the warning text id to be displayed on device view, if there is one to be displayed
     * In case of text is dependent on action for action group, see specifics methods
     */
    fun getWarningTextId(): Int {
        return -1
    }

    /**
     * The defaults allow the device in action groups and calendar days; override to exclude it.
     */
    fun isInActionGroup(): Boolean {
        return true
    }

    fun isInCalendarDay(): Boolean {
        return true
    }

    /**
     * Default returns an empty name; override where a readable action label is needed.
     */
    fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?) : String? {
        return ""
    }

    fun isImageResource(): Boolean {
        return true
    }

    /** Flag indicating if cancel actions should be requested on click for sensor devices (eg Qubino) */
    fun isCancelOnlyDevice(steer: SteerType): Boolean {
        // Default false: a click does not request cancel actions only.
        return false
    }

    /***
     * Specify for sensor devices (eg Qubino) if given action is accepted by device for given steer type
     */
    fun isActionPresentForSteerType(action: Action, type: SteerType): Boolean {
        // Default accepts every action for every steer type.
        return true
    }

    companion object {
        /**
         * These are color resource ids, not color values; resolve them before use.
         */
        const val LORVIVIK_BLUE: Int = R.color.lorvivik_device_blue
        const val LORVIVIK_BLUE_CONTACT: Int = R.color.lorvivik_device_blue_contact
        const val LORVIVIK_BLUE_RAIN: Int = R.color.lorvivik_device_blue_rain
        const val LORVIVIK_GRAY: Int = R.color.lorvivik_device_gray
        const val LORVIVIK_GREEN: Int = R.color.lorvivik_device_green
        const val LORVIVIK_ORANGE: Int = R.color.lorvivik_device_orange
        const val LORVIVIK_RED: Int = R.color.lorvivik_device_red
        const val LORVIVIK_VIOLET: Int = R.color.lorvivik_device_violet
        const val LORVIVIK_YELLOW: Int = R.color.lorvivik_device_yellow
        /**
         * The plain degree sign, and the single-character degree Celsius symbol.
         */
        const val DEGREE: String = "\u00B0"
        const val DEGREE_CELSIUS: String = "\u2103"
        /**
         * One Paint shared by all implementers; changing its settings affects every bitmap drawn
         * with it.
         */
        val mBitmapPaint: Paint = Paint(Paint.FILTER_BITMAP_FLAG)
    }
}
