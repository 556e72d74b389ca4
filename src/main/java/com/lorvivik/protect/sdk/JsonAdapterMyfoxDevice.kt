/*
 * Turns parsed device JSON into the concrete device class named by its device-definition id, and
 * writes devices back as the base JSON type. Construction fills a map from id to a class-specific
 * Moshi adapter. deviceFromJson writes the already parsed LorvivikProtectDeviceJson into a buffer,
 * then reads that buffer again with the mapped adapter or with the base-device fallback.
 * deviceToJson returns the device itself, so Moshi serialises it with the base JSON adapter. After
 * construction the maps are only read.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.LorvivikKeypad
import com.lorvivik.protect.sdk.model.LorvivikProtectAllInOne
import com.lorvivik.protect.sdk.model.LorvivikProtectCamera
import com.lorvivik.protect.sdk.model.LorvivikProtectDevice
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceJson
import com.lorvivik.protect.sdk.model.LorvivikProtectDoorlock
import com.lorvivik.protect.sdk.model.LorvivikProtectDoorlockGateway
import com.lorvivik.protect.sdk.model.LorvivikProtectExtender
import com.lorvivik.protect.sdk.model.LorvivikProtectFob
import com.lorvivik.protect.sdk.model.LorvivikProtectLink
import com.lorvivik.protect.sdk.model.LorvivikProtectLink2
import com.lorvivik.protect.sdk.model.LorvivikProtectLink2Plus
import com.lorvivik.protect.sdk.model.LorvivikProtectPir
import com.lorvivik.protect.sdk.model.LorvivikProtectSic
import com.lorvivik.protect.sdk.model.LorvivikProtectSiren
import com.lorvivik.protect.sdk.model.LorvivikProtectSirenOutdoor
import com.lorvivik.protect.sdk.model.LorvivikProtectSmokeDetector
import com.lorvivik.protect.sdk.model.LorvivikProtectSoc
import com.lorvivik.protect.sdk.model.LorvivikProtectTag
import com.lorvivik.protect.sdk.model.LorvivikProtectVideophone
import com.lorvivik.protect.sdk.model.device.hkp.HkpEntryDetectorAluminium
import com.lorvivik.protect.sdk.model.device.hkp.HkpEntryDetectorGarage
import com.lorvivik.protect.sdk.model.device.hkp.HkpEntryDetectorGlass
import com.lorvivik.protect.sdk.model.device.hkp.HkpEntryDetectorIntegrated
import com.lorvivik.protect.sdk.model.device.hkp.HkpEntryDetectorStandard
import com.lorvivik.protect.sdk.model.device.hkp.HkpEntryDetectorWired
import com.lorvivik.protect.sdk.model.device.hkp.HkpGateway
import com.lorvivik.protect.sdk.model.device.hkp.HkpGatewaySiren
import com.lorvivik.protect.sdk.model.device.hkp.HkpLcdKeypad
import com.lorvivik.protect.sdk.model.device.hkp.HkpMotionDetectorAntiMask
import com.lorvivik.protect.sdk.model.device.hkp.HkpMotionDetectorAudio
import com.lorvivik.protect.sdk.model.device.hkp.HkpMotionDetectorBiTech
import com.lorvivik.protect.sdk.model.device.hkp.HkpMotionDetectorDog
import com.lorvivik.protect.sdk.model.device.hkp.HkpMotionDetectorHallway
import com.lorvivik.protect.sdk.model.device.hkp.HkpMotionDetectorOutdoor
import com.lorvivik.protect.sdk.model.device.hkp.HkpMotionDetectorOutdoorFacade
import com.lorvivik.protect.sdk.model.device.hkp.HkpMotionDetectorOutdoorWired
import com.lorvivik.protect.sdk.model.device.hkp.HkpMotionDetectorShutter
import com.lorvivik.protect.sdk.model.device.hkp.HkpMotionDetectorSmallPet
import com.lorvivik.protect.sdk.model.device.hkp.HkpMotionDetectorStandard
import com.lorvivik.protect.sdk.model.device.hkp.HkpMotionDetectorUniversal
import com.lorvivik.protect.sdk.model.device.hkp.HkpMotionDetectorWired
import com.lorvivik.protect.sdk.model.device.hkp.HkpRemote2Buttons
import com.lorvivik.protect.sdk.model.device.hkp.HkpRemote4Buttons
import com.lorvivik.protect.sdk.model.device.hkp.HkpRemote5Buttons
import com.lorvivik.protect.sdk.model.device.hkp.HkpRemoteRfidBadge
import com.lorvivik.protect.sdk.model.device.hkp.HkpRiskDetectorPower
import com.lorvivik.protect.sdk.model.device.hkp.HkpRiskDetectorSmoke
import com.lorvivik.protect.sdk.model.device.hkp.HkpRiskDetectorWater
import com.lorvivik.protect.sdk.model.device.hkp.HkpSirenIndoor
import com.lorvivik.protect.sdk.model.device.hkp.HkpSirenOutdoor
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import java.io.IOException
import okio.Buffer

class JsonAdapterMyfoxDevice(moshiInstance: Moshi) {

    /**
     * Writes the parsed base object back to text for the typed adapters. They see only what this
     * adapter writes, so a JSON property reaches a subclass field only if
     * LorvivikProtectDeviceJson also models it.
     */
    private val deviceJsonAdapter: JsonAdapter<LorvivikProtectDeviceJson> =
        moshiInstance.adapter(LorvivikProtectDeviceJson::class.java)

    /**
     * Used for every id missing from jsonAdapters; it builds a plain LorvivikProtectDevice from
     * the same buffer.
     */
    private val defaultJsonAdapter: JsonAdapter<LorvivikProtectDevice> =
        moshiInstance.adapter(LorvivikProtectDevice::class.java)

    /**
     * Keyed by deviceDefinitionId. Values are untyped, so results are cast to LorvivikProtectDevice
     * when read.
     */
    private val jsonAdapters = HashMap<String, JsonAdapter<*>>()

    /**
     * Adapters are built once here and reused for every device. Keys must match the id exactly,
     * including case; ids not listed fall back to a plain LorvivikProtectDevice.
     */
    init {
        //All in one
        jsonAdapters["mss_aio_1"] =
            moshiInstance.adapter(LorvivikProtectAllInOne::class.java)

        //Camera
        jsonAdapters["mss_camera_myfox_1"] =
            moshiInstance.adapter(LorvivikProtectCamera::class.java)
        // Matching is on the whole string, so an id such as sp_indoor_cam2 has no entry here and
        // would fall back to the base class.
        jsonAdapters["sp_indoor_cam1"] =
            moshiInstance.adapter(LorvivikProtectSic::class.java)
        jsonAdapters["sp_outdoor_cam1"] =
            moshiInstance.adapter(LorvivikProtectSoc::class.java)
        // Shares its class with sp_outdoor_cam1 above, so both ids produce LorvivikProtectSoc
        // objects that differ only in the data read back from the buffer.
        jsonAdapters["sp_outdoor_cam2"] =
            moshiInstance.adapter(LorvivikProtectSoc::class.java)

        //Fob - Keyfob remote
        jsonAdapters["mss_remote"] =
            moshiInstance.adapter(LorvivikProtectFob::class.java)

        //Siren
        jsonAdapters["mss_siren"] =
            moshiInstance.adapter(LorvivikProtectSiren::class.java)

        //Socket
        jsonAdapters["mss_plug"] =
            moshiInstance.adapter(LorvivikProtectLink::class.java)

        //Pir - Motion
        jsonAdapters["mss_pir"] =
            moshiInstance.adapter(LorvivikProtectPir::class.java)

        //Tag
        jsonAdapters["mss_tag"] =
            moshiInstance.adapter(LorvivikProtectTag::class.java)

        //Extender
        jsonAdapters["mss_extender"] =
            moshiInstance.adapter(LorvivikProtectExtender::class.java)

        //Siren Outdoor
        jsonAdapters["mss_outdoor_siren"] =
            moshiInstance.adapter(LorvivikProtectSirenOutdoor::class.java)

        //Camera ArcSoft
        jsonAdapters["mss_camera"] =
            moshiInstance.adapter(LorvivikProtectCamera::class.java)

        //Smoke detector
        jsonAdapters["sp_smoke_detector"] =
            moshiInstance.adapter(LorvivikProtectSmokeDetector::class.java)

        //Link Premium
        jsonAdapters["LinkPremium"] =
            moshiInstance.adapter(LorvivikProtectLink2Plus::class.java)

        //Link Two
        jsonAdapters["LinkTwo"] =
            moshiInstance.adapter(LorvivikProtectLink2::class.java)

        //Keypad
        jsonAdapters["sp_keypad"] =
            moshiInstance.adapter(LorvivikKeypad::class.java)

        //Videophone
        jsonAdapters["v_addon"] =
            moshiInstance.adapter(LorvivikProtectVideophone::class.java)

        //Door Lock
        jsonAdapters["DoorLock"] =
            moshiInstance.adapter(LorvivikProtectDoorlock::class.java)

        // A separate exact key: lookup never matches by prefix, so DoorLockGateway does not fall
        // under the DoorLock entry above.
        jsonAdapters["DoorLockGateway"] =
            moshiInstance.adapter(LorvivikProtectDoorlockGateway::class.java)

        //Gateways
        jsonAdapters["home_secure_gateway"] =
            moshiInstance.adapter(HkpGateway::class.java)

        // Likewise distinct from home_secure_gateway; each of the two ids maps to its own class.
        jsonAdapters["home_secure_gateway_siren"] =
            moshiInstance.adapter(HkpGatewaySiren::class.java)

        //Remotes
        jsonAdapters["home_secure_remote_2"] =
            moshiInstance.adapter(HkpRemote2Buttons::class.java)

        // Button-count variants are separate ids with separate classes, so an unlisted id such as
        // home_secure_remote_3 would get the base class.
        jsonAdapters["home_secure_remote_4"] =
            moshiInstance.adapter(HkpRemote4Buttons::class.java)

        jsonAdapters["home_secure_remote_5"] =
            moshiInstance.adapter(HkpRemote5Buttons::class.java)

        //Lcd Keypads
        jsonAdapters["home_secure_keypad_lcd"] =
            moshiInstance.adapter(HkpLcdKeypad::class.java)

        //RFID badge
        jsonAdapters["home_secure_rfid_badge"] =
            moshiInstance.adapter(HkpRemoteRfidBadge::class.java)

        //Siren Indoor
        jsonAdapters["home_secure_siren_indoor"] =
            moshiInstance.adapter(HkpSirenIndoor::class.java)

        //Siren Outdoor
        jsonAdapters["home_secure_siren_outdoor"] =
            moshiInstance.adapter(HkpSirenOutdoor::class.java)

        //Motion detectors
        jsonAdapters["home_secure_motion_detector_outdoor_anti_mask"] =
            moshiInstance.adapter(HkpMotionDetectorAntiMask::class.java)

        // Motion detector keys mix outdoor-prefixed and plain forms, as with outdoor_anti_mask
        // above and audio here. The key must be copied verbatim from the id, because the class
        // name alone does not give it.
        jsonAdapters["home_secure_motion_detector_audio"] =
            moshiInstance.adapter(HkpMotionDetectorAudio::class.java)

        // The id home_secure_motion_detector_bi_tech has no entry and would fall back; only the
        // outdoor_bi_tech form maps to HkpMotionDetectorBiTech.
        jsonAdapters["home_secure_motion_detector_outdoor_bi_tech"] =
            moshiInstance.adapter(HkpMotionDetectorBiTech::class.java)

        jsonAdapters["home_secure_motion_detector_dog"] =
            moshiInstance.adapter(HkpMotionDetectorDog::class.java)

        jsonAdapters["home_secure_motion_detector_hallway"] =
            moshiInstance.adapter(HkpMotionDetectorHallway::class.java)

        jsonAdapters["home_secure_motion_detector_shutter"] =
            moshiInstance.adapter(HkpMotionDetectorShutter::class.java)

        jsonAdapters["home_secure_motion_detector_small_pet"] =
            moshiInstance.adapter(HkpMotionDetectorSmallPet::class.java)

        jsonAdapters["home_secure_motion_detector_standard"] =
            moshiInstance.adapter(HkpMotionDetectorStandard::class.java)

        jsonAdapters["home_secure_motion_detector_universal"] =
            moshiInstance.adapter(HkpMotionDetectorUniversal::class.java)

        jsonAdapters["home_secure_motion_detector_wired"] =
            moshiInstance.adapter(HkpMotionDetectorWired::class.java)

        jsonAdapters["home_secure_motion_detector_outdoor"] =
            moshiInstance.adapter(HkpMotionDetectorOutdoor::class.java)

        // The keys outdoor, outdoor_facade and outdoor_wired are three unrelated entries; a shared
        // prefix has no effect on lookup.
        jsonAdapters["home_secure_motion_detector_outdoor_facade"] =
            moshiInstance.adapter(HkpMotionDetectorOutdoorFacade::class.java)

        jsonAdapters["home_secure_motion_detector_outdoor_wired"] =
            moshiInstance.adapter(HkpMotionDetectorOutdoorWired::class.java)

        //Entry detectors
        jsonAdapters["home_secure_entry_detector_carpentry_alu"] =
            moshiInstance.adapter(HkpEntryDetectorAluminium::class.java)

        jsonAdapters["home_secure_entry_detector_garage"] =
            moshiInstance.adapter(HkpEntryDetectorGarage::class.java)

        jsonAdapters["home_secure_entry_detector_glass"] =
            moshiInstance.adapter(HkpEntryDetectorGlass::class.java)

        jsonAdapters["home_secure_entry_detector_integrated"] =
            moshiInstance.adapter(HkpEntryDetectorIntegrated::class.java)

        jsonAdapters["home_secure_entry_detector_standard"] =
            moshiInstance.adapter(HkpEntryDetectorStandard::class.java)

        // The wired entry key and the wired motion key differ only in their middle word, so a
        // mistake there would pick the other class or none.
        jsonAdapters["home_secure_entry_detector_wired"] =
            moshiInstance.adapter(HkpEntryDetectorWired::class.java)


        //Risk detectors
        jsonAdapters["home_secure_risk_detector_power"] =
            moshiInstance.adapter(HkpRiskDetectorPower::class.java)

        jsonAdapters["home_secure_risk_detector_smoke"] =
            moshiInstance.adapter(HkpRiskDetectorSmoke::class.java)

        // All keys in this block are distinct, so no put replaces another. A repeated key would
        // keep only the last adapter, since HashMap put overwrites.
        jsonAdapters["home_secure_risk_detector_water"] =
            moshiInstance.adapter(HkpRiskDetectorWater::class.java)
    }

    /**
     * Moshi calls this after parsing LorvivikProtectDeviceJson with its own adapter, so each device
     * costs one extra write and read.
     */
    @FromJson
    fun deviceFromJson(deviceJson: LorvivikProtectDeviceJson): LorvivikProtectDevice? {
        // Assigned on every path, either by one of the two reads or in the catch block. Nullable
        // because JsonAdapter.fromJson may return null.
        var device: LorvivikProtectDevice?
        try {
            // Each call gets a fresh in-memory okio buffer, so concurrent calls share none. The
            // write below fills it and exactly one read drains it.
            val buffer = Buffer()
            // For example, a device whose id is mss_pir is written out here in full, then read
            // back below by the LorvivikProtectPir adapter.
            deviceJsonAdapter.toJson(buffer, deviceJson)
            // Selects the adapter; for example "sp_outdoor_cam2" yields a LorvivikProtectSoc, and an
            // unknown id yields LorvivikProtectDevice.
            val defId = deviceJson.deviceDefinition.deviceDefinitionId
            // The !! below cannot fail, because the map is written only in init and containsKey
            // has just confirmed the key.
            device = if (jsonAdapters.containsKey(defId)) {
                // The cast is unchecked at compile time, so every class mapped in init must extend
                // LorvivikProtectDevice or this throws ClassCastException.
                jsonAdapters[defId]!!.fromJson(buffer) as LorvivikProtectDevice?
            } else {
                // The buffer holds one JSON object written from a non-null value, so this read
                // sees the same text a typed adapter would have seen.
                defaultJsonAdapter.fromJson(buffer)
            }
        } catch (ioException: IOException) {
            // Only IOException is replaced by an empty LorvivikProtectDevice carrying none of the
            // JSON fields. Runtime exceptions such as JsonDataException still propagate.
            device = LorvivikProtectDevice()
        }

        // This is null only if the chosen adapter's fromJson returns null; the catch path always
        // yields a non-null device.
        return device
    }

    /**
     * Returning the device unchanged compiles only because LorvivikProtectDevice is a
     * LorvivikProtectDeviceJson. Output is written through the LorvivikProtectDeviceJson adapter.
     */
    @ToJson
    fun deviceToJson(device: LorvivikProtectDevice): LorvivikProtectDeviceJson {
        // Moshi then writes the returned value with the LorvivikProtectDeviceJson adapter, which
        // takes its fields from that declared class. Properties that exist only on a subclass such
        // as LorvivikProtectSoc are therefore left out of the output.
        return device
    }

}
