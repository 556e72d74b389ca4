/*
 * Parses JSON with the SDK's Moshi adapters and model helpers, without any server. Devices are
 * built as the class their definition id selects, and unknown ids either fall back to a base
 * object or give null. Websocket status, scenario actions and room settings are checked as they
 * map onto the models.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.datamodel.dto.devices.IoLight
import com.lorvivik.protect.datamodel.dto.interfaces.Device
import com.lorvivik.protect.sdk.model.LorvivikProtectDevice
import com.lorvivik.protect.sdk.model.LorvivikProtectSiren
import com.lorvivik.protect.sdk.model.LorvivikProtectSiteScenario
import com.lorvivik.protect.sdk.model.UpdaterDeviceSettings
import com.lorvivik.protect.sdk.model.device.hkp.HkpRiskDetectorPower
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DeviceJsonParsingTest {

    @Test
    fun siteDevicesAreBuiltAsTheClassOfTheirDefinitionId() {
        // JsonAdapterMyfoxDevice is added on top of SdkConfig.MOSHI, so the list adapter uses it
        // for every element.
        val moshi = SdkConfig.MOSHI.newBuilder().add(JsonAdapterMyfoxDevice(SdkConfig.MOSHI)).build()
        val adapter: JsonAdapter<List<LorvivikProtectDevice>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, LorvivikProtectDevice::class.java))
        val devices = adapter.fromJson("""[
            {"device_id":"d1","label":"Hall siren","device_definition":{"device_definition_id":"mss_siren"}},
            {"device_id":"d2","device_definition":{"device_definition_id":"home_secure_risk_detector_power"}},
            {"device_id":"d3","device_definition":{"device_definition_id":"not_known"}}]""")!!
        assertTrue(devices[0] is LorvivikProtectSiren)
        assertEquals("Hall siren", devices[0].label)
        assertEquals("d1", devices[0].deviceId)
        assertTrue(devices[1] is HkpRiskDetectorPower)
        // An unknown definition id still yields a device, but of the exact base class rather than
        // a subclass.
        assertEquals(LorvivikProtectDevice::class.java, devices[2].javaClass)
    }

    @Test
    fun dataModelDeviceIsChosenByTheDefinitionIdOfItsDeviceInfo() {
        // This adapter reads device_definition_id from inside device_info, and an unknown id gives
        // null rather than a base object.
        val adapter = JsonAdapterDevice(SdkConfig.MOSHI)
        val device: Device? = adapter.fromJson("""{"device_info":{"device_definition_id":"IoLight","name":"Lamp"}}""")
        assertTrue(device is IoLight)
        assertEquals("Lamp", device!!.deviceInfo!!.name)
        assertNull(adapter.fromJson("""{"device_info":{"device_definition_id":"Unknown"}}"""))
    }

    @Test
    fun aDeviceWithoutDeviceInfoIsSkippedAndTheNextOneStillRead() {
        val adapter = JsonAdapterDevice(SdkConfig.MOSHI)
        val reader = JsonReader.of(Buffer().writeUtf8(
            """[{"name":"Hub"},{"device_info":{"device_definition_id":"IoLight","name":"Lamp"}}]"""))
        reader.beginArray()
        // A device without device_info gives null but still consumes its whole object. The reader
        // therefore stands at the next element, and endArray succeeds after it.
        assertNull(adapter.fromJson(reader))
        val next = adapter.fromJson(reader)
        reader.endArray()
        assertTrue(next is IoLight)
        assertEquals("Lamp", next!!.deviceInfo!!.name)
    }

    @Test
    fun websocketDeviceStatusIsWrittenIntoTheCachedStatus() {
        val status = com.lorvivik.protect.sdk.model.MyfoxDeviceStatus()
        // The updater parses the message text with the given adapter, and writeTo then copies
        // radio_quality_percent into the cached status object.
        val updater = com.lorvivik.protect.sdk.model.websocket.WsMsgDeviceStatus().createStatusUpdater(
            """{"key":"device.status","site_id":"s","device_id":"d","radio_quality_percent":42}""",
            SdkConfig.MOSHI.adapter(com.lorvivik.protect.sdk.model.UpdaterDeviceStatus::class.java))
        updater.writeTo(status)
        assertEquals(42, status.radioQualityPercent)
    }

    @Test
    fun scenarioGateActionsAreGateOpenersAndGarageActionsGateDoorOpeners() {
        val adapter = SdkConfig.MOSHI.adapter(LorvivikProtectSiteScenario::class.java)
        // The scenario type is derived from action: gate_open gives GateOpener and garage_open
        // gives GateDoorOpener.
        assertEquals(LorvivikProtectSiteScenario.Type.GateOpener, adapter.fromJson("""{"action":"gate_open"}""")!!.type)
        assertEquals(LorvivikProtectSiteScenario.Type.GateDoorOpener, adapter.fromJson("""{"action":"garage_open"}""")!!.type)
    }

    @Test
    fun scenarioWithoutAKnownActionHasNoType() {
        val adapter = SdkConfig.MOSHI.adapter(LorvivikProtectSiteScenario::class.java)
        assertNull(adapter.fromJson("{}")!!.type)
        // A missing action and an action with no type mapping both leave type null.
        assertNull(adapter.fromJson("""{"action":"siren_on"}""")!!.type)
    }

    @Test
    fun deviceSettingsWithAnotherRoomDoNotMatchTheDevice() {
        val device = LorvivikProtectDevice().apply { roomId = "kitchen" }
        // setRoom returns the updater, and isEqual compares that room with the device's roomId.
        assertFalse(UpdaterDeviceSettings().setRoom("hall").isEqual(device))
        assertTrue(UpdaterDeviceSettings().setRoom("kitchen").isEqual(device))
    }
}
