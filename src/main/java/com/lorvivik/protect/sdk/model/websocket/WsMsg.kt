/*
 * The base model for WebSocket messages holds the event name in key, plus site and device
 * identifiers mapped from the JSON names site_id and device_id. Subclasses add fields for
 * particular events, and the companion lists the event-name strings that key is compared against.
 * A message counts as valid only when both key and siteId are non-empty; deviceId may stay empty.
 */
package com.lorvivik.protect.sdk.model.websocket

import android.text.TextUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class WsMsg {
    /**
     * The WebSocket event name.
     */
    var key: String = "" // Event name

    /**
     * The siteId of the WebSocket event. Empty if not set.
     */
    @field:Json(name = "site_id") var siteId: String = ""

    /**
     * The deviceId concerned by this WebSocket message. Empty if not set.
     */
    @field:Json(name = "device_id") var deviceId = ""

    /**
     * Returns only the event name, so logging a message shows which event arrived but not its site
     * or device.
     */
    override fun toString(): String {
        return key
    }

    /**
     * TextUtils.isEmpty treats null and "" the same way. A message with key "device.offline" but
     * no site_id is therefore invalid, and device_id is never checked.
     */
    fun isValid(): Boolean {
        return !TextUtils.isEmpty(key) && !TextUtils.isEmpty(siteId)
    }

    /**
     * Event names are dotted strings matched against key. Several share a prefix:
     * "pir.detection.test" begins "pir.detection.test.start", and "detection.test" begins the
     * start, stop, waitingForDevice and seen keys. A startsWith test would match all of them, so
     * only an exact comparison tells them apart.
     */
    companion object {
        const val KEY_AUTOMATION_SCAN_SUCCESS = "device.automation_scan.success"
        const val KEY_SNAPSHOTREADY = "snapshotready"
        const val KEY_DEVICE_INSTALL = "device.install.ok"
        const val KEY_DEVICE_UNINSTALL = "device.uninstall.ok"
        const val KEY_DEVICE_WIFI_OK = "device.wifi.ok"
        const val KEY_DEVICE_FIRMWARE_UPDATE_SUCCESS = "device.firmware.update.success"
        const val KEY_GEOFENCE_UPDATE_NEEDED = "geofence.update.needed"

        /**
         * The keys from here on include failure and status events as well as successes, for
         * example the two lora_wan test outcomes.
         */
        const val KEY_DEVICE_ALREADY_INSTALL = "device.install.fail.already.installed"
        const val KEY_ACCESSORY_AUTHENTICATION_FAIL = "accessory.authentication.failure"
        const val KEY_PIR_DETECTION_TEST = "pir.detection.test"
        const val KEY_MEASURE_LIGHT = "ambient.light.level"
        const val KEY_LORAWAN_TEST_SUCCESS = "lora_wan.test.success"
        const val KEY_LORAWAN_TEST_FAIL = "lora_wan.test.fail"
        const val KEY_DEVICE_OFFLINE = "device.offline"
        const val KEY_DEVICE_LEARN_START = "box.learn.start"
        const val KEY_DEVICE_LEARN_STOP = "box.learn.stop"
        const val KEY_DEVICE_LEARN_FAIL = "box.learn.fail"
        const val KEY_PIR_DETECTION_START = "pir.detection.test.start"
        const val KEY_PIR_DETECTION_STOP = "pir.detection.test.stop"
        const val KEY_PIR_DETECTION_WAIT = "pir.detection.test.waitingForDevice"
        const val KEY_DETECTION_TEST_START = "detection.test.start"
        const val KEY_DETECTION_TEST_STOP = "detection.test.stop"
        const val KEY_DETECTION_TEST_WAIT = "detection.test.waitingForDevice"
        const val KEY_DETECTION_TEST_SEEN = "detection.test.seen"
        const val KEY_CAMERA_CONNECTION_ONLINE = "diagnosis.connection.online.camera"
        const val KEY_CAMERA_CONNECTION_OFFLINE = "diagnosis.connection.offline.camera"
        const val KEY_CODE_SAVE_SUCCESS = "code.save.success"
        const val KEY_PLUG_CONFIRMED_BY_BOX = "device.install.buzzPlug.confirmedByBox"
        const val KEY_TESTING_START = "device.testing.start"
        const val KEY_TESTING_STOP = "device.testing.stop"
        const val KEY_TESTING_RESTART = "device.testing.restart"
        /**
         * The three reboot keys differ only in their last segment, so each device variant gets its
         * own event name.
         */
        const val KEY_LK2_REBOOT = "device.reboot.buzzLinkTwo"
        const val KEY_LK2P_REBOOT = "device.reboot.buzzLinkTwoPlus"
        const val KEY_PLUG_REBOOT = "device.reboot.buzzPlug"
        const val KEY_SHUTTER_OPEN = "camerastatus.shutter.open"
        const val KEY_SHUTTER_CLOSE = "camerastatus.shutter.close"
        const val KEY_LIGHT_ON = "camerastatus.lighting.on"
        const val KEY_LIGHT_OFF = "camerastatus.lighting.off"
        const val KEY_SECLEV_WARNING = "security.level.change.device.warning"
        const val KEY_MFA_TEST_SUCCESS = "mfa.test.success"
        const val KEY_IO_KEY2W_SHARING_SUCCESS = "device.io_key2w_sharing.success"
        const val KEY_IO_KEY2W_SHARING_FAIL = "device.io_key2w_sharing.fail"
        /**
         * Code deletion has separate failure, single-success and delete-all success keys. Code
         * saving has only a success key in this list.
         */
        const val KEY_INDIVIDUAL_CODE_DELETE_ERROR = "code.delete.failure"
        const val KEY_INDIVIDUAL_CODE_DELETE_SUCCESS = "code.delete.success"
        const val KEY_CODE_DELETE_ALL_SUCCESS = "code.delete_all.success"
    }
}
