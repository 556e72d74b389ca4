package com.drarefen.epos.uiclass

import com.drarefen.epos.device.overkiz.StatefulOnOff
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.Light
import com.drarefen.epos.uiclass.overkiz.RollerShutter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A ui class lists its devices by place and sorts by the display order of ui classes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UiClassTest {

    private val anyType = DeviceType.values().first()

    @Test
    fun factoryBuildsTheNamedUiClass() {
        val uiClass = DefaultUiClassFactory().getUiClass("Light", anyType)

        assertTrue(uiClass is Light)
        assertEquals("Light", uiClass.name)
    }

    @Test
    fun devicesAreFilteredByPlace() {
        val light = Light("Light", anyType)
        val kitchen = StatefulOnOff(JSONObject().put("deviceURL", "io://1/1").put("placeOID", "kitchen"))
        val garden = StatefulOnOff(JSONObject().put("deviceURL", "io://1/2").put("placeOID", "garden"))
        light.devices.addAll(listOf(kitchen, garden))

        assertEquals(listOf(kitchen), light.getDevicesByAreaOID("kitchen"))
        assertEquals(listOf(kitchen, garden), light.getDevicesByAreaOIDs(listOf("garden", "kitchen")))
    }

    @Test
    fun uiClassesSortInDisplayOrder() {
        val sorted = listOf(Light("Light", anyType), RollerShutter("RollerShutter", anyType)).sorted()

        assertEquals(listOf("RollerShutter", "Light"), sorted.map { it.name })
    }
}
