/*
 * Orders UiClass instances by where their names first appear in a fixed priority list, comparing
 * names case-insensitively.
 */
package com.drarefen.epos.uiclass

class UiClassComparator : Comparator<UiClass> {
    /**
     * Walks sortOrder from the start, and the first entry matching either name decides: 1 if it
     * matches o1's name, 1 if it matches o2's. For "Light" vs "Shutter", "Shutter" is met first,
     * so the result is 1 and Light sorts after. Null arguments, equal names, or two unlisted names
     * return 0. A listed name sorts before an unlisted one.
     */
    override fun compare(o1: UiClass?, o2: UiClass?): Int {
        if (o1 != null && o2 != null) {
            if (o2.name.equals(o1.name, true)) {
                return 0
            }

            for (uiClass in sortOrder) {
                when {
                    o1.name.equals(uiClass, true) -> return -1
                    o2.name.equals(uiClass, true) -> return 1
                }
            }
        }
        return 0
    }

    companion object {
        /**
         * Some names, such as "Dock" and "ContactSensor", appear twice; only their first position
         * affects ordering.
         */
        private val sortOrder = arrayListOf(
            "RollerShutter", "Shutter", "AdjustableSlatsRollerShutter", "SwingingShutter", "ExteriorScreen", "ExteriorVenetianBlind", "Window", "Screen",
            "VenetianBlind", "Curtain", "Gate", "GarageDoor", "DoorLock", "Alarm", "Siren", "Camera", "Dock", "Awning", "Pergola", "ExteriorHeatingSystem",
            "Light", "OnOff", "HeatingSystem", "HitachiHeatingSystem", "EvoHome", "HeatPumpSystem", "SwimmingPool", "WaterHeatingSystem", "VentilationSystem",
            "Pod", "Dock", "Generic", "MusicPlayer", "LightSensor", "TemperatureSensor", "WindowHandle", "OccupancySensor", "ContactSensor", "RainSensor",
            "SmokeSensor", "ContactSensor", "ElectricitySensor", "GasSensor", "ConsumptionSensor", "ThermalEnergySensor", "WaterSensor", "HumiditySensor",
            "RemoteController"
        )
        /**
         * Returns the same list the comparator uses, so changes made by a caller alter the
         * ordering.
         */
        fun getSortOrder(): ArrayList<String> {
            return sortOrder
        }
    }
}
