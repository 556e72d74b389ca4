/*
 * Builds two battery-powered sensors from device descriptions with a low battery state and checks
 * the alert text their data source gives. Every test runs between startOffline and stopOffline
 * from the shared device test support.
 */
package com.lorvivik.tahoma.devices

import com.drarefen.epos.device.DeviceTestSupport.deviceJson
import com.drarefen.epos.device.DeviceTestSupport.startOffline
import com.drarefen.epos.device.DeviceTestSupport.stopOffline
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Sensors built from the server's description: the alert that their data source shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Tahoma::class)
class SensorDevicesTest {

    @Before
    fun setUp() = startOffline()

    @After
    fun tearDown() = stopOffline()

    @Test
    fun tiltSensorOnALowBatteryIsToldLowNotDead() {
        // deviceJson builds the description for the widget with the given states;
        // core:BatteryState low must give the low-battery text.
        val sensor = TWindowWithTiltSensor(deviceJson("WindowWithTiltSensor", states = mapOf("core:BatteryState" to "low")))

        assertEquals(Tahoma.CONTEXT.getString(R.string.core_errors_js_protocolerrors_sensor_low_battery), sensor.getDeviceDataSource()!!.getAlertMessage(sensor))
    }

    @Test
    fun openingSensorOnALowBatteryIsToldLowNotDead() {
        // The contact sensor goes through the same check with its own device class.
        val sensor = TOpeningSensor(deviceJson("ContactSensor", states = mapOf("core:BatteryState" to "low")))

        assertEquals(Tahoma.CONTEXT.getString(R.string.core_errors_js_protocolerrors_sensor_low_battery), sensor.getDeviceDataSource()!!.getAlertMessage(sensor))
    }
}
