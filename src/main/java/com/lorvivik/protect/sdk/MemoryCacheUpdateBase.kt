/*
 * Turns API responses and websocket events into writes on the in-memory data reached through
 * LorvivikProtect.getData(). The factory methods capture site ids, device ids and updater objects,
 * and return RxJava Action or Consumer callbacks. Each callback looks up the cache only when it
 * runs, so it acts on the data as it is at that time, not when the callback was built. The plain
 * change*, testing* and removeDevice functions apply pushed events straight to the same cache.
 * Nearly every handler first finds a site or device and quietly does nothing when the lookup gives
 * null.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.datamodel.dto.interfaces.Device
import com.lorvivik.protect.datamodel.dto.services.DeviceInfo
import com.lorvivik.protect.sdk.model.MyfoxApiInfo
import com.lorvivik.protect.sdk.model.MyfoxAvailableService
import com.lorvivik.protect.sdk.model.MyfoxCurrentService
import com.lorvivik.protect.sdk.model.MyfoxNestInfo
import com.lorvivik.protect.sdk.model.MyfoxNestStructures
import com.lorvivik.protect.sdk.model.MyfoxPartnerService
import com.lorvivik.protect.sdk.model.MyfoxProfile
import com.lorvivik.protect.sdk.model.MyfoxServiceAxa
import com.lorvivik.protect.sdk.model.MyfoxServiceSotel
import com.lorvivik.protect.sdk.model.MyfoxServiceV2ProConfig
import com.lorvivik.protect.sdk.model.LorvivikProtectDevice
import com.lorvivik.protect.sdk.model.LorvivikProtectItems
import com.lorvivik.protect.sdk.model.LorvivikProtectSiteScenario
import com.lorvivik.protect.sdk.model.LorvivikProtectSiteUser
import com.lorvivik.protect.sdk.model.UpdaterDeviceSettings
import com.lorvivik.protect.sdk.model.UpdaterDeviceStatus
import com.lorvivik.protect.sdk.model.UpdaterDeviceTestingStatus
import com.lorvivik.protect.sdk.model.UpdaterHkpDeviceBehavior
import com.lorvivik.protect.sdk.model.UpdaterServiceAxa
import com.lorvivik.protect.sdk.model.UpdaterServiceCopsSotel
import com.lorvivik.protect.sdk.model.UpdaterSite
import com.lorvivik.protect.sdk.model.UpdaterSiteNest
import com.lorvivik.protect.sdk.model.UpdaterSiteScenario
import com.lorvivik.protect.sdk.model.alarm.MyfoxDomesticAlarm
import com.lorvivik.protect.sdk.model.alarm.MyfoxFireDomesticAlarm
import com.lorvivik.protect.sdk.model.alarm.MyfoxWaterDomesticAlarm
import com.lorvivik.protect.sdk.model.websocket.WsMsgAlarm
import com.lorvivik.protect.sdk.model.websocket.WsMsgDeviceSettingChange
import com.lorvivik.protect.sdk.model.websocket.WsMsgDomesticAlarm

import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer

open class MemoryCacheUpdateBase {

    companion object {
        // -------------- Within get data requests ------------------

        @JvmStatic
        fun callApiDataListener(): Action {
            // Takes no value, so it fits Rx completion callbacks; each run invalidates the API
            // object's cached data.
            return Action { LorvivikProtect.getApi().invalidateApiData() }
        }

        @JvmStatic
        fun setDictionary(): Consumer<Map<String, String>> {
            return Consumer { LorvivikProtect.getData().setDictionary(it) }
        }

        @JvmStatic
        fun setDictionaryChecksum(): Consumer<String> {
            return Consumer { LorvivikProtect.getData().setDictionaryChecksum(it) }
        }

        @JvmStatic
        fun setApiInfo(): Consumer<MyfoxApiInfo> {
            return Consumer { LorvivikProtect.getData().setApiInfo(it) }
        }

        @JvmStatic
        fun setPartnersServices(siteId: String): Consumer<MyfoxPartnerService> {
            return Consumer { LorvivikProtect.getData().setSitePartnersServices(siteId, it) }
        }

        @JvmStatic
        fun setCurrentService(siteId: String): Consumer<MyfoxCurrentService> {
            return Consumer { LorvivikProtect.getData().setSiteCurrentServices(siteId, it) }
        }

        @JvmStatic
        fun setAvailableService(siteId: String): Consumer<LorvivikProtectItems<MyfoxAvailableService>> {
            // Only the items list is stored; the LorvivikProtectItems wrapper itself is dropped.
            return Consumer { LorvivikProtect.getData().setSiteAvailableServices(siteId, it.items) }
        }

        @JvmStatic
        fun setDevices(siteId: String): Consumer<LorvivikProtectItems<LorvivikProtectDevice>> {
            return Consumer { LorvivikProtect.getData().setSiteDevices(siteId, it.items) }
        }

        @JvmStatic
        fun setDataModelDevices(siteId: String): Consumer<List<Device>> {
            return Consumer { LorvivikProtect.getData().setSiteDataModelDevices(siteId, it) }
        }

        /**
         * The emitted value is ignored. The change comes from newDeviceInfo, which was captured
         * when the callback was built.
         */
        @JvmStatic
        fun updateDeviceInfo(
            siteId: String,
            deviceId: String,
            newDeviceInfo: DeviceInfo
        ): Consumer<Any> {
            return Consumer {
                // update device info
                val siteDevices = LorvivikProtect.getData().getSiteDataModelDevices(siteId)
                // Only the first device whose deviceInfo.deviceId matches is edited; a device with
                // a null deviceInfo never matches.
                siteDevices?.firstOrNull { it.deviceInfo?.deviceId == deviceId }?.let {
                    it.deviceInfo?.let { deviceInfo ->
                        newDeviceInfo.run {
                            // Null fields in newDeviceInfo leave the cached value alone. For
                            // example, name "Kitchen" with a null roomId renames the device and
                            // keeps its room.
                            name?.let { name -> deviceInfo.name = name }
                            roomId?.let { roomId -> deviceInfo.roomId = roomId }
                        }
                    }
                }
                // write the list back to the cache
                LorvivikProtect.getData().setSiteDataModelDevices(siteId, siteDevices)
            }
        }

        @JvmStatic
        fun setUsers(siteId: String): Consumer<LorvivikProtectItems<LorvivikProtectSiteUser>> {
            return Consumer { LorvivikProtect.getData().setSiteUsers(siteId, it.items) }
        }

        @JvmStatic
        fun setSiteUser(siteId: String): Consumer<LorvivikProtectSiteUser> {
            return Consumer { LorvivikProtect.getData().setSiteUser(siteId, it) }
        }

        @JvmStatic
        fun setNestInfo(siteId: String): Consumer<MyfoxNestInfo> {
            return Consumer { LorvivikProtect.getData().setSiteNestInfo(siteId, it) }
        }

        /**
         * Unlike the one-argument overload, which replaces nest info, this one edits the site's
         * existing nestInfo in place. If the site or its nestInfo is missing, nothing is written
         * and no new nest info is created.
         */
        @JvmStatic
        fun setNestInfo(siteId: String, updater: UpdaterSiteNest): Consumer<Any> {
            return Consumer {
                LorvivikProtect.getData().getSite(siteId)?.run {
                    nestInfo?.also {
                        updater.writeTo(it)
                    }
                }
            }
        }

        @JvmStatic
        fun setNestStructures(siteId: String): Consumer<MyfoxNestStructures> {
            return Consumer { LorvivikProtect.getData().setSiteNestStructures(siteId, it) }
        }

        /**
         * When no Axa emergency data can be extracted from the partner service, the extraction
         * gives null and the stored emergency data is left unchanged.
         */
        @JvmStatic
        fun setEmergencyData(siteId: String): Consumer<MyfoxPartnerService> {
            return Consumer {
                it.extractAxaEmergencyData()?.let { emergencyData ->
                    LorvivikProtect.getData().setSiteEmergency(siteId, emergencyData)
                }
            }
        }

        /**
         * Same rule as setEmergencyData, but the emergency data comes from a V2 pro configuration.
         */
        @JvmStatic
        fun setEmergencyDataV2(siteId: String): Consumer<MyfoxServiceV2ProConfig> {
            return Consumer {
                it.extractAxaEmergencyData()?.let { emergencyData ->
                    LorvivikProtect.getData().setSiteEmergency(siteId, emergencyData)
                }
            }
        }

        /**
         * Marks the site's current alarm as ended now; a missing site or alarm means no change.
         */
        @JvmStatic
        fun stopSiteAlarm(siteId: String): Consumer<Any> {
            return Consumer {
                LorvivikProtect.getData().getSite(siteId)?.run {
                    alarm?.setAlarmEndNow()
                }
            }
        }

        @JvmStatic
        fun setDeviceTestingUpdated(
            siteId: String,
            deviceId: String,
            updated: Boolean
        ): Consumer<Any> {
            return Consumer {
                LorvivikProtect.getData().getDevice(siteId, deviceId)?.run {
                    isTestingUpdated = updated
                }
            }
        }

        @JvmStatic
        fun setBatteryLevelState(
            siteId: String,
            deviceId: String,
            state: String
        ): Consumer<Any> {
            return Consumer {
                LorvivikProtect.getData().getDevice(siteId, deviceId)?.run {
                    status?.setDeviceBatteryLevelState(state)
                }
            }
        }

        /**
         * The updater writes into the cached device object in place rather than replacing it.
         */
        @JvmStatic
        fun setDeviceSettings(siteId: String, deviceId: String, settings: UpdaterDeviceSettings): Consumer<Any> {
            return Consumer {
                LorvivikProtect.getData().getDevice(siteId, deviceId)?.let {
                    settings.writeTo(it)
                }
            }
        }

        @JvmStatic
        fun setDeviceBehavior(siteId: String, deviceId: String, behavior: UpdaterHkpDeviceBehavior): Consumer<Any> {
            return Consumer {
                LorvivikProtect.getData().getDevice(siteId, deviceId)?.let {
                    behavior.writeTo(it)
                }
            }
        }

        /**
         * The site object is changed in place by the updater; the value emitted upstream is not
         * used.
         */
        @JvmStatic
        fun setSiteData(
            siteId: String,
            siteUpdate: UpdaterSite
        ): Consumer<Any> {
            return Consumer {
                LorvivikProtect.getData().getSite(siteId)?.let {
                    siteUpdate.writeTo(it)
                }
            }
        }

        /**
         * Appends the emitted user to the site's user list without checking for duplicates, so the
         * same user emitted twice ends up listed twice.
         */
        @JvmStatic
        fun addUserSiteData(
            siteId: String, profiles: List<MyfoxProfile>
        ): Consumer<LorvivikProtectSiteUser> {
            return Consumer {
                // Starts a new list when the site has none; the put at the end stores it in the
                // map.
                val users = LorvivikProtect.getData().sitesUsers[siteId] ?: mutableListOf()
                // Must stay before setProfiles. The status comes from the profiles the response
                // carried, so a community user gets "pending" and anyone else gets "accepted",
                // whatever the passed-in profiles say.
                it.invitationStatus = if (it.profiles.isCommunity) "pending" else "accepted"
                it.setProfiles(profiles)
                users.add(it)
                LorvivikProtect.getData().sitesUsers[siteId] = users
            }
        }

        @JvmStatic
        fun setScenarios(siteId: String): Consumer<LorvivikProtectItems<LorvivikProtectSiteScenario>> {
            return Consumer { LorvivikProtect.getData().setSiteScenario(siteId, it.items) }
        }

        @JvmStatic
        fun setHkpScenarios(siteId: String): Consumer<List<LorvivikProtectSiteScenario>> {
            return Consumer { LorvivikProtect.getData().setSiteScenario(siteId, it) }
        }

        /**
         * The new scenario is built only from the updater; the emitted value is ignored. Scenarios
         * with the same id are not checked for, so repeated runs add repeated entries.
         */
        @JvmStatic
        fun addScenario(
            siteId: String, updater: UpdaterSiteScenario
        ): Consumer<Any> {
            return Consumer {
                val scenarios: MutableList<LorvivikProtectSiteScenario> =
                    LorvivikProtect.getData().sitesScenarios[siteId] ?: mutableListOf()
                val scenario = LorvivikProtectSiteScenario()
                updater.writeTo(scenario)
                scenarios.add(scenario)
                LorvivikProtect.getData().sitesScenarios[siteId] = scenarios
            }
        }

        /**
         * Every scenario with a matching id is updated, not just the first one. Nothing is changed
         * if no id matches or the site is missing.
         */
        @JvmStatic
        fun updateScenario(
            siteId: String, scenarioId: String, updater: UpdaterSiteScenario
        ): Consumer<Any> {
            return Consumer {
                LorvivikProtect.getData().getSite(siteId)?.let { site ->
                    site.scenarios.forEach {
                        if (it.scenarioId == scenarioId) {
                            updater.writeTo(it)
                        }
                    }
                }
            }
        }

        /**
         * Removes all scenarios with the given id; a missing site, a null list or no match leaves
         * the data as it is.
         */
        @JvmStatic
        fun deleteScenario(
            siteId: String, scenarioId: String
        ): Consumer<Any> {
            return Consumer {
                LorvivikProtect.getData().getSite(siteId)?.let { site ->
                    site.scenarios?.removeAll { it.scenarioId == scenarioId }
                }
            }
        }

        /**
         * Only the service id "sotel" has any effect, and the updater writes into the cached
         * partner service's sotel part. Every other id is ignored, as is the emitted
         * MyfoxServiceSotel.
         */
        @JvmStatic
        fun updateSiteService(
            siteId: String, serviceId: String, updater: UpdaterServiceCopsSotel
        ): Consumer<MyfoxServiceSotel> {
            return Consumer {
                val service: MyfoxPartnerService? = LorvivikProtect.getData().getSite(siteId)?.partnerService

                if (serviceId == "sotel") {
                    service?.run {
                        updater.writeTo(this.sotel)
                    }
                }
            }
        }

        /**
         * Writes the updater into the axa part of the site's cached partner service; a missing
         * site or partner service means no change.
         */
        @JvmStatic
        fun updateSiteAxa(
            siteId: String,
            updater: UpdaterServiceAxa
        ): Consumer<MyfoxServiceAxa> {
            return Consumer {
                LorvivikProtect.getData().getSite(siteId)?.partnerService?.let {
                    updater.writeTo(it.axa)
                }
            }
        }

        /**
         * The message parameter is also named settings. Inside run, the bare name refers to the
         * message, because a parameter wins over a receiver member, while this.settings is the
         * device's own settings.
         */
        fun changeDeviceSettings(siteId: String, deviceId: String, settings: WsMsgDeviceSettingChange) {
            LorvivikProtect.getData().getDevice(siteId, deviceId)?.run {
                // Each of the three values is copied only when the message carries it, so a
                // message with only videoMode changes only the video mode.
                settings.soundRecordingEnabledAsBoolean?.also {
                    this.settings.global.setSoundRecordingEnabled(it)
                }
                settings.isHdVideoEnabled?.also {
                    this.settings.global.setHdVideoEnabled(it)
                }
                settings.videoMode?.also {
                    this.settings.global.setVideoMode(it)
                }
            }
        }

        /**
         * Besides setting the state string, records the time of the change, opened or closed, on
         * the device status.
         */
        fun changeDeviceShutter(siteId: String, deviceId: String, shutterOpen: Boolean) {
            LorvivikProtect.getData().getDevice(siteId, deviceId)?.run {
                if (shutterOpen) {
                    status.shutterState = "opened"
                    status.setLastShutterOpenedNow()
                } else {
                    status.shutterState = "closed"
                    status.setLastShutterClosedNow()
                }
            }
        }

        /**
         * Stamps the device status as online now; a missing device or status is ignored, and the
         * offline handler below works the same way.
         */
        fun changeDeviceOnline(siteId: String, deviceId: String) {
            LorvivikProtect.getData().getDevice(siteId, deviceId)?.run {
                status?.setOnlineNow()
            }
        }

        fun changeDeviceOffline(siteId: String, deviceId: String) {
            LorvivikProtect.getData().getDevice(siteId, deviceId)?.run {
                status?.setOfflineNow()
            }
        }

        fun changeSitePrivacy(siteId: String, enabled: Boolean) {
            LorvivikProtect.getData().getSite(siteId)?.run {
                isPrivacyActive = enabled
            }
        }

        /**
         * The three trespass keys collapse into one "trespass" type, so indoor and outdoor are not
         * told apart here. Keys not listed leave alarmType unchanged.
         */
        fun changeSiteAlarm(wsAlarm: WsMsgAlarm) {
            LorvivikProtect.getData().getSite(wsAlarm.siteId)?.run {
                when (wsAlarm.key) {
                    "alarm.panic" -> alarm.alarmType = "panic"
                    "alarm.smoke" -> alarm.alarmType = "smoke"
                    "alarm.autoProtection" -> alarm.alarmType = "autoProtection"
                    "alarm.trespass.outdoor" -> alarm.alarmType = "trespass"
                    "alarm.trespass.indoor" -> alarm.alarmType = "trespass"
                    "alarm.trespass" -> alarm.alarmType = "trespass"
                }

                // This set repeats the keys of the when above and must change along with it. For
                // those keys the start, siren, end and manual flags are all copied, so a key such
                // as "alarm.trespass.indoor" replaces the whole alarm timing.
                if (wsAlarm.key in setOf("alarm.panic", "alarm.smoke", "alarm.autoProtection", "alarm.trespass.outdoor", "alarm.trespass.indoor", "alarm.trespass")) {
                    alarm.startAt = wsAlarm.startAt
                    alarm.startSirenAt = wsAlarm.startSirenAt
                    alarm.endAt = wsAlarm.endAt
                    alarm.manualAlarm = wsAlarm.manualAlarm
                }

                // "alarm.end" only moves endAt. It does not reset alarmType or the start times,
                // and other keys change nothing in this block.
                when (wsAlarm.key) {
                    "alarm.end" -> {
                        alarm.endAt = wsAlarm.endAt
                    }
                }
            }
        }

        fun changeSiteDomesticAlarm(wsDomesticAlarm: WsMsgDomesticAlarm) {
            LorvivikProtect.getData().getSite(wsDomesticAlarm.siteId)?.run {
                when (wsDomesticAlarm.key) {
                    "alarm.domestic.fire" -> {
                        // The lookup matches on alarmId alone, so an existing domestic alarm of
                        // any type with the same id is updated rather than a fire alarm being
                        // added.
                        val fireAlarm: MyfoxDomesticAlarm? = domesticAlarms.firstOrNull { it.alarmId == wsDomesticAlarm.alarmId }
                        fireAlarm?.apply {
                            this.startAt = wsDomesticAlarm.startAt
                            this.endAt = wsDomesticAlarm.endAt
                            wsDomesticAlarm.devices?.let { devices -> this.devices = devices }
                        } ?: run {
                            val fireDomesticAlarm = MyfoxFireDomesticAlarm()
                            fireDomesticAlarm.alarmType = "fire"
                            fireDomesticAlarm.startAt = wsDomesticAlarm.startAt
                            fireDomesticAlarm.endAt = wsDomesticAlarm.endAt
                            fireDomesticAlarm.alarmId = wsDomesticAlarm.alarmId
                            // Devices are replaced only when the message has a list; otherwise the
                            // new alarm keeps its default devices.
                            wsDomesticAlarm.devices?.let { devices -> fireDomesticAlarm.devices = devices }
                            this.domesticAlarms.add(fireDomesticAlarm)
                        }
                    }
                    "alarm.domestic.fire.end" -> {
                        // Drops every domestic alarm with this id; an unknown id changes nothing.
                        domesticAlarms.removeAll { it.alarmId == wsDomesticAlarm.alarmId }
                    }
                    "hkp.alarm.domestic.water" -> {
                        // Water events follow the same update-or-create steps as fire, matching
                        // again on alarmId only.
                        val waterAlarm: MyfoxDomesticAlarm? = domesticAlarms.firstOrNull { it.alarmId == wsDomesticAlarm.alarmId }
                        waterAlarm?.apply {
                            this.startAt = wsDomesticAlarm.startAt
                            this.endAt = wsDomesticAlarm.endAt
                            wsDomesticAlarm.devices?.let { devices -> this.devices = devices }
                        } ?: run {
                            val waterDomesticAlarm = MyfoxWaterDomesticAlarm()
                            waterDomesticAlarm.alarmType = "water"
                            waterDomesticAlarm.startAt = wsDomesticAlarm.startAt
                            waterDomesticAlarm.endAt = wsDomesticAlarm.endAt
                            waterDomesticAlarm.alarmId = wsDomesticAlarm.alarmId
                            wsDomesticAlarm.devices?.let { devices -> waterDomesticAlarm.devices = devices }
                            this.domesticAlarms.add(waterDomesticAlarm)
                        }
                    }
                    "hkp.alarm.domestic.water.end" -> {
                        domesticAlarms.removeAll { it.alarmId == wsDomesticAlarm.alarmId }
                    }
                }
            }
        }

        fun changeSiteSecurityLevel(siteId: String, level: String) {
            LorvivikProtect.getData().getSite(siteId)?.run {
                this.securityLevel = level
            }
        }

        /**
         * Resets isTestingUpdated so that a later changeDeviceStatus can mark that a status
         * arrived during this test.
         */
        fun testingStart(siteId: String, deviceId: String) {
            LorvivikProtect.getData().getDevice(siteId, deviceId)?.run {
                isTestingStarted = true
                isTestingUpdated = false
            }
        }

        /**
         * The device is looked up first, but its flags are cleared only if the site lookup also
         * succeeds; with no site, even a cached device keeps its testing flags.
         */
        fun testingStop(siteId: String, deviceId: String) {
            val device = LorvivikProtect.getData().getDevice(siteId, deviceId)
            LorvivikProtect.getData().getSite(siteId)?.run {
                device?.run {
                    isTestingStarted = false
                    isTestingUpdated = false
                }
                // testingState changes only when the stopped device was found and the site reports
                // every device's testing as stopped.
                if (device != null && isAllDevicesTestingStopped) {
                    testingState = 13
                }
            }
        }

        /**
         * Writes the new status into the device's existing status object, then flags the device as
         * updated for testing, which is the flag testingStart clears.
         */
        fun changeDeviceStatus(siteId: String, deviceId: String, updater: UpdaterDeviceStatus) {
            LorvivikProtect.getData().getDevice(siteId, deviceId)?.run {
                updater.writeTo(this.status)
                isTestingUpdated = true
            }
        }

        fun changeDeviceTestingStatus(siteId: String, updater: UpdaterDeviceTestingStatus) {
        }

        /**
         * Both lookups run before any removal. The device and its data-model counterpart are
         * removed from their own lists independently, so removal still happens when only one of
         * them is cached.
         */
        fun removeDevice(siteId: String, deviceId: String) {
            val device = LorvivikProtect.getData().getDevice(siteId, deviceId)
            val dataModelDevice = LorvivikProtect.getData().getSiteDataModelDevice(siteId, deviceId)
            device?.run { LorvivikProtect.getData().sitesDevices[siteId]?.remove(this) }
            dataModelDevice?.run { LorvivikProtect.getData().sitesDataModelDevices[siteId]?.remove(this) }
        }

        /**
         * Sets the lighting state on the device's status object; an unknown device is ignored.
         */
        fun changeDeviceLighting(siteId: String, deviceId: String, lightOn: Boolean) {
            LorvivikProtect.getData().getDevice(siteId, deviceId)?.run {
                status.setLightingState(lightOn)
            }
        }
    }
}
