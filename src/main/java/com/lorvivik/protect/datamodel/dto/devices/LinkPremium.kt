/*
 * Holds one Moshi-serialisable device model with a nullable field per device service, many of them
 * preset to default configurations, and an update method that merges another instance into this
 * one. In update, object services delegate to their own update with the matching service of the
 * incoming device, while list services are swapped for the incoming list. The receiver side uses
 * safe calls, so an object service that is null here stays null even when the incoming device
 * carries it; list services have no such guard. update mutates this instance and returns it, so a
 * merge can be chained or assigned.
 */
package com.lorvivik.protect.datamodel.dto.devices

import com.lorvivik.protect.datamodel.dto.enums.AlarmAction
import com.lorvivik.protect.datamodel.dto.enums.GsmTechnology
import com.lorvivik.protect.datamodel.dto.enums.IoKey2WAction
import com.lorvivik.protect.datamodel.dto.enums.IoKey2WStatus
import com.lorvivik.protect.datamodel.dto.enums.SecurityScenarioTrigger
import com.lorvivik.protect.datamodel.dto.enums.StatusRemoveDevice
import com.lorvivik.protect.datamodel.dto.interfaces.Device
import com.lorvivik.protect.datamodel.dto.services.Accelerometer
import com.lorvivik.protect.datamodel.dto.services.AlarmConfig
import com.lorvivik.protect.datamodel.dto.services.AlarmCycle
import com.lorvivik.protect.datamodel.dto.services.AutomationScan
import com.lorvivik.protect.datamodel.dto.services.Battery
import com.lorvivik.protect.datamodel.dto.services.Bluetooth
import com.lorvivik.protect.datamodel.dto.services.BruteForceProtection
import com.lorvivik.protect.datamodel.dto.services.Calendar
import com.lorvivik.protect.datamodel.dto.services.Cloud
import com.lorvivik.protect.datamodel.dto.services.Code
import com.lorvivik.protect.datamodel.dto.services.DeviceCompatible
import com.lorvivik.protect.datamodel.dto.services.DeviceInfo
import com.lorvivik.protect.datamodel.dto.services.DeviceInstalled
import com.lorvivik.protect.datamodel.dto.services.DeviceUninstall
import com.lorvivik.protect.datamodel.dto.services.Gsm
import com.lorvivik.protect.datamodel.dto.services.IoController
import com.lorvivik.protect.datamodel.dto.services.IoKey2wSharing
import com.lorvivik.protect.datamodel.dto.services.Jamming
import com.lorvivik.protect.datamodel.dto.services.Led
import com.lorvivik.protect.datamodel.dto.services.LogConfiguration
import com.lorvivik.protect.datamodel.dto.services.Mqtt
import com.lorvivik.protect.datamodel.dto.services.OtaDownloader
import com.lorvivik.protect.datamodel.dto.services.PowerSupply
import com.lorvivik.protect.datamodel.dto.services.Reset
import com.lorvivik.protect.datamodel.dto.services.SecurityLevel
import com.lorvivik.protect.datamodel.dto.services.SecurityScenario
import com.lorvivik.protect.datamodel.dto.services.SimCard
import com.lorvivik.protect.datamodel.dto.services.SiteInfo
import com.lorvivik.protect.datamodel.dto.services.Time
import com.lorvivik.protect.datamodel.dto.services.Wifi
import com.squareup.moshi.JsonClass

/**
 * Moshi builds the JSON adapter from these properties, so renaming a property changes the JSON key
 * it reads and writes.
 */
@JsonClass(generateAdapter = true)
class LinkPremium : Device() {

    // Merges the services of the given device into this one; lists are replaced only when present
    fun update(update: LinkPremium?) = this.also {
        // update?.x evaluates to null when no update is passed, so every service's update is
        // called with null in that case and the outcome depends on that service's own handling of
        // null.
        deviceInfo?.update(update?.deviceInfo)
        securityLevel?.update(update?.securityLevel)
        wifi?.update(update?.wifi)
        battery?.update(update?.battery)
        // batteryCell has the same type as battery but merges only from the incoming batteryCell,
        // never from battery.
        batteryCell?.update(update?.batteryCell)
        siteInfo?.update(update?.siteInfo)
        gsm?.update(update?.gsm)
        simCard?.update(update?.simCard)
        bluetooth?.update(update?.bluetooth)
        mqtt?.update(update?.mqtt)
        reset?.update(update?.reset)
        // The incoming list is assigned by reference even when this calendar is null, so an empty
        // incoming list clears the entries while a null one keeps them; for example, current [a,
        // b] with incoming [] ends as [], with incoming null it stays [a, b].
        update?.calendar?.let { calendar = it }
        update?.deviceCompatible?.let { deviceCompatible = it }
        update?.deviceInstalled?.let { deviceInstalled = it }
        cloud?.update(update?.cloud)
        time?.update(update?.time)
        // codes follows the same replace-if-present rule as the other lists, so single codes
        // cannot be merged, only the whole list swapped.
        update?.codes?.let { codes = it }
        alarmCycle?.update(update?.alarmCycle)
        otaDownloader?.update(update?.otaDownloader)
        keypadBruteForceProtection?.update(update?.keypadBruteForceProtection)
        powerSupply?.update(update?.powerSupply)
        tamperAlarm?.update(update?.tamperAlarm)
        accelerometer?.update(update?.accelerometer)
        // logsOverMqtt, logsOverUart and spRadioLogs share the LogConfiguration type; each merges
        // only from its own counterpart.
        logsOverMqtt?.update(update?.logsOverMqtt)
        logsOverUart?.update(update?.logsOverUart)
        automationScan?.update(update?.automationScan)
        scenarioArm?.update(update?.scenarioArm)
        scenarioDisarm?.update(update?.scenarioDisarm)
        scenarioPartial?.update(update?.scenarioPartial)
        scenarioAlarm?.update(update?.scenarioAlarm)
        deviceUninstall?.update(update?.deviceUninstall)
        ioKey2WSharing?.update(update?.ioKey2WSharing)
        ioController?.update(update?.ioController)
        spRadioLogs?.update(update?.spRadioLogs)
        systemLed?.update(update?.systemLed)
        networkLed?.update(update?.networkLed)
        jamming?.update(update?.jamming)
        scenarioSmokeAlarm?.update(update?.scenarioSmokeAlarm)
        scenarioSosAlarm?.update(update?.scenarioSosAlarm)
    }

