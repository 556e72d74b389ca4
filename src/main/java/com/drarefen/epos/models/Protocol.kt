/*
 * Maps device-URL schemes to protocol constants, each with a numeric id and a lowercase scheme
 * string. Lookups by id, by string or by device URL scan the entries in declaration order and fall
 * back to UNKNOWN. The isProtocol overloads parse the URL with java.net.URI and compare its
 * scheme. When parsing fails, they fall back to a plain prefix test.
 */
package com.drarefen.epos.models

import java.net.URI
import java.net.URISyntaxException

enum class Protocol(val id : Int, val protocolString : String) {
    UNKNOWN(-1, ""),
    ARISTON(49, "ariston"),
    AURORA(34, "aurora"),
    AXIS(9, "axis"),
    BFT(47, "bft"),
    CAMERA(13, "camera"),
    /**
     * Some ids and strings are declared twice under differently cased names. The all-caps entry
     * always comes first, so every lookup returns it and never the mixed-case twin.
     */
    Camera(13,"camera"),
    DEDIETRICHSTC(58, "dedietrichstc"),
    EEBUS(18, "eebus"),
    ELIOT(45, "eliot"),
    EN_OCEAN(7, "enocean"),
    EnOcean(7, "enocean"),
    HLRR_WIFI(31, "hlrrwifi"),
    HOMEKIT(48,"homekit"),
    HOME_SECURE(28, "homesecure"),
    HUE(22, "hue"),
    IDEAL_RF(33, "idealrf"),
    INTERNAL(29, "internal"),
    IO(1, "io"),
    IO_SWF(26, "ioswf"),
    JAGA(16, "jaga"),
    Jaga(16, "jaga"),
    JSW(30,"jsw"),
    KNX(21, "knx"),
    LPB(17, "lpb"),
    MEDIABUS(12, "mediabus"),
    META(15, "meta"),
    Meta(15, "meta"),
    MODBUS(20, "modbus"),
    MODBUSLINK(44, "modbuslink"),
    MYFOX(25, "myfox"),
    NEST(41, "nest"),
    NETATMO(38, "netatmo"),
    OPENDOORS(35, "opendoors"),
    OVP(14, "ovp"),
    OGP(56, "ogp"),
    PROFALUX_868(50, "profalux868"),
    RAMSES(6, "ramses"),
    Ramses(6, "ramses"),
    RTD(5, "rtd"),
    RTDS(11, "rtds"),
    RTN(36, "rtn"),
    RTS(2, "rts"),
    RTW(46, "rtw"),
    SAUTER_SVC(55, "sautersvc"),
    SAUTER_IPC(32, "sauteripc"),
    LORVIVIK_THERMOSTAT(39, "somfythermostat"),
    SONOS(52, "sonos"),
    UPNP_CONTROL(43, "upnpcontrol"),
    URMET(42, "urmet"),
    VAILLANT(37, "vaillant"),
    VERISURE(23, "verisure"),
    WAVENIS(10, "wavenis"),
    WISER(54, "wiser"),
    WMBUS(19, "wmbus"),
    X10(4, "x10"),
    XCOMFORT(40, "xcomfort"),
    YOKIS(27, "yokis"),
    ZIGBEE(3, "zigbee"),
    Zigbee(3, "zigbee"),
    ZWAVE(8, "zwave"),
    ZWave(8, "zwave");


    /**
     * Returns the scheme string, so string templates and concatenation yield, for example,
     * "zigbee" rather than the constant name.
     */
    override fun toString(): String {
        return protocolString
    }

    companion object {
        /**
         * Linear scan in declaration order: fromId(13) meets CAMERA before Camera and returns it,
         * and an id with no entry, such as 57, gives UNKNOWN.
         */
        @JvmStatic
        fun fromId(id: Int): Protocol = values().firstOrNull { it.id == id } ?: UNKNOWN

        /**
         * Exact, case-sensitive match, so "Zigbee" or null finds no entry and gives UNKNOWN.
         */
        @JvmStatic
        fun fromString(protocol: String?): Protocol =
            values().firstOrNull { it.protocolString == protocol }
                ?: UNKNOWN

        @JvmStatic
        fun isProtocol(deviceUrl: String?, protocol: Protocol): Boolean {
            return isProtocol(deviceUrl, protocol.protocolString)
        }

        /**
         * Delegates each check to the single-protocol overload and returns true at the first
         * match; a null URL or an empty argument list gives false.
         */
        @JvmStatic
        fun isProtocol(deviceUrl: String?, vararg protocols: Protocol): Boolean {
            if (deviceUrl != null) {
                for (protocol in protocols) if (isProtocol(deviceUrl, protocol)) return true
            }
            return false
        }

        @JvmStatic
        fun isProtocol(deviceUrl: String?, protocolString: String): Boolean {
            if (deviceUrl != null) {
                try {
                    val u = URI(deviceUrl)
                    return u.scheme == protocolString
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                    // A URL that URI rejects can still match when it begins with the scheme
                    // followed by "://".
                    return deviceUrl.startsWith("$protocolString://")
                }
            }
            return false
        }

        /**
         * A URL that fails to parse, or one without a scheme, yields UNKNOWN.
         */
        @JvmStatic
        fun fromDeviceUrl(deviceUrl: String): Protocol {
            try {
                val u = URI(deviceUrl)
                return fromString(u.scheme)
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }
            return UNKNOWN
        }
    }
}
