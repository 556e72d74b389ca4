/*
 * Holds the state of one connected plug as a mutable object that Moshi maps to and from JSON. A
 * new instance starts with a preset device info and six scenario actions, one per security
 * trigger, each built with false. ioInfo, identify and connectedPlugControl start null. update
 * merges another instance into the nested objects this one already holds.
 */
package com.lorvivik.protect.datamodel.dto.devices

import com.lorvivik.protect.datamodel.dto.enums.SecurityScenarioTrigger
import com.lorvivik.protect.datamodel.dto.interfaces.Device
import com.lorvivik.protect.datamodel.dto.services.DeviceInfo
import com.lorvivik.protect.datamodel.dto.services.Identify
import com.lorvivik.protect.datamodel.dto.services.IoConnectedPlugControl
import com.lorvivik.protect.datamodel.dto.services.IoConnectedPlugSecurityScenarioAction
import com.lorvivik.protect.datamodel.dto.services.IoInfo
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class IoConnectedPlug : Device() {

    var ioInfo: IoInfo? = null

    var identify: Identify? = null

    /**
     * The connected plug control
     *
     */
    var connectedPlugControl: IoConnectedPlugControl? = null

    /**
     * The definition id matches the string IoConnectedPlug.Companion.deviceDefinitionId returns,
     * and installationDate starts at 0.
     */
    override var deviceInfo: DeviceInfo? = DeviceInfo(
        deviceDefinitionId = "IoConnectedPlug",
        installationDate = 0,
        fwVersion = "1.20.0"
    )

    /**
     * The adapter keeps this default when scenario_arm_action is missing from the JSON, but sets
     * the field to null when that key holds null.
     */
    var scenarioArmAction: IoConnectedPlugSecurityScenarioAction? = IoConnectedPlugSecurityScenarioAction(SecurityScenarioTrigger.Arm, false)

    var scenarioDisarmAction: IoConnectedPlugSecurityScenarioAction? = IoConnectedPlugSecurityScenarioAction(SecurityScenarioTrigger.Disarm, false)

    var scenarioPartialAction: IoConnectedPlugSecurityScenarioAction? = IoConnectedPlugSecurityScenarioAction(SecurityScenarioTrigger.Partial, false)

    var scenarioAlarmAction: IoConnectedPlugSecurityScenarioAction? = IoConnectedPlugSecurityScenarioAction(SecurityScenarioTrigger.Alarm, false)

    var scenarioSmokeAlarmAction: IoConnectedPlugSecurityScenarioAction? = IoConnectedPlugSecurityScenarioAction(SecurityScenarioTrigger.Smoke, false)

    var scenarioSosAlarmAction: IoConnectedPlugSecurityScenarioAction? = IoConnectedPlugSecurityScenarioAction(SecurityScenarioTrigger.Sos, false)

    /**
     * Calls update on each nested object this instance has, passing the same field of
     * ioConnectedPlug, or null when ioConnectedPlug is null. A field that is null here is skipped,
     * so merging never fills in a missing ioInfo, identify or connectedPlugControl. Returns this.
     */
    fun update(ioConnectedPlug: IoConnectedPlug?): IoConnectedPlug {
        deviceInfo?.update(ioConnectedPlug?.deviceInfo)
        ioInfo?.update(ioConnectedPlug?.ioInfo)
        identify?.update(ioConnectedPlug?.identify)
        connectedPlugControl?.update(ioConnectedPlug?.connectedPlugControl)
        scenarioArmAction?.update(ioConnectedPlug?.scenarioArmAction)
        scenarioDisarmAction?.update(ioConnectedPlug?.scenarioDisarmAction)
        scenarioPartialAction?.update(ioConnectedPlug?.scenarioPartialAction)
        scenarioAlarmAction?.update(ioConnectedPlug?.scenarioAlarmAction)
        scenarioSmokeAlarmAction?.update(ioConnectedPlug?.scenarioSmokeAlarmAction)
        scenarioSosAlarmAction?.update(ioConnectedPlug?.scenarioSosAlarmAction)

        return this
    }

    /**
     * The empty companion exists so the deviceDefinitionId extension property has something to
     * attach to.
     */
    companion object
}
