/*
 * Models one window-covering device with the same layout as the sliding window, only with
 * covering-specific control and scenario action types. Construction fills in device info and one
 * action per security trigger (arm, disarm, partial, alarm, smoke, SOS), each with a false flag;
 * io info, identify and control start null. update merges a newer copy field by field into the
 * services already present and leaves missing ones missing.
 */
package com.lorvivik.protect.datamodel.dto.devices

import com.lorvivik.protect.datamodel.dto.enums.SecurityScenarioTrigger
import com.lorvivik.protect.datamodel.dto.interfaces.Device
import com.lorvivik.protect.datamodel.dto.services.DeviceInfo
import com.lorvivik.protect.datamodel.dto.services.Identify
import com.lorvivik.protect.datamodel.dto.services.IoInfo
import com.lorvivik.protect.datamodel.dto.services.IoWindowCoveringControl
import com.lorvivik.protect.datamodel.dto.services.IoWindowCoveringSecurityScenarioAction
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class IoWindowCovering : Device() {
    /**
     * Null until assigned, since neither init nor update ever creates it.
     */
    var ioInfo: IoInfo? = null
    var identify: Identify? = null
    var windowCoveringControl: IoWindowCoveringControl? = null

    override var deviceInfo: DeviceInfo? = null
    var scenarioArmAction: IoWindowCoveringSecurityScenarioAction? = null
    var scenarioDisarmAction: IoWindowCoveringSecurityScenarioAction? = null
    var scenarioPartialAction: IoWindowCoveringSecurityScenarioAction? = null
    var scenarioAlarmAction: IoWindowCoveringSecurityScenarioAction? = null
    var scenarioSmokeAlarmAction: IoWindowCoveringSecurityScenarioAction? = null
    var scenarioSosAlarmAction: IoWindowCoveringSecurityScenarioAction? = null

    /**
     * Because this block runs on every construction, a deserializer that builds the object first
     * and then assigns fields keeps these defaults for whatever it does not set.
     */
    init {
        deviceInfo = DeviceInfo(
            installationDate = 0,
            deviceDefinitionId = "IoWindowCovering",
            fwVersion = "1.20.0",
        )
        // Separate instances per trigger keep updates to one scenario from leaking into another.
        scenarioArmAction =
            IoWindowCoveringSecurityScenarioAction(SecurityScenarioTrigger.Arm, false)
        scenarioDisarmAction =
            IoWindowCoveringSecurityScenarioAction(SecurityScenarioTrigger.Disarm, false)
        scenarioPartialAction =
            IoWindowCoveringSecurityScenarioAction(SecurityScenarioTrigger.Partial, false)
        scenarioAlarmAction =
            IoWindowCoveringSecurityScenarioAction(SecurityScenarioTrigger.Alarm, false)
        scenarioSmokeAlarmAction =
            IoWindowCoveringSecurityScenarioAction(SecurityScenarioTrigger.Smoke, false)
        scenarioSosAlarmAction =
            IoWindowCoveringSecurityScenarioAction(SecurityScenarioTrigger.Sos, false)
    }

    /**
     * Returns this after merging in place; each step runs only when the local service is non-null,
     * and a null argument still sends null counterparts to those services, whose own update
     * handles that case.
     */
    fun update(windowCovering: IoWindowCovering?): IoWindowCovering {
        deviceInfo?.update(windowCovering?.deviceInfo)
        ioInfo?.update(windowCovering?.ioInfo)
        identify?.update(windowCovering?.identify)
        windowCoveringControl?.update(windowCovering?.windowCoveringControl)
        scenarioArmAction?.update(windowCovering?.scenarioArmAction)
        scenarioDisarmAction?.update(windowCovering?.scenarioDisarmAction)
        scenarioPartialAction?.update(windowCovering?.scenarioPartialAction)
        scenarioAlarmAction?.update(windowCovering?.scenarioAlarmAction)
        scenarioSmokeAlarmAction?.update(windowCovering?.scenarioSmokeAlarmAction)
        scenarioSosAlarmAction?.update(windowCovering?.scenarioSosAlarmAction)
        return this
    }

    companion object
}