    /**
     * Fields from here to logsOverUart have no initial value, so a fresh instance has them null
     * and update skips the object ones until they are set directly or read from JSON.
     */
    var automationScan: AutomationScan? = null
    var securityLevel: SecurityLevel? = null
    var wifi: Wifi? = null
    var battery: Battery? = null
    var batteryCell: Battery? = null
    var siteInfo: SiteInfo? = null
    var simCard: SimCard? = null
    var bluetooth: Bluetooth? = null
    var reset: Reset? = null
    var calendar: List<Calendar>? = null
    var deviceCompatible: List<DeviceCompatible>? = null
    var deviceInstalled: List<DeviceInstalled>? = null
    var cloud: Cloud? = null
    var codes: List<Code>? = null
    var alarmCycle: AlarmCycle? = null
    var keypadBruteForceProtection: BruteForceProtection? = null
    var powerSupply: PowerSupply? = null
    var logsOverUart: LogConfiguration? = null
    /**
     * Overrides the Device property with an instance that identifies this model by its definition
     * id, with installation date 0.
     */
    override var deviceInfo: DeviceInfo? = DeviceInfo(deviceDefinitionId = "LinkPremium", installationDate = 0, dmVersion = "1.20.0")
    var gsm: Gsm? = Gsm(preferredGsmTechnology = GsmTechnology.GTLteM)
    var mqtt: Mqtt? = Mqtt(lastOnline = 0, lastOffline = 0)
    var time: Time? = Time(0,0,0,0)
    var otaDownloader: OtaDownloader? = OtaDownloader(lastRequest = 0)
    /**
     * Pre-alarm durations start at 0 and all three alarm durations are equal; only the armed state
     * escalates with SoundThenSiren, while disarmed and partial use Sound.
     */
    var tamperAlarm: AlarmConfig? = AlarmConfig(
            disarmedPreAlarmDuration = 0,
            armedPreAlarmDuration = 0,
            partialPreAlarmDuration = 0,
            disarmedAlarmDuration = 180000,
            armedAlarmDuration = 180000,
            partialAlarmDuration = 180000,
            disarmedAlarmAction = AlarmAction.Sound,
            armedAlarmAction = AlarmAction.SoundThenSiren,
            partialAlarmAction = AlarmAction.Sound,
            disarmedIsSirenOnUserReq = false,
            armedIsSirenOnUserReq = false,
            partialIsSirenOnUserReq = false
    )
    var accelerometer: Accelerometer? = Accelerometer(
            isEnabled = true,
            sensitivity = 10,
            detectionDuration = 0
    )
    /**
     * Log forwarding starts disabled with the domain list set to "*".
     */
    var logsOverMqtt: LogConfiguration? = LogConfiguration(enable = false, domainList = "*")
    /**
     * Each scenario field is bound to one trigger and starts disabled; update merges each field
     * only with the same field of the incoming device, so triggers are never crossed.
     */
    var scenarioArm: SecurityScenario? = SecurityScenario(SecurityScenarioTrigger.Arm, isEnabled = false)
    var scenarioDisarm: SecurityScenario? = SecurityScenario(SecurityScenarioTrigger.Disarm, isEnabled = false)
    var scenarioPartial: SecurityScenario? = SecurityScenario(SecurityScenarioTrigger.Partial, isEnabled = false)
    var scenarioAlarm: SecurityScenario? = SecurityScenario(SecurityScenarioTrigger.Alarm, isEnabled = false)
    /**
     * Uninstall starts with no request and status None, and update may move it on from there.
     */
    var deviceUninstall: DeviceUninstall? = DeviceUninstall(requestUninstall = false, status = StatusRemoveDevice.None)
    /**
     * Key sharing starts idle with action and status None.
     */
    var ioKey2WSharing: IoKey2wSharing? = IoKey2wSharing(timeout = 300000, action = IoKey2WAction.None, status = IoKey2WStatus.None)
    var ioController: IoController? = IoController(lastRecoveryDate = 0)
    var spRadioLogs: LogConfiguration? = LogConfiguration(enable = false, domainList = "*")
    /**
     * systemLed and networkLed are separate Led instances, so toggling one leaves the other
     * unchanged.
     */
    var systemLed: Led? = Led(isEnabled = true)
    var networkLed: Led? = Led(isEnabled = true)
    /**
     * Jamming detection starts enabled with a negative threshold value.
     */
    var jamming: Jamming? = Jamming(isEnabled = true, jammingThreshold = -70)

    /**
     * The smoke and SOS scenarios are also merged, as the last two steps of update.
     */
    var scenarioSmokeAlarm: SecurityScenario? = SecurityScenario(SecurityScenarioTrigger.Smoke, isEnabled = false)
    var scenarioSosAlarm: SecurityScenario? = SecurityScenario(SecurityScenarioTrigger.Sos, isEnabled = false)

    /**
     * The empty companion object lets extension functions be declared on LinkPremium.Companion and
     * called as LinkPremium.name().
     */
    companion object
}
