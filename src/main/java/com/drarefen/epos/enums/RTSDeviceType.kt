/*
 * Lists the RTS device types, each pairing a numeric id with a widget name, and converts either
 * one back to an entry. fromId matches the id exactly and fromString matches the widget name
 * ignoring case; both scan the entries in declaration order and fall back to unknown. Several
 * later entries reuse the widget name of an earlier entry, so for them the two lookups are not
 * inverse: an id keeps the exact entry, while a name resolves to the first one declared. toString
 * returns the widget name, which is what fromString compares against.
 */
package com.drarefen.epos.enums

/**
 * RTSDeviceType
 */
enum class RTSDeviceType(val value: Int, override val widget: String) : RTDeviceType {
    RTSGeneric(0, "RTSGeneric"),

    UpDownRollerShutter(1, "UpDownRollerShutter"),

    UpDownExteriorVenetianBlind(2, "UpDownExteriorVenetianBlind"),

    UpDownExteriorScreen(3, "UpDownExteriorScreen"),
    UpDownHorizontalAwning(4, "UpDownHorizontalAwning"),
    UpDownGarageDoor(5, "UpDownGarageDoor"),
    OpenCloseGate(6, "OpenCloseGate"),
    OnOffLight(7, "OnOffLight"),

    /**
     * No entry uses id 8, so fromId(8) returns unknown.
     */
    RTSThermostat(9, "RTSThermostat"),
    UpDownCurtain(10, "UpDownCurtain"),
    UpDownDualCurtain(11, "UpDownDualCurtain"),
    UpDownSwingingShutter(12, "UpDownSwingingShutter"),
    StatelessOnOff(13, "StatelessOnOff"),
    UpDownVenetianBlind(14, "UpDownVenetianBlind"),
    UpDownScreen(15, "UpDownScreen"),
    StatelessExteriorHeating(16, "StatelessExteriorHeating"),

    OpenCloseSlidingGarageDoor(17, "OpenCloseSlidingGarageDoor"),

    OpenCloseSlidingGarageDoorWithPedestrianPosition(18, "OpenCloseSlidingGarageDoorWithPedestrianPosition"),
    UpDownGarageDoorWithVentilationPosition(19, "UpDownGarageDoorWithVentilationPosition"),
    OpenCloseGateWithPedestrianPosition(20, "OpenCloseGateWithPedestrianPosition"),
    OpenCloseSlidingGate(21, "OpenCloseSlidingGate"),
    OpenCloseSlidingGateWithPedestrianPosition(22, "OpenCloseSlidingGateWithPedestrianPosition"),
    DimmerOnOffLight(23, "DimmerOnOffLight"),
    UpDownWindow(24, "UpDownWindow"),

    /**
     * The first five entries in this group add 400 to the id of the matching entry above, such as
     * 405 for UpDownGarageDoor4T against 5, but their widget names differ, so fromString still
     * reaches them.
     */
    RTSGeneric4T(400, "RTSGeneric4T"),
    UpDownGarageDoor4T(405, "UpDownGarageDoor4T"),
    OpenCloseGate4T(406, "OpenCloseGate4T"),
    OpenCloseSlidingGarageDoor4T(417, "OpenCloseSlidingGarageDoor4T"),
    OpenCloseSlidingGate4T(421, "OpenCloseSlidingGate4T"),
    UpDownZebraScreen(423, "UpDownZebraScreen"),
    UpDownSheerScreen(424, "UpDownSheerScreen"),
    UpDownCellularScreen(65559, "UpDownCellularScreen"),
    UpDownBioclimaticPergola(426, "UpDownBioclimaticPergola"),

    unknown(-1, ""),
    /**
     * Each entry from here on carries the id of its same-named base entry plus 65536, for example
     * 65537 against UpDownRollerShutter(1); because the base entry is declared first,
     * fromString("UpDownRollerShutter") returns the base entry and never one of these.
     */
    RTSDeviceTypeUpDownRollerShutterDIY(65537, "UpDownRollerShutter"),
    RTSDeviceUpDownExteriorVenetianBlindDIY(65538, "UpDownExteriorVenetianBlind"),
    RTSDeviceUpDownExteriorScreenDIY(65539, "UpDownExteriorScreen"),
    RTSDeviceUpDownCurtainDIY(65546, "UpDownCurtain"),
    RTSDeviceUpDownDualCurtainDIY(65547, "UpDownDualCurtain"),
    RTSDeviceUpDownSwingingShutterDIY(65548, "UpDownSwingingShutter"),
    RTSDeviceStatelessOnOffDIY(65549, "StatelessOnOff"),
    RTSDeviceUpDownVenetianBlindDIY(65550, "UpDownVenetianBlind"),
    RTSDeviceOnOffLightDIY(65543, "OnOffLight"),
    RTSDeviceUpDownScreenDIY(65551, "UpDownScreen"),
    RTSDeviceTypeUpDownGarageDoorDIY(65541, "UpDownGarageDoor"),
    RTSDeviceTypeOpenCloseGateDIY(65542, "OpenCloseGate"),
    RTSDeviceTypeOpenCloseSlidingGarageDoorDIY(65553, "OpenCloseSlidingGarageDoor"),
    RTSDeviceTypeOpenCloseSlidingGarageDoorWithPedestrianPositionDIY(
        65554,
        "OpenCloseSlidingGarageDoorWithPedestrianPosition"
    ),
    RTSDeviceTypeUpDownGarageDoorWithVentilationPositionDIY(65555, "UpDownGarageDoorWithVentilationPosition"),
    RTSDeviceTypeOpenCloseGateWithPedestrianPositionDIY(65556, "OpenCloseGateWithPedestrianPosition"),
    RTSDeviceTypeOpenCloseSlidingGateDIY(65557, "OpenCloseSlidingGate"),
    RTSDeviceTypeOpenCloseSlidingGateWithPedestrianPositionDIY(65558, "OpenCloseSlidingGateWithPedestrianPosition");

    override fun toString(): String {
        return widget
    }

    /**
     * Device type
     *
     */
    companion object {

        /**
         * Returns device type from its identifier
         *
         * @return device type corresponding to the given id
         */
        @JvmStatic
        fun fromId(id: Int): RTSDeviceType {
            // Ids are unique across the entries, so the first match is the only one, e.g.
            // fromId(65543) gives RTSDeviceOnOffLightDIY.
            for (b in values()) {
                if (id == b.value) {
                    return b
                }
            }

            return unknown
        }

        /**
         * Returns device type from string
         *
         * @return device type corresponding to the given string
         */
        @JvmStatic
        fun fromString(text: String?): RTSDeviceType {
            for (b in values()) {
                // The comparison ignores case, so "onofflight" resolves to OnOffLight; a null text
                // skips every entry and ends at unknown.
                if (text != null && text.equals(b.toString(), ignoreCase = true)) {
                    return b
                }
            }

            return unknown
        }
    }
}
