/*
 * Checks, under Robolectric with the app's application class, which devices
 * ScenarioActionSelectAdapter offers for picking. The test fills the shared DeviceManager with
 * devices made by TaHomaDeviceFactory and builds the adapter. It reads the items by index up to
 * count, then reads them again after switching the steer type.
 */
package com.lorvivik.tahoma.adapter

import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.TaHomaDeviceFactory
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The scenario and agenda editors list the devices a user can pick: steerable devices, never
 * sensors.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Tahoma::class)
class ScenarioActionSelectAdapterTest {

    /**
     * Each number gives a distinct device URL, and the widget decides which device type the
     * factory builds.
     */
    private fun device(number: Int, widget: String, label: String) = TaHomaDeviceFactory().getDevice(
        JSONObject().put("deviceURL", "io://1234-5678-9012/$number").put("widget", widget).put("label", label))

    @Test
    fun editorsOfferTheSteerableDevicesOnly() {
        DeviceManager.getInstance().setDevices(listOf(
            device(1, "OnOffLight", "Kitchen light"),
            device(2, "TemperatureSensor", "Kitchen temperature"),
            device(3, "PositionableRollerShutter", "Kitchen shutter")))

        val adapter = ScenarioActionSelectAdapter(mutableListOf<Action>(), R.drawable.icon_fav_on, R.drawable.icon_fav_off, null)
        // Labels are sorted so item order plays no part, and the temperature sensor must be left
        // out.
        assertEquals(listOf("Kitchen light", "Kitchen shutter"), (0 until adapter.count).map { adapter.getItem(it).label }.sorted())

        // Switching to the calendar-day steer type must keep the same two devices.
        adapter.setSteerType(SteerType.SteerTypeCalendarDay)
        assertEquals(listOf("Kitchen light", "Kitchen shutter"), (0 until adapter.count).map { adapter.getItem(it).label }.sorted())
    }
}
