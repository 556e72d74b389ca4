/*
 * Orders UI classes by where their names appear in a fixed priority list, matched
 * case-insensitively. compare walks sortOrder from the start, and the first entry matching either
 * name decides which side goes first, so listed names always come before unlisted ones.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.uiclass.UiClass

class TaHomaUiClassComparator : Comparator<UiClass> {
    companion object {
        /**
         * Only the first occurrence of a name affects ordering, because the walk returns at the
         * first match.
         */
        val sortOrder = arrayListOf("RollerShutter", "Shutter", "AdjustableSlatsRollerShutter",
                "SwingingShutter", "ExteriorScreen", "ExteriorVenetianBlind", "Window", "Screen",
                "VenetianBlind", "Curtain", "Gate", "GarageDoor", "DoorLock", "Alarm", "Siren",
                "Camera", "Dock", "Awning", "Pergola", "ExteriorHeatingSystem", "Light", "OnOff",
                "HeatingSystem", "HitachiHeatingSystem", "EvoHome", "HeatPumpSystem", "SwimmingPool",
                "WaterHeatingSystem", "VentilationSystem", "Pod", "Dock", "Generic", "MusicPlayer",
                "LightSensor", "TemperatureSensor", "WindowHandle", "OccupancySensor",
                "ContactSensor", "RainSensor", "WindSensor", "SmokeSensor", "ContactSensor",
                "ElectricitySensor", "GasSensor", "ConsumptionSensor", "ThermalEnergySensor",
                "WaterSensor", "HumiditySensor", "RemoteController")
    }

    override fun compare(left: UiClass?, right: UiClass?): Int {
        left?.let {
            right?.let {
                // Names that are equal ignoring case compare as 0 before the list is searched.
                if (it.name.equals(left.name, ignoreCase = true)) return 0
                sortOrder.forEach { rule ->
                    if (left.name.equals(rule, ignoreCase = true)) {
                        // Left is before right
                        return -1
                    } else if (it.name.equals(rule, ignoreCase = true)) {
                        // Right is before left
                        return 1
                    }
                }
            }
        }

        // Reached when either side is null or neither name is in sortOrder, so such pairs compare
        // as equal. For contrast, "Shutter" against "Light" returns -1 earlier, since "Shutter" is
        // matched first in the walk.
        return 0
    }
}
