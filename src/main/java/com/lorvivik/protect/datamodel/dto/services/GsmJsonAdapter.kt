/*
 * Converts Gsm objects to and from JSON with twelve keys, reusing one field adapter per value type
 * across all properties of that type. fromJson accepts keys in any order, skips unknown ones and
 * tracks in a twelve-bit mask which keys it saw. If all twelve were present it calls the Gsm
 * constructor directly. Otherwise it reflectively calls the constructor that takes the mask and
 * applies the declared null default for each missing key. toJson writes all twelve keys in the
 * order of the options list.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.AntennaPosition
import com.lorvivik.protect.datamodel.dto.enums.GsmTechnology
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GsmJsonAdapter(moshi: Moshi) : JsonAdapter<Gsm>() {
  /**
   * Each position in this list equals the case number in fromJson, the mask bit 1 shl position and
   * the constructor parameter position. Reordering one without the others sends values to the
   * wrong properties.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("is_connected", "imei", "iccid", "fw_version", "net_operator", "is_full_gsm",
      "gsm_technology", "antenna_position", "rssi_2g", "rsrp_4g", "rsrq_4g", "preferred_gsm_technology")

  /**
   * Serves both Boolean properties, is_connected and is_full_gsm.
   */
  private val isConnectedAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isConnected")

  /**
   * Shared by all four String properties: imei, iccid, fw_version and net_operator. The name
   * passed at lookup is only imei's.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "imei")

  /**
   * Shared by gsm_technology and preferred_gsm_technology.
   */
  private val gsmTechnologyAdapter: JsonAdapter<GsmTechnology?> =
      moshi.adapter(GsmTechnology::class.java, emptySet(), "gsmTechnology")

  private val antennaPositionAdapter: JsonAdapter<AntennaPosition?> =
      moshi.adapter(AntennaPosition::class.java, emptySet(), "antennaPosition")

  /**
   * Shared by the three Int properties: rssi_2g, rsrp_4g and rsrq_4g.
   */
  private val rssi2GAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "rssi2G")

  @Volatile
  private var constructorRef: Constructor<Gsm>? = null

  override fun toString(): String = buildString(25) {
    append("GeneratedJsonAdapter(").append("Gsm").append(')')
  }

  override fun fromJson(reader: JsonReader): Gsm {
    var isConnected: Boolean? = null
    var imei: String? = null
    var iccid: String? = null
    var fWVersion: String? = null
    var netOperator: String? = null
    var isFullGsm: Boolean? = null
    var gsmTechnology: GsmTechnology? = null
    var antennaPosition: AntennaPosition? = null
    var rssi2G: Int? = null
    var rsrp4G: Int? = null
    var rsrq4G: Int? = null
    var preferredGsmTechnology: GsmTechnology? = null
    // All bits start set, and each case clears the bit of its own key. Bits still set after the
    // loop mark the properties that take their default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys come back as -1 and are dropped together with their value, so unexpected
          // fields are ignored.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          isConnected = isConnectedAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          imei = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          iccid = stringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          fWVersion = stringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          netOperator = stringAdapter.fromJson(reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          isFullGsm = isConnectedAdapter.fromJson(reader)
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          gsmTechnology = gsmTechnologyAdapter.fromJson(reader)
          mask0 = mask0 and 64.inv()
        }
        7 -> {
          antennaPosition = antennaPositionAdapter.fromJson(reader)
          mask0 = mask0 and 128.inv()
        }
        8 -> {
          rssi2G = rssi2GAdapter.fromJson(reader)
          mask0 = mask0 and 256.inv()
        }
        9 -> {
          rsrp4G = rssi2GAdapter.fromJson(reader)
          mask0 = mask0 and 512.inv()
        }
        10 -> {
          rsrq4G = rssi2GAdapter.fromJson(reader)
          mask0 = mask0 and 1024.inv()
        }
        11 -> {
          preferredGsmTechnology = gsmTechnologyAdapter.fromJson(reader)
          mask0 = mask0 and 2048.inv()
        }
      }
    }
    reader.endObject()
    // -4096 has every bit set above the low twelve, which means all twelve keys were seen. A
    // payload with only is_connected leaves mask0 at -2, which takes the reflected path.
    if (mask0 == -4096) {
      return Gsm(
          isConnected,
          imei,
          iccid,
          fWVersion,
          netOperator,
          isFullGsm,
          gsmTechnology,
          antennaPosition,
          rssi2G,
          rsrp4G,
          rsrq4G,
          preferredGsmTechnology
      )
    } else {
      // This parameter list matches Gsm's twelve properties, followed by the int mask and the
      // marker type. Any change to Gsm's constructor must be mirrored here, or
      // getDeclaredConstructor throws NoSuchMethodException.
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<Gsm> = this.constructorRef ?:
          Gsm::class.java.getDeclaredConstructor(Boolean::class.javaObjectType, String::class.java,
              String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType,
              GsmTechnology::class.java, AntennaPosition::class.java, Int::class.javaObjectType,
              Int::class.javaObjectType, Int::class.javaObjectType, GsmTechnology::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The twelve values are passed in declaration order, then mask0 as the bitmask and null for
      // the marker argument.
      return localConstructor.newInstance(
          isConnected,
          imei,
          iccid,
          fWVersion,
          netOperator,
          isFullGsm,
          gsmTechnology,
          antennaPosition,
          rssi2G,
          rsrp4G,
          rsrq4G,
          preferredGsmTechnology,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Gsm?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("is_connected")
    // Null properties still pass through their adapter, so whether a key with a null value is
    // emitted depends on that adapter and the writer's settings.
    isConnectedAdapter.toJson(writer, value_.isConnected)
    writer.name("imei")
    stringAdapter.toJson(writer, value_.imei)
    writer.name("iccid")
    stringAdapter.toJson(writer, value_.iccid)
    writer.name("fw_version")
    stringAdapter.toJson(writer, value_.fwVersion)
    writer.name("net_operator")
    stringAdapter.toJson(writer, value_.netOperator)
    writer.name("is_full_gsm")
    isConnectedAdapter.toJson(writer, value_.isFullGsm)
    writer.name("gsm_technology")
    gsmTechnologyAdapter.toJson(writer, value_.gsmTechnology)
    writer.name("antenna_position")
    antennaPositionAdapter.toJson(writer, value_.antennaPosition)
    writer.name("rssi_2g")
    rssi2GAdapter.toJson(writer, value_.rssi2G)
    writer.name("rsrp_4g")
    rssi2GAdapter.toJson(writer, value_.rsrp4G)
    writer.name("rsrq_4g")
    rssi2GAdapter.toJson(writer, value_.rsrq4G)
    writer.name("preferred_gsm_technology")
    gsmTechnologyAdapter.toJson(writer, value_.preferredGsmTechnology)
    writer.endObject()
  }
}
