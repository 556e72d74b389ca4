/*
 * Models one sliding-window device as nullable service objects that receive defaults at
 * construction and are merged in place from a newer copy. The constructor seeds device info and
 * six scenario actions, one per security trigger, each with a false flag, while the io info,
 * identify and control services start null. update walks the same fields and forwards each
 * incoming service only to a local one that already exists.
 */
package com.lorvivik.protect.datamodel.dto.devices

import com.lorvivik.protect.datamodel.dto.enums.SecurityScenarioTrigger
import com.lorvivik.protect.datamodel.dto.interfaces.Device
import com.lorvivik.protect.datamodel.dto.services.DeviceInfo
import com.lorvivik.protect.datamodel.dto.services.Identify
import com.lorvivik.protect.datamodel.dto.services.IoInfo
import com.lorvivik.protect.datamodel.dto.services.IoSlidingWindowControl
import com.lorvivik.protect.datamodel.dto.services.IoSlidingWindowSecurityScenarioAction
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class IoSlidingWindow : Device() {
    /**
     * Starts null and update never creates it, so it is filled only by assignment, for example
     * when the JSON adapter reads io_info.
     */
    var ioInfo: IoInfo? = null
    var identify: Identify? = null
    var slidingWindowControl: IoSlidingWindowControl? = null
    override var deviceInfo: DeviceInfo? = null
    var scenarioArmAction: IoSlidingWindowSecurityScenarioAction? = null
    var scenarioDisarmAction: IoSlidingWindowSecurityScenarioAction? = null
    var scenarioPartialAction: IoSlidingWindowSecurityScenarioAction? = null
    var scenarioAlarmAction: IoSlidingWindowSecurityScenarioAction? = null
    var scenarioSmokeAlarmAction: IoSlidingWindowSecurityScenarioAction? = null
    var scenarioSosAlarmAction: IoSlidingWindowSecurityScenarioAction? = null

    /**
     * Runs on every construction, including inside the JSON adapter, so keys missing from input
     * keep these defaults.
     */
    init {
        deviceInfo = DeviceInfo(
            installationDate = 0,
            deviceDefinitionId = "IoSlidingWindow",
            fwVersion = "1.20.0",
        )
        // Each trigger gets its own action instance, so changing one scenario never alters
        // another.
        scenarioArmAction =
            IoSlidingWindowSecurityScenarioAction(SecurityScenarioTrigger.Arm, false)
        scenarioDisarmAction =
            IoSlidingWindowSecurityScenarioAction(SecurityScenarioTrigger.Disarm, false)
        scenarioPartialAction =
            IoSlidingWindowSecurityScenarioAction(SecurityScenarioTrigger.Partial, false)
        scenarioAlarmAction =
            IoSlidingWindowSecurityScenarioAction(SecurityScenarioTrigger.Alarm, false)
        scenarioSmokeAlarmAction =
            IoSlidingWindowSecurityScenarioAction(SecurityScenarioTrigger.Smoke, false)
        scenarioSosAlarmAction =
            IoSlidingWindowSecurityScenarioAction(SecurityScenarioTrigger.Sos, false)
    }

    /**
     * Merges in place and returns this for chaining; a null local service skips its step, while a
     * null argument still passes null counterparts to every non-null local service, whose own
     * update decides what that means.
     */
    fun update(slidingWindow: IoSlidingWindow?): IoSlidingWindow {
        deviceInfo?.update(slidingWindow?.deviceInfo)
        ioInfo?.update(slidingWindow?.ioInfo)
        identify?.update(slidingWindow?.identify)
        slidingWindowControl?.update(slidingWindow?.slidingWindowControl)
        scenarioArmAction?.update(slidingWindow?.scenarioArmAction)
        scenarioDisarmAction?.update(slidingWindow?.scenarioDisarmAction)
        scenarioPartialAction?.update(slidingWindow?.scenarioPartialAction)
        scenarioAlarmAction?.update(slidingWindow?.scenarioAlarmAction)
        scenarioSmokeAlarmAction?.update(slidingWindow?.scenarioSmokeAlarmAction)
        scenarioSosAlarmAction?.update(slidingWindow?.scenarioSosAlarmAction)
        return this
    }

    companion object
}
