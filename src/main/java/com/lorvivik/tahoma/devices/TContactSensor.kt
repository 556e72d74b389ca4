/*
 * Adapts a contact sensor parsed from JSON to the app's device interfaces by turning its contact
 * state into labels, drawables and history filters. The current state, the activated state and a
 * given action all get their image from one private mapper, so a dead sensor or an unknown state
 * looks the same everywhere. History values arrive as strings, and "closed" is compared without
 * regard to letter case both to pick the label and to drop closed events from the serenity
 * history. No control view is offered, action names are empty, update does nothing, and the sensor
 * is left out of action groups and calendar days.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.device.EPOSDevicesStates.ContactStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.device.overkiz.ContactSensor
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.DeviceStateHistoryValue
import com.drarefen.epos.models.StaticDeviceStateCondition
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.interfaces.device.ISensorWithStates
import com.lorvivik.tahoma.interfaces.device.ITSKStateSensor
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TContactSensor(jsonObject: JSONObject) : ContactSensor(jsonObject), TDevice<View>,
    ISensorWithStates, ITSKStateSensor {
    /**
     * The activated look is the open (NO_CONTACT) image, unless the sensor is dead, in which case
     * the disabled image shows.
     */
    override val activatedImage: Int
        get() = getImageForContactState(this, ContactStates.NO_CONTACT)

    /**
     * A new condition is built on each read: an event-based match for core:ContactState equal to
     * "open".
     */
    override val staticDeviceStateConditionForSerenity: StaticDeviceStateCondition get() {
        return StaticDeviceStateCondition(
            deviceUrl,
            listOf("open"),
            StaticDeviceStateCondition.Operator.EQUALS,
            "core:ContactState"
        ).apply {
            setType("EVENT_BASED")
        }
    }

    /**
     * Keeps every value except "closed" in any letter case, so "OPEN" or an unexpected string
     * passes and "Closed" is dropped.
     */
    override fun isStateAcceptableForSerenityHistory(value: DeviceStateHistoryValue): Boolean {
        return !value.stringValue.equals("closed", ignoreCase = true)
    }

    override val currentState: String
        get() = currentContactState.toString()
    override val labelForCurrentState: String
        get() {
            // CONTACT reads as closed and NO_CONTACT as open, while UNKNOWN or null falls through
            // to the "-" placeholder.
            return when (currentContactState) {
                ContactStates.CONTACT -> {
                    Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_closed)
                }

                ContactStates.NO_CONTACT -> {
                    Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_open)
                }

                else -> "-"
            }
        }
    override val stateName: List<String>
        get() = listOf("core:ContactState")

    override fun isStateAcceptableForSensorHistory(value: DeviceStateHistoryValue): Boolean {
        return true
    }

    /**
     * Any value other than "closed" (case ignored), including an empty or unexpected string, gets
     * the open label.
     */
    override fun getStringLocale(value: DeviceStateHistoryValue): String {
        return Tahoma.CONTEXT.getString(
            if (value.stringValue.equals(
                    "closed",
                    ignoreCase = true
                )
            ) R.string.vendor_lorvivik_sensors_sensors_js_contact_states_closed else R.string.vendor_lorvivik_sensors_sensors_js_contact_states_open
        )
    }

    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // Uses the live state when there is no action or when the action yields no contact state.
        val contactState = (action?.let { getContactStateFromAction(it) } ?: currentContactState)
        return getImageForContactState(this, contactState)
    }

    private fun getImageForContactState(device: Sensor, state: ContactStates?): Int {
        // The dead-sensor check comes first, so a dead sensor shows as disabled even while
        // reporting CONTACT. A null state reaches the last branch and shows the open image.
        return if (device.isSensorDead || state == ContactStates.UNKNOWN) {
            R.drawable.sensor_contactsensor_disabled
        } else if (state == ContactStates.CONTACT) {
            R.drawable.sensor_contactsensor_100
        } else {
            R.drawable.sensor_contactsensor_0
        }
    }

    override fun getActionName(
        action: Action,
        shouldIncludeDeviceName: Boolean,
        extra: SDeviceExtra?
    ): String {
        return ""
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View? {
        return null
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_blue_contact
    }

    override val newValueFirst: Boolean
        get() = false

    override fun isInActionGroup(): Boolean {
        return false
    }

    override fun isInCalendarDay(): Boolean {
        return false
    }

    override fun update(view: View) {}
}
