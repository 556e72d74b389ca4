/*
 * Models an RTS remote as a mutable record of optional components, which RtsRemoteJsonAdapter
 * reads and writes under snake_case keys. The six scenario actions start filled in, one per
 * SecurityScenarioTrigger with the flag false. rtsInfo, identify and rtsRemoteControl start null.
 * update merges a later snapshot into this object in place, one component at a time.
 */
package com.lorvivik.protect.datamodel.dto.devices

import com.lorvivik.protect.datamodel.dto.enums.SecurityScenarioTrigger
import com.lorvivik.protect.datamodel.dto.interfaces.Device
import com.lorvivik.protect.datamodel.dto.services.DeviceInfo
import com.lorvivik.protect.datamodel.dto.services.Identify
import com.lorvivik.protect.datamodel.dto.services.RTSInfo
import com.lorvivik.protect.datamodel.dto.services.RTSRemoteControl
import com.lorvivik.protect.datamodel.dto.services.RTSRemoteSecurityScenarioAction
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true ties this class to RtsRemoteJsonAdapter, which uses the no-argument
 * constructor, so the defaults below remain for any key missing from the JSON.
 */
@JsonClass(generateAdapter = true)
class RtsRemote : Device() {
    /**
     * Overrides the property from Device with a filled-in default, so a remote parsed without
     * device_info still has a device definition id.
     */
    override var deviceInfo: DeviceInfo? =
        DeviceInfo(deviceDefinitionId = "RTSRemote", installationDate = 0, fwVersion = "1.20.0")
    var rtsInfo: RTSInfo? = null
    var identify: Identify? = null
    var rtsRemoteControl: RTSRemoteControl? = null
    var scenarioArmAction: RTSRemoteSecurityScenarioAction? =
        RTSRemoteSecurityScenarioAction(SecurityScenarioTrigger.Arm, false)
    var scenarioDisarmAction: RTSRemoteSecurityScenarioAction? =
        RTSRemoteSecurityScenarioAction(SecurityScenarioTrigger.Disarm, false)
    var scenarioPartialAction: RTSRemoteSecurityScenarioAction? =
        RTSRemoteSecurityScenarioAction(SecurityScenarioTrigger.Partial, false)
    var scenarioAlarmAction: RTSRemoteSecurityScenarioAction? =
        RTSRemoteSecurityScenarioAction(SecurityScenarioTrigger.Alarm, false)
    var scenarioSmokeAlarmAction: RTSRemoteSecurityScenarioAction? =
        RTSRemoteSecurityScenarioAction(SecurityScenarioTrigger.Smoke, false)
    var scenarioSosAlarmAction: RTSRemoteSecurityScenarioAction? =
        RTSRemoteSecurityScenarioAction(SecurityScenarioTrigger.Sos, false)

    /**
     * Each component that is non-null here calls its own update with the matching part of
     * updateValues, which is null when updateValues is null. A component that is null here is
     * skipped and stays null even if updateValues carries one. Returns this rather than a copy.
     */
    fun update(updateValues: RtsRemote?): RtsRemote {
        deviceInfo?.apply {
            update(updateValues?.deviceInfo)
        }
        rtsInfo?.apply {
            update(updateValues?.rtsInfo)
        }
        identify?.apply {
            update(updateValues?.identify)
        }
        rtsRemoteControl?.apply {
            update(updateValues?.rtsRemoteControl)
        }
        scenarioArmAction?.apply {
            update(updateValues?.scenarioArmAction)
        }
        scenarioDisarmAction?.apply {
            update(updateValues?.scenarioDisarmAction)
        }
        scenarioPartialAction?.apply {
            update(updateValues?.scenarioPartialAction)
        }
        scenarioAlarmAction?.apply {
            update(updateValues?.scenarioAlarmAction)
        }
        scenarioSmokeAlarmAction?.apply {
            update(updateValues?.scenarioSmokeAlarmAction)
        }
        scenarioSosAlarmAction?.apply {
            update(updateValues?.scenarioSosAlarmAction)
        }

        return this
    }

    companion object

}
