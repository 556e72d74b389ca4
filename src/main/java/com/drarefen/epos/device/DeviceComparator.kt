/*
 * Orders devices by where their labels appear in a fixed priority list, for sorting device
 * collections. Labels are compared ignoring case, and in any pair a listed label compares before
 * an unlisted one. Null devices and pairs of unlisted labels compare as equal, so a stable sort
 * keeps their relative order.
 */
package com.drarefen.epos.device

class DeviceComparator : Comparator<Device> {
    /**
     * Walks sortOrder from the top and returns at the first entry that matches either label, so
     * the label found earlier in the list sorts first. Example: with first "OnOffLight" and second
     * "DoorLock", "DoorLock" is reached first and matches second, giving 1, so the light comes
     * after the lock.
     */
    override fun compare(device: Device?, another: Device?): Int {
        // If either device is null, both let blocks are skipped and the result is 0.
        device?.let { first ->
            another?.let { second ->
                if (second.label.equals(first.label, true)) {
                    return 0
                }

                // If only one label is listed, that device sorts first in whichever argument
                // position it holds; if neither is listed, the loop ends without returning and the
                // result falls through to 0.
                sortOrder.forEach { sorter ->
                    if (first.label.equals(sorter, true)) {
                        return -1
                    }
                    if (second.label.equals(sorter, true)) {
                        return 1
                    }
                }
            }
        }
        return 0
    }

    companion object {
        /**
         * Priority order for labels, highest first. Only an entry's position matters, and entries
         * are matched case-insensitively, so the casing here does not change which labels match.
         */
        val sortOrder = arrayListOf(
            "PositionableRollerShutterWithLowSpeedManagement",
            "PositionableRollerShutter",
            "PositionableProjectionRollerShutter",
            "PositionableTiltedRollerShutter",
            "UpDownRollerShutter",
            "PositionableOrOrientableRollerShutter",
            "PositionableOrProgressiveOrientableRollerShutter",
            "UpDownSwingingShutter",
            "PositionableScreen",
            "UpDownExteriorScreen",
            "PositionableExteriorVenetianBlind",
            "UpDownExteriorVenetianBlind",
            "UpDownZebraScreen",
            "UpDownSheerScreen",
            "UpDownCellularScreen",
            "PositionableWindow",
            "PositionableTiltedWindow",
            "PositionableAndLockableSlidingWindow",
            "UpDownWindow",
            "PositionableTiltedScreen",
            "UpDownScreen",
            "PositionableVenetianBlind",
            "UpDownVenetianBlind",
            "UpDownCurtain",
            "UpDownDualCurtain",
            "PositionableGateWithPedestrianPosition",
            "PositionableSlidingGateWithPedestrianPosition",
            "OpenCloseGate",
            "OpenCloseSlidingGateWithPedestrianPosition",
            "OpenCloseSlidingGate",
            "OpenCloseGate4T",
            "OpenCloseSlidingGate4T",
            "PositionableGarageDoor",
            "PositionableGarageDoorWithPedestrianPosition",
            "PositionableGarageDoorWithPartialPosition",
            "PositionableSlidingGarageDoor",
            "UpDownGarageDoor",
            "DiscretePositionableGarageDoor",
            "OpenCloseSlidingGarageDoorWithPedestrianPosition",
            "PositionableSlidingGarageDoorWithPartialPosition",
            "UpDownGarageDoorWithVentilationPosition",
            "UpDownGarageDoor4T",
            "OpenCloseSlidingGarageDoor4T",
            "DoorLock",
            "StatefulAlarmController",
            "StatelessAlarmController",
            "GenericCamera",
            "PositionableHorizontalAwning",
            "UpDownHorizontalAwning",
            "PergolaHorizontalAwning",
            "UpDownBioclimaticPergola",
            "StatelessExteriorHeating",
            "DynamicHeater",
            "StatefulOnOffLight",
            "DimmerLight",
            "OnOffLight",
            "Ballast",
            "StatefulOnOff",
            "StatelessOnOff",
            "RTSThermostat",
            "HeatPump",
            "EvoHomeController",
            "HeatingSetPoint",
            "DHWSetPoint",
            "MigoBoiler",
            "MigoDHW",
            "ThermostatSetPoint",
            "ThermostatSetpoint",
            "VentilationInlet",
            "VentilationTransfer",
            "VentilationOutlet",
            "SwimmingPool",
            "IOGeneric",
            "LuminanceSensor",
            "DynamicLightSensor",
            "RainSensor",
            "DynamicRainSensor",
            "OpeningSensor",
            "VibrationSensor",
            "IntrusionSensor",
            "IntrusionEventSensor",
            "DynamicOccupancySensor",
            "DynamicWindSensor",
            "DynamicHumiditySensor",
            "COSensor",
            "EwattchTICCounter",
            "Generic16ChannelsCounter",
            "Generic1ChannelsCounter",
            "InstantElectricPowerConsumptionSensor",
            "RTSGeneric",
            "RTSGeneric4T",
            "IOStack"
        )
    }
}
