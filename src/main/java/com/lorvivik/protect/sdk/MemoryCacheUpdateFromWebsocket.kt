/*
 * Turns a parsed websocket message into cache changes by switching on its key. Each known key
 * calls a MemoryCacheUpdateBase helper or the API and returns true. Any other key returns false,
 * so false means no branch matched. Several branches cast the message to a subtype, and that cast
 * throws ClassCastException if the runtime class does not match the key. The raw JSON is used only
 * for device status, where it is parsed a second time.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.UpdaterDeviceStatus
import com.lorvivik.protect.sdk.model.UpdaterDeviceTestingStatus
import com.lorvivik.protect.sdk.model.websocket.WsMsg
import com.lorvivik.protect.sdk.model.websocket.WsMsgAlarm
import com.lorvivik.protect.sdk.model.websocket.WsMsgDeviceSettingChange
import com.lorvivik.protect.sdk.model.websocket.WsMsgDeviceStatus
import com.lorvivik.protect.sdk.model.websocket.WsMsgDomesticAlarm
import com.lorvivik.protect.sdk.model.websocket.WsMsgSitePrivacy
import com.lorvivik.protect.sdk.model.websocket.WsMsgSiteSecurityLevel

object MemoryCacheUpdateFromWebsocket {
    fun process(message: WsMsg, json: String): Boolean {
        // Several keys may share one branch. Every branch returns true itself, so none falls
        // through to the final false.
        when (message.key) {
            "alarm.trespass",
            "alarm.trespass.cloudToCloud",
            "alarm.trespass.indoor",
            "alarm.trespass.outdoor",
            "alarm.end",
            "alarm.smoke",
            "alarm.trespass.humanDetection",
            "alarm.trespass.animalDetection",
            "alarm.trespass.animalVehicleDetection",
            "alarm.trespass.vehicleDetection",
            "alarm.trespass.humanVehicleDetection",
            "alarm.trespass.humanAnimalDetection",
            "alarm.panic",
            "alarm.autoProtection"-> {
                // Start, end, smoke, panic, auto-protection and every detection variant of
                // trespass all go through one site alarm handler.
                MemoryCacheUpdateBase.changeSiteAlarm(message as WsMsgAlarm)
                return true
            }
            "device.status" -> {
                // The raw JSON is parsed again with the shared Moshi adapter into a status
                // updater, and that updater is applied to the message's device.
                val status = (message as WsMsgDeviceStatus).createStatusUpdater(json,
                        SdkConfig.MOSHI.adapter(UpdaterDeviceStatus::class.java))
                MemoryCacheUpdateBase.changeDeviceStatus(message.siteId,
                    message.deviceId, status)
                return true
            }
            "site.privacy" -> {
                MemoryCacheUpdateBase.changeSitePrivacy(
                        message.siteId, (message as WsMsgSitePrivacy).isActive)
                return true
            }
            "device.install.ok" -> {
                // This branch refetches the site's device list by subscribing with no callbacks.
                // It returns true at once, and neither the result nor an error is handled here.
                LorvivikProtect.getApi().user
                    .siteDevices(message.siteId)
                    .subscribe()
                return true
            }
            "camerastatus.shutter.open" -> {
                MemoryCacheUpdateBase.changeDeviceShutter(message.siteId, message.deviceId, true)
                return true
            }
            "camerastatus.shutter.close" -> {
                MemoryCacheUpdateBase.changeDeviceShutter(message.siteId, message.deviceId, false)
                return true
            }
            "camerastatus.lighting.on" -> {
                MemoryCacheUpdateBase.changeDeviceLighting(message.siteId, message.deviceId, true)
                return true
            }
            "camerastatus.lighting.off" -> {
                MemoryCacheUpdateBase.changeDeviceLighting(message.siteId, message.deviceId, false)
                return true
            }
            "device.uninstall.ok" -> {
                MemoryCacheUpdateBase.removeDevice(message.siteId, message.deviceId)
                return true
            }
            "diagnosis.connection.offline.camera" -> {
                MemoryCacheUpdateBase.changeDeviceOffline(message.siteId, message.deviceId)
                return true
            }
            "diagnosis.connection.online.camera" -> {
                MemoryCacheUpdateBase.changeDeviceOnline(message.siteId,
                    message.deviceId)
                return true
            }
            "device.setting.change" -> {
                MemoryCacheUpdateBase.changeDeviceSettings(message.siteId, message.deviceId,
                    message as WsMsgDeviceSettingChange)
                return true
            }
            "site.device.testing.status" -> {
                // This branch runs three steps in order. It applies an empty testing-status
                // updater to the whole site, calls invalidateApiData, and then marks the message's
                // device lighting as on.
                MemoryCacheUpdateBase.changeDeviceTestingStatus(message.siteId,
                    UpdaterDeviceTestingStatus())
                LorvivikProtect.getApi().invalidateApiData()
                MemoryCacheUpdateBase.changeDeviceLighting(message.siteId, message.deviceId, true)
                return true
            }
            "security.level.scheduled", "security.level.change" -> {
                // Scheduled and immediate level changes are handled the same way, with the level
                // read from the message subtype.
                MemoryCacheUpdateBase.changeSiteSecurityLevel(
                        message.siteId, (message as WsMsgSiteSecurityLevel).getSecurityLevel())
                return true
            }
            "device.testing.restart", "device.testing.start" -> {
                MemoryCacheUpdateBase.testingStart(message.siteId, message.deviceId)
                return true
            }
            "device.testing.stop" -> {
                MemoryCacheUpdateBase.testingStop(message.siteId, message.deviceId)
                return true
            }
            "mfa.test.success" -> {
                // A successful MFA test is recorded as a status update stamped with the current
                // time in ISO 8601 and a quality of 100 percent. It is applied through the same
                // path as device.status.
                val status = UpdaterDeviceStatus()
                        .setMfaLastTestAt(Utils.nowAsIso8601())
                        .setMfaQualityPercent(100)
                MemoryCacheUpdateBase.changeDeviceStatus(
                    message.siteId, message.deviceId, status
                )
                return true
            }
            "alarm.domestic.fire",
            "alarm.domestic.fire.end",
            "hkp.alarm.domestic.water",
            "hkp.alarm.domestic.water.end" -> {
                // Fire and water alarms, including their end keys, share one domestic alarm
                // handler.
                MemoryCacheUpdateBase.changeSiteDomesticAlarm(message as WsMsgDomesticAlarm)
                return true
            }

        }
        // Reached only when the key matches no branch.
        return false
    }
}
