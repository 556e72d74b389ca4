/*
 * Catalogues gateway models as singleton objects of one sealed class. Each entry holds a numeric
 * type code, a regex for the PIN format, an array of subtype enum values and the protocols it
 * supports. The companion functions map a gateway record, a type code or a PIN back to those
 * entries. They use Kotlin reflection over the nested classes of BoxType, keep only the object
 * declarations, and compare type codes or PIN patterns; nothing is cached, so every call walks the
 * nested classes again. Type lookups fall back to Unknown and subtype lookups to ISubtype.None,
 * while a PIN lookup can return several entries because many objects share one template.
 */
package com.drarefen.epos.enums

import com.drarefen.epos.models.Gateway
import com.drarefen.epos.models.Protocol

/**
 * List of supported Gateways (Boxes) and their properties and capabilities
 */
sealed class BoxType (
    val type: Int,
    val pinTemplate: Regex,
    val subtype: Array<out ISubtype>,
    vararg val supportedProtocols: Protocol
) {
    /**
     * Lookups key each object by its numeric type, not by pinTemplate. KizBoxV1, KizBoxTCPEAP,
     * Atlantic, LorvivikBox and others all share "^02..", which accepts PINs like "0201-1234-5678".
     * Protocols are passed as a vararg, so an object that lists none ends up with an empty
     * supportedProtocols.
     */
    object KizBoxV1 : BoxType(2,
        Regex("^02[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.YOKIS,
        Protocol.ZWAVE
    )

    /**
     * Uses the "04" template, as do types 21, 53, 56, 62 and 79. A PIN such as "0401-1234-5678"
     * matches all six, so the PIN cannot tell them apart; only the type code on the gateway can.
     */
    object KizBoxMini426Mhz : BoxType(55,
        Regex("^04[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.KNX,
        Protocol.RAMSES,
        Protocol.RTS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * Same template as type 55 just above; the two differ only in their protocol lists and type
     * codes.
     */
    object KizBoxMini433Mhz : BoxType(21,
        Regex("^04[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.KNX,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * Starts the "09" group, shared with types 37, 38, 46, 51, 60, 65, 81, 82 and 94. This entry's
     * two-protocol list is repeated exactly by types 46, 60, 82 and 94.
     */
    object KizBoxMiniDaughterboardEnOcean : BoxType(39,
        Regex("^09[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.EN_OCEAN,
        Protocol.INTERNAL
    )

    /**
     * One of fifteen objects whose template starts with "08". A PIN like "0801-1234-5678" returns
     * all of them from matchingBoxTypeForPIN, plus the type-97 entry.
     */
    object KizBoxMiniIdealRF : BoxType(49,
        Regex("^08[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.INTERNAL,
        Protocol.IDEAL_RF
    )

    /**
     * Template and protocol list are identical to the type-2 entry above; only the type code 14
     * separates them in the lookups.
     */
    object KizBoxTCPEAP : BoxType(14,
        Regex("^02[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.YOKIS,
        Protocol.ZWAVE
    )

    /**
     * Its three-protocol list is repeated exactly by types 44 and 50, which also use the "08"
     * template.
     */
    object KizBoxMiniModbus : BoxType(42,
        Regex("^08[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.INTERNAL,
        Protocol.MODBUS,
        Protocol.OVP
    )

    /**
     * Same two protocols as type 45, and both use the "08" template.
     */
    object KizBoxMiniOVP : BoxType(43,
        Regex("^08[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.INTERNAL,
        Protocol.OVP
    )

    /**
     * Adds one protocol to the two-element list that type 43 has, inside the "09" template group.
     */
    object KizBoxMiniDaughterboardIO : BoxType(37,
        Regex("^09[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.OVP
    )

    /**
     * Same two-protocol list as type 65, which also uses the "09" template.
     */
    object KizBoxMiniDaughterboardZWave : BoxType(38,
        Regex("^09[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.INTERNAL,
        Protocol.ZWAVE
    )

    @Deprecated("Box deprecated")
    object KizBoxTCPAP : BoxType(17,
        Regex("^T-02[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.YOKIS,
        Protocol.ZWAVE
    )

    /**
     * Starts the "10" group, shared with types 41, 47, 52, 66, 72, 74, 85 and 95.
     */
    object KizBoxRailDin : BoxType(40,
        Regex("^10[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.AURORA,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.XCOMFORT,
        Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * Its protocol list is repeated exactly by types 32 and 36, all three under the "08" template.
     */
    object KizBoxMiniIO : BoxType(28,
        Regex("^08[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * The only entry with the "07" prefix, so a PIN like "0701-1234-5678" yields this object plus
     * the type-97 entry.
     */
    object KizBoxMiniWMBUS : BoxType(27,
        Regex("^07[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.KNX,
        Protocol.RAMSES,
        Protocol.WMBUS,
        Protocol.ZWAVE
    )

    /**
     * Accepts "LINKI-" followed by three dash-separated groups of four digits, for example
     * "LINKI-1234-5678-9012".
     */
    @Deprecated("Box deprecated")
    object Linkki : BoxType(1,
        Regex("^LINKI-[0-9]{4}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.IO,
        Protocol.RTS
    )

    /**
     * Takes "KLC" plus exactly five digits, such as "KLC12345". With no protocols after the
     * subtype array, its supportedProtocols is empty.
     */
    @Deprecated("Box deprecated")
    object KizBoxLC : BoxType (
        16,
        Regex("^KLC[0-9]{5}$"),
        emptyArray()
    )

    /**
     * Unlike its siblings this is a sealed class, not an object. It adds its own subType integer
     * while fixing type 15, the "02" template, its SubType values and the protocol list for every
     * subclass.
     */
    sealed class Tahoma(val subType: Int) : BoxType(
        15,
        Regex("^02[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        Tahoma.SubType.values(),
        Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.YOKIS,
        Protocol.ZWAVE
    ) {
        // Codes are compared by value in fromTypeAndSubType, so codes left out here (8, 10 to 12
        // and 18 to 99) give ISubtype.None rather than a nearby constant.
        enum class SubType(override val subType: Int) : ISubtype {
            BASIC(1),
            BASIC_PLUS(2),
            PREMIUM(3),
            LORVIVIK_BOX(4),
            HITACHI_BOX(5),
            MONDIAL_ASSISTANCE(6),
            MAROC_TELECOM(7),
            VERISURE(9),
            SHORT_CHANNEL(13),
            PRO(14),
            SECURITY_SHORT_CHANNEL(15),
            SECURITY_PRO(16),
            TRYBA(17),
            TAHOMA(100),
            TAHOMA_LIBERTY(101),
            LORVIVIK_BOX_OLD(102)
        }
    }

    /**
     * Shares the "10" template with the entries listed at type 40 and is one of the few objects
     * that pass a real subtype array.
     */
    object TahomaV2RTS : BoxType(
        41,
        Regex("^10[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        TahomaV2RTS.SubType.values(),
        Protocol.CAMERA,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.KNX,
        Protocol.OGP,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.ZWAVE
    ) {
        /**
         * Reuses constant names from the type-29 list but not always their codes. BASIC is 2 here
         * and 1 there, so the code 1 resolves to a subtype only under type 29.
         */
        enum class SubType(override val subType: Int) : ISubtype {
            BASIC(2),
            PREMIUM(3),
            MAROC_TELECOM(7),
            SERENITY(8),
            SERENITY_PREMIUM(10),
            SHORT_CHANNEL(13),
            PRO(14),
            SECURITY_SHORT_CHANNEL(15),
            SECURITY_PRO(16),
            TRYBA(17),
            WHITE_LABEL(18)
        }
    }

    /**
     * Expects "STP" and exactly five digits, for example "STP12345".
     */
    @Deprecated("Box deprecated")
    object STM32 : BoxType(
        6,
        Regex("^STP[0-9]{5}$"),
        emptyArray(),
        Protocol.META
    )

    /**
     * Regex("") with Regex.matches accepts only the empty string, so matchingBoxTypeForPIN returns
     * this entry only for an empty PIN, together with the other empty-template objects.
     */
    @Deprecated("Box deprecated")
    object VITTYMediaBusController : BoxType(
        3,
        Regex(""),
        emptyArray(),
        Protocol.MEDIABUS
    )

    /**
     * The only "06" template. Any PIN it accepts also matches the digit-only type-97 template.
     */
    @Deprecated("Box deprecated")
    object SWFHomeAutomationBridge : BoxType(
        23,
        Regex("^06[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.IO_SWF
    )

    /**
     * The only "05" template, with a single protocol in its list.
     */
    object HitachiHLinkWifiGateway : BoxType(
        22,
        Regex("^05[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.HLRR_WIFI
    )

    /**
     * Uses the same single protocol as the type-87 entry; the two are told apart only by type code
     * and template.
     */
    object VaillantSystem : BoxType(
        59,
        Regex("^VAILLANT-*"),
        emptyArray(),
        Protocol.VAILLANT
    )

    object NestSystem : BoxType(
        68,
        Regex("^NEST-*"),
        emptyArray(),
        Protocol.NEST
    )

    /**
     * Its single protocol is shared by types 61, 73 and 93, each with its own type code and
     * template.
     */
    object NetatmoSystem : BoxType(
        92,
        Regex("^NETATMO-*"),
        emptyArray(),
        Protocol.NETATMO
    )

    /**
     * Shares its single protocol with the type-58 entry.
     */
    object MyFoxAlarmSystem : BoxType(
        25,
        Regex("^MYFOX-*"),
        emptyArray(),
        Protocol.MYFOX
    )

    object BFTSystem : BoxType(
        80,
        Regex("^BFT-*"),
        emptyArray(),
        Protocol.BFT
    )

    object AristonSystem : BoxType(
        84,
        Regex("^ARISTON-*"),
        emptyArray(),
        Protocol.ARISTON
    )

    object VerisureAlarmSystem : BoxType(
        20,
        Regex("^VSURE-[0-9]{2}-*"),
        emptyArray(),
        Protocol.VERISURE
    )

    /**
     * The only "50" template, so "5001-1234-5678" matches this entry and the type-97 one.
     */
    object DomisHomeSecureAlarmSystem : BoxType(
        33,
        Regex("^50[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.HOME_SECURE
    )

    object WiserSystem : BoxType(
        88,
        Regex("^WISER-*"),
        emptyArray(),
        Protocol.WISER
    )

    /**
     * Needs "JSW-" plus three groups of four digits, for example "JSW-1234-5678-9012".
     */
    object JSWVideoSystem : BoxType(
        35,
        Regex("^JSW-[0-9]{4}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.JSW
    )

    /**
     * Takes "URMET-" and exactly six digits, such as "URMET-123456"; a seventh digit fails the
     * trailing "$".
     */
    object UrmetSystem : BoxType(
        70,
        Regex("^URMET-[0-9]{6}$"),
        emptyArray(),
        Protocol.URMET
    )

    object VaillantV2System : BoxType(
        87,
        Regex("^VAILLANT_V2-*"),
        emptyArray(),
        Protocol.VAILLANT
    )

    /**
     * Template and both protocols match type 71 exactly, and type 64 shares the "14" template too.
     * Only the type code distinguishes these entries.
     */
    object SiremModbusWifi : BoxType(
        86,
        Regex("^14[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.INTERNAL,
        Protocol.MODBUSLINK
    )

    object NetatmoThermostatSystem : BoxType(
        73,
        Regex("^NETATMO_THERMOSTATS-*"),
        emptyArray(),
        Protocol.NETATMO
    )

    object NetatmoCamerasSystem : BoxType(
        61,
        Regex("^NETATMO_CAMERAS-*"),
        emptyArray(),
        Protocol.NETATMO
    )

    @Deprecated("Box deprecated")
    object EEBUSGateway : BoxType(
        12,
        Regex("^EEBUS*"),
        emptyArray(),
        Protocol.EEBUS
    )

    /**
     * Another deprecated "02" entry; matchingBoxTypeForPIN still lists it for any "02" PIN.
     */
    @Deprecated("Box deprecated")
    object JagaBox : BoxType(
        11,
        Regex("^02[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.INTERNAL,
        Protocol.JAGA
    )

    object DeDietrichSmartTCSystem : BoxType(
        103,
        Regex("^DEDIETRICHSTC-*"),
        emptyArray(),
        Protocol.DEDIETRICHSTC
    )

    /**
     * Same template and two-protocol list as type 43.
     */
    object DeDietrichInternetModuleV2 : BoxType(
        45,
        Regex("^08[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.INTERNAL,
        Protocol.OVP
    )

    /**
     * Protocol list and "10" template are repeated by several rail-DIN entries, including types 52
     * and 95.
     */
    object SmartlyMiniboxRailDIN : BoxType(
        66,
        Regex("^10[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.AURORA,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.XCOMFORT,
        Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * "023" narrows the "02" template by fixing the third digit. "0231-1234-5678" therefore
     * matches this entry, type 13, every "02" object and type 97.
     */
    object ZenBoxControl : BoxType(
        9,
        Regex("^023[0-9]-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.YOKIS,
        Protocol.ZWAVE
    )

    /**
     * Identical template to type 9 but a shorter protocol list.
     */
    object ZenBoxMonitoring : BoxType(
        13,
        Regex("^023[0-9]-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.WMBUS,
        Protocol.ZWAVE
    )

    /**
     * Same protocols as types 28 and 36 under the same "08" template.
     */
    object AtlanticCozyTouch : BoxType(
        32,
        Regex("^08[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * The trailing comma after the last protocol is legal Kotlin and adds no element to the
     * vararg.
     */
    object Atlantic : BoxType(
        26,
        Regex("^02[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.YOKIS,
        Protocol.ZWAVE,
    )

    /**
     * "024" fixes the third digit at 4, so its PINs are a subset of the "02" template, just as
     * "023" is.
     */
    object BDRThermeaBox : BoxType(
        10,
        Regex("^024[0-9]-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.YOKIS,
        Protocol.ZWAVE,
    )

    /**
     * Uses the same "02" template and protocol list as type 2.
     */
    object RexelEnergeasyConnect : BoxType(
        19,
        Regex("^02[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.YOKIS,
        Protocol.ZWAVE,
    )

    /**
     * One of five "09" entries whose list is exactly the same two protocols.
     */
    object MyUbiwizzUbibox : BoxType(
        60,
        Regex("^09[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.EN_OCEAN,
        Protocol.INTERNAL
    )

    /**
     * Same template and three protocols as types 42 and 44.
     */
    object FlaktwoodsCuro : BoxType(
        50,
        Regex("^08[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.INTERNAL,
        Protocol.MODBUS,
        Protocol.OVP
    )

    /**
     * Same template and three protocols as types 42 and 50.
     */
    object HitachiHiBox : BoxType(
        44,
        Regex("^08[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.INTERNAL,
        Protocol.MODBUS,
        Protocol.OVP
    )

    /**
     * Deprecated "02" entry; the trailing comma after the last protocol has no effect.
     */
    @Deprecated("Box deprecated")
    object TahomaHitachi : BoxType(
        18,
        Regex("^02[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.YOKIS,
        Protocol.ZWAVE,
    )

    /**
     * Deprecated "02" entry with the same protocol list as type 2.
     */
    @Deprecated("Box deprecated")
    object TahomaLiberty : BoxType(
        8,
        Regex("^02[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.YOKIS,
        Protocol.ZWAVE,
    )

    /**
     * The only "17" template, and no protocols follow the empty subtype array, so
     * supportedProtocols is empty.
     */
    object PurePassThoughGateway : BoxType(
        100,
        Regex("^17[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray()
    )

    /**
     * The only "18" template. Its single protocol is shared with type 101, which has an empty
     * template.
     */
    object OGPBrandtGateway : BoxType(
        102,
        Regex("^18[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.OGP
    )

    /**
     * The empty template matches only an empty PIN, so this entry is reached by type code 101 or
     * by an empty PIN.
     */
    object OGPGenericBox: BoxType(
        101,
        Regex(""),
        emptyArray(),
        Protocol.OGP
    )

    object EliotSystem: BoxType(
        77,
        Regex("^ELIOT-*"),
        emptyArray(),
        Protocol.ELIOT)

    /**
     * With Regex.matches the PIN needs the prefix, a dash, then any text containing a further
     * dash. "SAUTER_SVC-a-b" matches, but a value with no second dash after the prefix does not.
     */
    object SauterSVCSystem: BoxType(
        91,
        Regex("^SAUTER_SVC-(.*)-(.*)"),
        emptyArray(),
        Protocol.SAUTER_SVC)

    /**
     * Holds type 0, which is the value fromGateway substitutes for a null gateway, so a null
     * gateway resolves to this deprecated entry.
     */
    @Deprecated("Box deprecated")
    object KizBoxV1Virtual : BoxType(
        0,
        Regex(""),
        emptyArray(),
        Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HOMEKIT,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.PROFALUX_868,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.RTW,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.XCOMFORT,
        Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * Shares the "12" template with types 31, 57, 78 and 96, and is one of the objects with a real
     * subtype array.
     */
    object TahomaV2 : BoxType(
        29,
        Regex("^12[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        TahomaV2.SubType.values(),
        Protocol.AURORA,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HOMEKIT,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.PROFALUX_868,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.WMBUS,
        Protocol.XCOMFORT,
        Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    ) {
        // Codes run from 1 to 20 with no gaps, so any code in that range resolves to a constant,
        // and anything outside it resolves to ISubtype.None.
        enum class SubType(override val subType: Int) : ISubtype {
            BASIC(1),
            BASIC_PLUS(2),
            PREMIUM(3),
            LORVIVIK_BOX(4),
            HITACHI(5),
            MONDIAL_ASSISTANCE(6),
            MAROC_TELECOM(7),
            SERENITY(8),
            VERISURE(9),
            SERENITY_PREMIUM(10),
            MONSIEUR_STORE(11),
            MAISON_AVENIR_TRADITION(12),
            SHORT_CHANNEL(13),
            PRO(14),
            SECURITY_SHORT_CHANNEL(15),
            SECURITY_PRO(16),
            TRYBA(17),
            WHITE_LABEL(18),
            VELFAC(19),
            RATIONEL (20)
        }
    }

    /**
     * Same "12" template as type 29 but an empty subtype array, so fromTypeAndSubType pairs it
     * with ISubtype.None for every subType.
     */
    object KizBoxV22Head : BoxType(
        31,
        Regex("^12[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.AURORA,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HOMEKIT,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.PROFALUX_868,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.WMBUS,
        Protocol.XCOMFORT,
        Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * The only "13" template; its protocol list matches type 31.
     */
    object KizBoxV23Head : BoxType(
        30,
        Regex("^13[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.AURORA,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HOMEKIT,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.PROFALUX_868,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.WMBUS,
        Protocol.XCOMFORT,
        Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * Differs from type 31 by one protocol in an otherwise matching list.
     */
    object RexelEnergeasyConnectV2 : BoxType(
        57,
        Regex("^12[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.AURORA,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HOME_SECURE,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.PROFALUX_868,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.WMBUS,
        Protocol.XCOMFORT,
        Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * Same protocols as types 28 and 32, also under the "08" template.
     */
    object CotherniVista : BoxType(
        36,
        Regex("^08[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * Has no fixed prefix: any three dash-separated groups of four digits match. Every PIN
     * accepted by a numeric-prefix template also returns this entry.
     */
    object KizBoxV3 : BoxType(
        97,
        Regex("^[0-9]{4}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.HOMEKIT,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.RTS,
        Protocol.UPNP_CONTROL,
        Protocol.ZIGBEE
    )

    /**
     * Fourth entry with the same single protocol as type 92.
     */
    object MullerByNetatmoSystem : BoxType(
        93,
        Regex("^NETATMO_MULLER-*"),
        emptyArray(),
        Protocol.NETATMO
    )

    object LorvivikProtectSystem: BoxType(
        58,
        Regex("^LORVIVIK_PROTEXT-"),
        emptyArray(),
        Protocol.MYFOX)

    /**
     * "04" template with the same protocol list as types 21, 53 and 69.
     */
    object ConnexoonRTSAustralia : BoxType(
        62,
        Regex("^04[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.KNX,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * Same template and protocol list as type 55.
     */
    object ConnexoonRTSJapan : BoxType(
        56,
        Regex("^04[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.KNX,
        Protocol.RAMSES,
        Protocol.RTS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * The only "20" template, with its own one-constant subtype list.
     */
    object TahomaSwitch : BoxType(
        98,
        Regex("^20[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        TahomaSwitch.SubType.values(),
        Protocol.HOMEKIT,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.RTS,
        Protocol.UPNP_CONTROL,
        Protocol.ZIGBEE
    ) {
        // Only code 3 is defined, so fromTypeAndSubType(98, 1) or (98, 2) yields the box with
        // ISubtype.None.
        enum class SubType(override val subType: Int) : ISubtype {
            TAHOMA_SWITCH_MONSIEUR_STORE(3)
        }
    }

    /**
     * Sits in the "08" group despite a protocol list unlike the other "08" entries.
     */
    object TahomaBee : BoxType(
        67,
        Regex("^08[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.ZIGBEE
    )

    /**
     * One of the five "09" entries with identical protocol lists.
     */
    object HomeSetTommaso : BoxType(
        82,
        Regex("^09[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.EN_OCEAN,
        Protocol.INTERNAL
    )

    /**
     * Same template and protocols as type 86.
     */
    object ModbusWifi : BoxType(
        71,
        Regex("^14[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.INTERNAL,
        Protocol.MODBUSLINK
    )

    /**
     * Another "09" entry with the shared two-protocol list.
     */
    object EffiUpMiniEnOcean : BoxType(
        94,
        Regex("^09[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.EN_OCEAN,
        Protocol.INTERNAL
    )

    /**
     * The highest type code in the catalogue, 104, under the common "08" template.
     */
    object Wisniowski : BoxType(
        104,
        Regex("^08[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL
    )

    /**
     * Fifth "09" entry with the same two protocols as type 39.
     */
    object VertuozMDBEnOcean : BoxType(
        46,
        Regex("^09[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.EN_OCEAN,
        Protocol.INTERNAL
    )

    /**
     * "12" template; its list swaps one protocol of the type-31 list for another.
     */
    object SimuBox : BoxType(
        78,
        Regex("^12[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.AURORA,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HOMEKIT,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUSLINK,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.PROFALUX_868,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.WMBUS,
        Protocol.XCOMFORT,
        Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * "04" template. Unlike types 21, 62 and 69, which list the same protocols, this entry carries
     * a subtype array.
     */
    object ConnexoonRTS : BoxType(
        53,
        Regex("^04[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        ConnexoonRTS.SubType.values(),
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.KNX,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    ) {
        // Codes 1 to 4, so fromTypeAndSubType(53, 5) returns this box with ISubtype.None.
        enum class SubType(override val subType: Int) : ISubtype {
            RTS_WINDOW(1),
            RTS_ACCESS(2),
            POLARGOS_ACCESS(3),
            RTS_DEFAULT(4)
        }
    }

    /**
     * Starts the "16" group, shared with types 75 and 76.
     */
    object SmartkizIO : BoxType(
        90,
        Regex("^16[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.RTS,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * No protocols are listed, so supportedProtocols is empty.
     */
    object LorvivikSAVSystem : BoxType(
        89,
        Regex("^LORVIVIK_SAV-*"),
        emptyArray()
    )

    /**
     * Same template and protocol list as type 31.
     */
    object SmartLivingKizBoxV2 : BoxType(
        96,
        Regex("^12[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.AURORA,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HOMEKIT,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.PROFALUX_868,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.WMBUS,
        Protocol.XCOMFORT,
        Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    object LorvivikThermostatSystem: BoxType(
        63,
        Regex("^LORVIVIK_THERMOSTAT-"),
        emptyArray(),
        Protocol.LORVIVIK_THERMOSTAT
    )

    /**
     * The only "15" template.
     */
    object AtlanticModbusWifi : BoxType(
        83,
        Regex("^15[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.INTERNAL,
        Protocol.MODBUSLINK
    )

    /**
     * "10" template; its list matches types 47 and 52.
     */
    object SmartLivingRailDIN : BoxType(
        95,
        Regex("^10[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.AURORA,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.XCOMFORT,
        Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * "16" template; its list is that of type 90 without one protocol.
     */
    object Smartkiz : BoxType(
        76,
        Regex("^16[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.RTS,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * A short list under the broadly shared "10" template.
     */
    object RailDINPichet : BoxType(
        85,
        Regex("^10[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * Third "16" entry; its PINs are indistinguishable from those of types 76 and 90.
     */
    object TahomaBeecon : BoxType(
        75,
        Regex("^16[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.RTS,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.ZIGBEE
    )

    /**
     * The fallback returned by fromType and fromTypeAndSubType when no code matches. Its own code
     * -1 finds it directly too. Its subtype array is empty, so it is always paired with
     * ISubtype.None.
     */
    object Unknown : BoxType(
        -1,
        Regex(""),
        emptyArray()
    )

    /**
     * The only "21" template, with one protocol and its own subtype list.
     */
    object ConnectivityKit : BoxType(99,
        Regex("^21[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        ConnectivityKit.SubType.values(),
        Protocol.OGP
    ) {
        // Codes 1 to 3, so any other subType on type 99 resolves to ISubtype.None.
        enum class SubType(override val subType: Int) : ISubtype {
            CONNECTIVITY_KIT_ORANGE(1),
            CONNECTIVITY_KIT(2),
            CONNECTIVITY_KIT_CRUZE(3)
        }
    }

    /**
     * A four-protocol list under the shared "10" template.
     */
    object NexityByLorvivikRailDin : BoxType(
        74,
        Regex("^10[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.OVP,
        Protocol.ZWAVE
    )

    /**
     * "10" template; its protocol list is longer than type 74's and shorter than type 40's.
     */
    object TahomaRailDIN : BoxType(
        72,
        Regex("^10[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.AURORA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.XCOMFORT,
        Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * "04" template; its two-protocol list is unique within that group.
     */
    object MyHigginsASA : BoxType(
        79,
        Regex("^04[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.INTERNAL,
        Protocol.RTW
    )

    /**
     * Same protocol list as types 21, 53 and 62, but under the "08" template rather than "04".
     */
    object ConnexoonRTN : BoxType(
        69,
        Regex("^08[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.KNX,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * "09" template with a three-protocol list.
     */
    object BFTMiniDaughterBoardZWave : BoxType(
        81,
        Regex("^09[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.ZWAVE
    )

    /**
     * "09" template; its three protocols differ from those of type 81.
     */
    object ComapMiniDaughterBoardZWave : BoxType(
        51,
        Regex("^09[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.INTERNAL,
        Protocol.SAUTER_IPC,
        Protocol.ZWAVE
    )

    /**
     * "10" template with the same list as type 52.
     */
    object BouyguesImmobilierFlexomRailDIN : BoxType(
        47,
        Regex("^10[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.AURORA,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.XCOMFORT,
        Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * "08" template with a subtype array. A PIN starting "08" can never pick out which subtype
     * applies; that comes only from the gateway's subType field.
     */
    object Connexoon : BoxType(
        34,
        Regex("^08[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        Connexoon.SubType.values(),
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    ) {
        // Codes 1 to 12 are contiguous. fromTypeAndSubType(34, 12) yields the last constant, while
        // (34, 13) yields ISubtype.None.
        enum class SubType(override val subType: Int) : ISubtype {
            TWO_UNIVERSES(1),
            PRO(2),
            PRO_WINDOW(3),
            PRO_TERRACE(4),
            PRO_ACCESS(5),
            MARKILUX(6),
            ROMA_WINDOW(7),
            WILSNIOWSKI_ACCESS(8),
            SELT_TWO_UNIVERSES(9),
            TWO_UNIVERSES_2(10),
            TWO_UNIVERSES_3(11),
            TAHOMA_BOX(12)
        }
    }

    /**
     * The only "11" template.
     */
    object KizBoxV2 : BoxType(
        24,
        Regex("^11[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.CAMERA,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.KNX,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.ZWAVE
    )

    /**
     * "10" template; its protocol list matches type 47.
     */
    object MyUbiwizzUbiboxRailDIN : BoxType(
        52,
        Regex("^10[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.AURORA,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.XCOMFORT,
        Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * "08" template but only one protocol, unlike the other "08" entries.
     */
    object OpenDoorsLockSystem : BoxType(
        54,
        Regex("^08[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.OPENDOORS
    )

    /**
     * Uses the "08" template, not the "10" one, even though its protocol list resembles the "10"
     * entries.
     */
    object RexelEnergeasyConnectMiniBoxRailDIN : BoxType(
        48,
        Regex("^08[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.AURORA,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.XCOMFORT,
        Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * Same two protocols as type 38 within the "09" group.
     */
    object SmartlyMiniDaughterBoardZWave : BoxType(
        65,
        Regex("^09[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.INTERNAL,
        Protocol.ZWAVE
    )

    /**
     * Deprecated "02" entry with the same protocols as type 2; the lookups still return it for
     * code 7.
     */
    @Deprecated("Box deprecated")
    object LorvivikBox : BoxType(
        7,
        Regex("^02[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.YOKIS,
        Protocol.ZWAVE
    )

    /**
     * Third entry with the "14" template, alongside types 71 and 86.
     */
    object BoxUltraLowCostRTS : BoxType(
        64,
        Regex("^14[0-9]{2}-[0-9]{4}-[0-9]{4}$"),
        emptyArray(),
        Protocol.INTERNAL,
        Protocol.RTS
    )

    companion object {
        // A null gateway becomes type 0, which resolves to the entry declared with code 0 rather
        // than to Unknown. fromTypeAndSubType, by contrast, returns Unknown for a null gateway.
        fun fromGateway(gateway: Gateway?): BoxType {
            return fromType(gateway?.type ?: 0)
        }

        // nestedClasses and objectInstance need the full Kotlin reflection library at runtime.
        // objectInstance is null for nested classes that are not objects, and the companion is not
        // a BoxType, so filterIsInstance keeps only catalogue entries. The sequence stops at the
        // first match. fromType(5) finds nothing and returns Unknown, the same result as
        // fromType(-1).
        fun fromType(value: Int): BoxType {
           return BoxType::class.nestedClasses
                   .asSequence()
                   .map { it.objectInstance }
                   .filterIsInstance<BoxType>()
                   .firstOrNull { it.type == value }
                   ?: Unknown
        }

        // A null gateway goes straight to Unknown with ISubtype.None, without the type-0
        // substitution that fromGateway performs.
        fun fromTypeAndSubType(gateway: Gateway?): Pair<BoxType, ISubtype> {
            return if (gateway == null) {
                Pair(Unknown, ISubtype.None)
            } else fromTypeAndSubType(gateway.type, gateway.subType)
        }

        // Finds the box by type code the same way fromType does, then looks the subtype code up
        // only within that box's own subtype array.
        fun fromTypeAndSubType(type : Int, subType : Int): Pair<BoxType, ISubtype> {
            BoxType::class.nestedClasses
                .asSequence()
                .map { it.objectInstance }
                .filterIsInstance<BoxType>()
                .firstOrNull { it.type == type }.let { boxType ->
                    boxType?.let {
                        // The return exits fromTypeAndSubType from inside the inline let lambdas.
                        // The subtype is searched by numeric code in the found box's array: (29,
                        // 1) gives type 29 with BASIC, (41, 1) gives type 41 with ISubtype.None,
                        // and (2, 7) gives type 2 with None because that array is empty.
                        return Pair(boxType, boxType.subtype.firstOrNull { it.subType == subType } ?: ISubtype.None)
                    }
                }
            // Reached only when no object carries the type code; the requested subType is then
            // ignored.
            return Pair(Unknown, ISubtype.None)
        }

        // Regex.matches requires the whole PIN to fit the pattern, and every match is kept.
        // "0231-1234-5678" returns eleven entries: the eight "02" objects, the two "023" ones and
        // type 97. An unmatched PIN gives an empty list. Unlike the other lookups this one builds
        // full lists rather than a lazy sequence.
        fun matchingBoxTypeForPIN(pin: String): List<BoxType> {
            return BoxType::class.nestedClasses
                .map { it.objectInstance }
                .filterIsInstance<BoxType>()
                .filter { it.pinTemplate.matches(pin) }
        }
    }
}
