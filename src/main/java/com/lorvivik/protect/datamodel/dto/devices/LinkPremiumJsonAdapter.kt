/*
 * Converts a LinkPremium object to and from a JSON object through Moshi, with one JSON key per
 * property. The constructor asks the given Moshi for one sub-adapter per property type, once. Both
 * directions reuse those sub-adapters, and several of them serve more than one key. On reading,
 * fromJson matches each key against the options table by position and decodes its value into a
 * local, paired with a flag recording that the key was present. Only after the closing brace does
 * it copy the flagged values into a fresh LinkPremium. On writing, toJson emits all 39 keys in the
 * same order as that table.
 */
package com.lorvivik.protect.datamodel.dto.devices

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
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Holds no state besides the options table and the sub-adapters built in the constructor, so one
 * instance can be reused for any number of reads and writes. Every sub-adapter is requested from
 * the Moshi passed in, so that Moshi must be able to supply adapters for all the imported service
 * types.
 */
public class LinkPremiumJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LinkPremium>() {
    /**
     * The position of each name here is the number selectName returns for it, and the branches in
     * fromJson are keyed by those numbers, from device_info at 0 to scenario_sos_alarm at 38.
     * Inserting, removing or reordering a name without renumbering every later branch would route
     * values into the wrong property. For example, a name added before wifi would make wifi arrive
     * as 3 and be decoded by the battery adapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("device_info",
        "security_level", "wifi", "battery", "battery_cell", "site_info", "gsm", "sim_card",
        "bluetooth", "mqtt", "reset", "calendar", "device_compatible", "device_installed", "cloud",
        "time", "codes", "alarm_cycle", "ota_downloader", "keypad_brute_force_protection",
        "power_supply", "tamper_alarm", "accelerometer", "logs_over_mqtt", "logs_over_uart",
        "automation_scan", "scenario_arm", "scenario_disarm", "scenario_partial", "scenario_alarm",
        "device_uninstall", "io_key2w_sharing", "io_controller", "sp_radio_logs", "system_led",
        "network_led", "jamming", "scenario_smoke_alarm", "scenario_sos_alarm")

    private val deviceInfoAdapter: JsonAdapter<DeviceInfo> =
        moshi.adapter(DeviceInfo::class.java, emptySet(), "deviceInfo")

    private val securityLevelAdapter: JsonAdapter<SecurityLevel> =
        moshi.adapter(SecurityLevel::class.java, emptySet(), "securityLevel")

    private val wifiAdapter: JsonAdapter<Wifi> =
        moshi.adapter(Wifi::class.java, emptySet(), "wifi")

    /**
     * Shared by the battery and battery_cell keys, since both properties hold a Battery; the label
     * passed as the third argument only names the first of them.
     */
    private val batteryAdapter: JsonAdapter<Battery> =
        moshi.adapter(Battery::class.java, emptySet(), "battery")

    private val siteInfoAdapter: JsonAdapter<SiteInfo> =
        moshi.adapter(SiteInfo::class.java, emptySet(), "siteInfo")

    private val gsmAdapter: JsonAdapter<Gsm> =
        moshi.adapter(Gsm::class.java, emptySet(), "gsm")

    private val simCardAdapter: JsonAdapter<SimCard> =
        moshi.adapter(SimCard::class.java, emptySet(), "simCard")

    private val bluetoothAdapter: JsonAdapter<Bluetooth> =
        moshi.adapter(Bluetooth::class.java, emptySet(), "bluetooth")

    private val mqttAdapter: JsonAdapter<Mqtt> =
        moshi.adapter(Mqtt::class.java, emptySet(), "mqtt")

    private val resetAdapter: JsonAdapter<Reset> =
        moshi.adapter(Reset::class.java, emptySet(), "reset")

    /**
     * Calendar, device_compatible, device_installed and codes are JSON arrays, so their adapters
     * are built for List types through Types.newParameterizedType rather than for the element
     * class alone.
     */
    private val calendarAdapter: JsonAdapter<List<Calendar>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Calendar::class.java),
            emptySet(), "calendar")

    private val deviceCompatibleAdapter: JsonAdapter<List<DeviceCompatible>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            DeviceCompatible::class.java), emptySet(), "deviceCompatible")

    private val deviceInstalledAdapter: JsonAdapter<List<DeviceInstalled>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            DeviceInstalled::class.java), emptySet(), "deviceInstalled")

    private val cloudAdapter: JsonAdapter<Cloud> =
        moshi.adapter(Cloud::class.java, emptySet(), "cloud")

    private val timeAdapter: JsonAdapter<Time> =
        moshi.adapter(Time::class.java, emptySet(), "time")

    private val codesAdapter: JsonAdapter<List<Code>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Code::class.java), emptySet(),
            "codes")

    private val alarmCycleAdapter: JsonAdapter<AlarmCycle> =
        moshi.adapter(AlarmCycle::class.java, emptySet(), "alarmCycle")

    private val otaDownloaderAdapter: JsonAdapter<OtaDownloader> =
        moshi.adapter(OtaDownloader::class.java, emptySet(), "otaDownloader")

    /**
     * The property is keypadBruteForceProtection but the value type is BruteForceProtection, so
     * the adapter field is named after the property rather than the type.
     */
    private val keypadBruteForceProtectionAdapter: JsonAdapter<BruteForceProtection> =
        moshi.adapter(BruteForceProtection::class.java, emptySet(),
            "keypadBruteForceProtection")

    private val powerSupplyAdapter: JsonAdapter<PowerSupply> =
        moshi.adapter(PowerSupply::class.java, emptySet(), "powerSupply")

    /**
     * Tamper_alarm decodes into an AlarmConfig, which no other key here uses.
     */
    private val tamperAlarmAdapter: JsonAdapter<AlarmConfig> =
        moshi.adapter(AlarmConfig::class.java, emptySet(), "tamperAlarm")

    private val accelerometerAdapter: JsonAdapter<Accelerometer> =
        moshi.adapter(Accelerometer::class.java, emptySet(), "accelerometer")

    /**
     * One adapter serves logs_over_mqtt, logs_over_uart and sp_radio_logs, since all three
     * properties are LogConfiguration values; the label names only logsOverMqtt.
     */
    private val logConfigurationAdapter: JsonAdapter<LogConfiguration> =
        moshi.adapter(LogConfiguration::class.java, emptySet(), "logsOverMqtt")

    private val automationScanAdapter: JsonAdapter<AutomationScan> =
        moshi.adapter(AutomationScan::class.java, emptySet(), "automationScan")

    /**
     * Shared by all six scenario keys (arm, disarm, partial, alarm, smoke alarm and SOS alarm),
     * which all hold a SecurityScenario; the label names only scenarioArm.
     */
    private val securityScenarioAdapter: JsonAdapter<SecurityScenario> =
        moshi.adapter(SecurityScenario::class.java, emptySet(), "scenarioArm")

    private val deviceUninstallAdapter: JsonAdapter<DeviceUninstall> =
        moshi.adapter(DeviceUninstall::class.java, emptySet(), "deviceUninstall")

    /**
     * The label spells ioKey2WSharing with a capital W, matching the LinkPremium property, while
     * the adapter field and the type keep a lower-case w.
     */
    private val ioKey2wSharingAdapter: JsonAdapter<IoKey2wSharing> =
        moshi.adapter(IoKey2wSharing::class.java, emptySet(), "ioKey2WSharing")

    private val ioControllerAdapter: JsonAdapter<IoController> =
        moshi.adapter(IoController::class.java, emptySet(), "ioController")

    /**
     * Serves both system_led and network_led, which hold Led values, under the single label
     * systemLed.
     */
    private val ledAdapter: JsonAdapter<Led> =
        moshi.adapter(Led::class.java, emptySet(), "systemLed")

    private val jammingAdapter: JsonAdapter<Jamming> =
        moshi.adapter(Jamming::class.java, emptySet(), "jamming")

    /**
     * The capacity 33 is exactly the length of the text built: "GeneratedJsonAdapter(" is 21
     * characters, "LinkPremium" 11 and the closing parenthesis 1, so the builder never grows.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(")
        append("LinkPremium")
        append(')')
    }

    /**
     * Reads one JSON object and returns a new LinkPremium. Keys may arrive in any order, and keys
     * not in the options table are skipped. A key that appears twice is decoded twice, and the
     * later value overwrites the earlier one because each branch assigns unconditionally. Any
     * exception from the reader or a sub-adapter propagates and leaves no partly built LinkPremium
     * behind.
     */
    override fun fromJson(reader: JsonReader): LinkPremium {
        // Each property gets a nullable local plus a Set flag. The local alone cannot tell an
        // absent key from a key whose value decoded to null, and the flag lets absent keys leave
        // LinkPremium's own default in place.
        var deviceInfo: DeviceInfo? = null
        var deviceInfoSet = false
        var securityLevel: SecurityLevel? = null
        var securityLevelSet = false
        var wifi: Wifi? = null
        var wifiSet = false
        var battery: Battery? = null
        var batterySet = false
        var batteryCell: Battery? = null
        var batteryCellSet = false
        var siteInfo: SiteInfo? = null
        var siteInfoSet = false
        var gsm: Gsm? = null
        var gsmSet = false
        var simCard: SimCard? = null
        var simCardSet = false
        var bluetooth: Bluetooth? = null
        var bluetoothSet = false
        var mqtt: Mqtt? = null
        var mqttSet = false
        var reset: Reset? = null
        var resetSet = false
        var calendar: List<Calendar>? = null
        var calendarSet = false
        var deviceCompatible: List<DeviceCompatible>? = null
        var deviceCompatibleSet = false
        var deviceInstalled: List<DeviceInstalled>? = null
        var deviceInstalledSet = false
        var cloud: Cloud? = null
        var cloudSet = false
        var time: Time? = null
        var timeSet = false
        var codes: List<Code>? = null
        var codesSet = false
        var alarmCycle: AlarmCycle? = null
        var alarmCycleSet = false
        var otaDownloader: OtaDownloader? = null
        var otaDownloaderSet = false
        var keypadBruteForceProtection: BruteForceProtection? = null
        var keypadBruteForceProtectionSet = false
        var powerSupply: PowerSupply? = null
        var powerSupplySet = false
        var tamperAlarm: AlarmConfig? = null
        var tamperAlarmSet = false
        var accelerometer: Accelerometer? = null
        var accelerometerSet = false
        var logsOverMqtt: LogConfiguration? = null
        var logsOverMqttSet = false
        var logsOverUart: LogConfiguration? = null
        var logsOverUartSet = false
        var automationScan: AutomationScan? = null
        var automationScanSet = false
        var scenarioArm: SecurityScenario? = null
        var scenarioArmSet = false
        var scenarioDisarm: SecurityScenario? = null
        var scenarioDisarmSet = false
        var scenarioPartial: SecurityScenario? = null
        var scenarioPartialSet = false
        var scenarioAlarm: SecurityScenario? = null
        var scenarioAlarmSet = false
        var deviceUninstall: DeviceUninstall? = null
        var deviceUninstallSet = false
        var ioKey2WSharing: IoKey2wSharing? = null
        var ioKey2WSharingSet = false
        var ioController: IoController? = null
        var ioControllerSet = false
        var spRadioLogs: LogConfiguration? = null
        var spRadioLogsSet = false
        var systemLed: Led? = null
        var systemLedSet = false
        var networkLed: Led? = null
        var networkLedSet = false
        var jamming: Jamming? = null
        var jammingSet = false
        var scenarioSmokeAlarm: SecurityScenario? = null
        var scenarioSmokeAlarmSet = false
        var scenarioSosAlarm: SecurityScenario? = null
        var scenarioSosAlarmSet = false
        // The reader must be positioned at the start of an object; beginObject fails on any other
        // token, so a JSON array or primitive at the top level is rejected before any property is
        // read.
        reader.beginObject()
        // Loops once per name/value pair, and each branch below must consume exactly one value so
        // that the next iteration sees a name again.
        while (reader.hasNext()) {
            // SelectName compares the next name against the prepared options. It returns that
            // name's position, or -1 without consuming the name when it is not in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unmatched name and its value have to be consumed; skipping only the
                    // name would leave the value to be read as the next key.
                    reader.skipValue()
                }
                // A matched name has already been consumed by selectName, so each branch only
                // decodes the value that follows.
                0 -> {
                    deviceInfo = deviceInfoAdapter.fromJson(reader)
                    deviceInfoSet = true
                }
                1 -> {
                    securityLevel = securityLevelAdapter.fromJson(reader)
                    securityLevelSet = true
                }
                2 -> {
                    wifi = wifiAdapter.fromJson(reader)
                    wifiSet = true
                }
                3 -> {
                    battery = batteryAdapter.fromJson(reader)
                    batterySet = true
                }
                // Battery_cell reuses the battery adapter, but stores into its own local and flag,
                // so the two keys never overwrite each other.
                4 -> {
                    batteryCell = batteryAdapter.fromJson(reader)
                    batteryCellSet = true
                }
                5 -> {
                    siteInfo = siteInfoAdapter.fromJson(reader)
                    siteInfoSet = true
                }
                6 -> {
                    gsm = gsmAdapter.fromJson(reader)
                    gsmSet = true
                }
                7 -> {
                    simCard = simCardAdapter.fromJson(reader)
                    simCardSet = true
                }
                8 -> {
                    bluetooth = bluetoothAdapter.fromJson(reader)
                    bluetoothSet = true
                }
                9 -> {
                    mqtt = mqttAdapter.fromJson(reader)
                    mqttSet = true
                }
                10 -> {
                    reset = resetAdapter.fromJson(reader)
                    resetSet = true
                }
                11 -> {
                    calendar = calendarAdapter.fromJson(reader)
                    calendarSet = true
                }
                12 -> {
                    deviceCompatible = deviceCompatibleAdapter.fromJson(reader)
                    deviceCompatibleSet = true
                }
                13 -> {
                    deviceInstalled = deviceInstalledAdapter.fromJson(reader)
                    deviceInstalledSet = true
                }
                14 -> {
                    cloud = cloudAdapter.fromJson(reader)
                    cloudSet = true
                }
                15 -> {
                    time = timeAdapter.fromJson(reader)
                    timeSet = true
                }
                16 -> {
                    codes = codesAdapter.fromJson(reader)
                    codesSet = true
                }
                17 -> {
                    alarmCycle = alarmCycleAdapter.fromJson(reader)
                    alarmCycleSet = true
                }
                18 -> {
                    otaDownloader = otaDownloaderAdapter.fromJson(reader)
                    otaDownloaderSet = true
                }
                19 -> {
                    keypadBruteForceProtection = keypadBruteForceProtectionAdapter.fromJson(reader)
                    keypadBruteForceProtectionSet = true
                }
                20 -> {
                    powerSupply = powerSupplyAdapter.fromJson(reader)
                    powerSupplySet = true
                }
                21 -> {
                    tamperAlarm = tamperAlarmAdapter.fromJson(reader)
                    tamperAlarmSet = true
                }
                22 -> {
                    accelerometer = accelerometerAdapter.fromJson(reader)
                    accelerometerSet = true
                }
                23 -> {
                    logsOverMqtt = logConfigurationAdapter.fromJson(reader)
                    logsOverMqttSet = true
                }
                24 -> {
                    // Logs_over_uart goes through the same LogConfiguration adapter as
                    // logs_over_mqtt and sp_radio_logs; only the target local differs.
                    logsOverUart = logConfigurationAdapter.fromJson(reader)
                    logsOverUartSet = true
                }
                25 -> {
                    automationScan = automationScanAdapter.fromJson(reader)
                    automationScanSet = true
                }
                26 -> {
                    scenarioArm = securityScenarioAdapter.fromJson(reader)
                    scenarioArmSet = true
                }
                27 -> {
                    scenarioDisarm = securityScenarioAdapter.fromJson(reader)
                    scenarioDisarmSet = true
                }
                28 -> {
                    scenarioPartial = securityScenarioAdapter.fromJson(reader)
                    scenarioPartialSet = true
                }
                29 -> {
                    scenarioAlarm = securityScenarioAdapter.fromJson(reader)
                    scenarioAlarmSet = true
                }
                30 -> {
                    deviceUninstall = deviceUninstallAdapter.fromJson(reader)
                    deviceUninstallSet = true
                }
                31 -> {
                    ioKey2WSharing = ioKey2wSharingAdapter.fromJson(reader)
                    ioKey2WSharingSet = true
                }
                32 -> {
                    ioController = ioControllerAdapter.fromJson(reader)
                    ioControllerSet = true
                }
                33 -> {
                    // The third LogConfiguration key; its branch number 33 matches sp_radio_logs'
                    // position in the options table.
                    spRadioLogs = logConfigurationAdapter.fromJson(reader)
                    spRadioLogsSet = true
                }
                34 -> {
                    systemLed = ledAdapter.fromJson(reader)
                    systemLedSet = true
                }
                35 -> {
                    networkLed = ledAdapter.fromJson(reader)
                    networkLedSet = true
                }
                36 -> {
                    jamming = jammingAdapter.fromJson(reader)
                    jammingSet = true
                }
                37 -> {
                    scenarioSmokeAlarm = securityScenarioAdapter.fromJson(reader)
                    scenarioSmokeAlarmSet = true
                }
                38 -> {
                    scenarioSosAlarm = securityScenarioAdapter.fromJson(reader)
                    // The last index, 38, belongs to scenario_sos_alarm. The options table has 39
                    // names, so selectName only returns -1 through 38 and the empty else branch is
                    // never taken.
                    scenarioSosAlarmSet = true
                }
                else -> {}
            }
        }
        // Consumes the closing brace; it fails if the loop has stopped anywhere but at the end of
        // the object.
        reader.endObject()
        // LinkPremium must have a no-argument constructor and settable properties. Properties
        // whose keys were absent keep whatever that constructor gives them, while present keys
        // overwrite the defaults even with null. For example, a document holding only "wifi": null
        // yields a LinkPremium whose wifi is null and whose other 38 properties keep their
        // constructor defaults.
        return LinkPremium().apply {
            if (deviceInfoSet) this.deviceInfo = deviceInfo
            if (securityLevelSet) this.securityLevel = securityLevel
            if (wifiSet) this.wifi = wifi
            if (batterySet) this.battery = battery
            if (batteryCellSet) this.batteryCell = batteryCell
            if (siteInfoSet) this.siteInfo = siteInfo
            if (gsmSet) this.gsm = gsm
            if (simCardSet) this.simCard = simCard
            if (bluetoothSet) this.bluetooth = bluetooth
            if (mqttSet) this.mqtt = mqtt
            if (resetSet) this.reset = reset
            if (calendarSet) this.calendar = calendar
            if (deviceCompatibleSet) this.deviceCompatible = deviceCompatible
            if (deviceInstalledSet) this.deviceInstalled = deviceInstalled
            if (cloudSet) this.cloud = cloud
            if (timeSet) this.time = time
            if (codesSet) this.codes = codes
            if (alarmCycleSet) this.alarmCycle = alarmCycle
            if (otaDownloaderSet) this.otaDownloader = otaDownloader
            // The one assignment split over two lines; it follows the same flag check as every
            // other property.
            if (keypadBruteForceProtectionSet)
                this.keypadBruteForceProtection = keypadBruteForceProtection
            if (powerSupplySet) this.powerSupply = powerSupply
            if (tamperAlarmSet) this.tamperAlarm = tamperAlarm
            if (accelerometerSet) this.accelerometer = accelerometer
            if (logsOverMqttSet) this.logsOverMqtt = logsOverMqtt
            if (logsOverUartSet) this.logsOverUart = logsOverUart
            if (automationScanSet) this.automationScan = automationScan
            if (scenarioArmSet) this.scenarioArm = scenarioArm
            if (scenarioDisarmSet) this.scenarioDisarm = scenarioDisarm
            if (scenarioPartialSet) this.scenarioPartial = scenarioPartial
            if (scenarioAlarmSet) this.scenarioAlarm = scenarioAlarm
            if (deviceUninstallSet) this.deviceUninstall = deviceUninstall
            if (ioKey2WSharingSet) this.ioKey2WSharing = ioKey2WSharing
            if (ioControllerSet) this.ioController = ioController
            if (spRadioLogsSet) this.spRadioLogs = spRadioLogs
            if (systemLedSet) this.systemLed = systemLed
            if (networkLedSet) this.networkLed = networkLed
            if (jammingSet) this.jamming = jamming
            if (scenarioSmokeAlarmSet) this.scenarioSmokeAlarm = scenarioSmokeAlarm
            if (scenarioSosAlarmSet) this.scenarioSosAlarm = scenarioSosAlarm
        }
    }

    /**
     * Writes every one of the 39 keys for the given LinkPremium, always in the options-table
     * order, so the output never depends on which keys the object was read from. A null property
     * is still preceded by its name and handed to its adapter as is.
     */
    override fun toJson(writer: JsonWriter, value_: LinkPremium?) {
        // The value itself may not be null: this adapter throws rather than writing a JSON null.
        // The message points callers to nullSafe for nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // BeginObject here and endObject at the end must stay paired, and every name call must be
        // followed by exactly one value written by a sub-adapter, or the writer rejects the next
        // name.
        writer.beginObject()
        writer.name("device_info")
        deviceInfoAdapter.toJson(writer, value_.deviceInfo)
        writer.name("security_level")
        securityLevelAdapter.toJson(writer, value_.securityLevel)
        writer.name("wifi")
        wifiAdapter.toJson(writer, value_.wifi)
        writer.name("battery")
        batteryAdapter.toJson(writer, value_.battery)
        // Battery and batteryCell are written through the same battery adapter under their
        // separate names, mirroring branches 3 and 4 of fromJson.
        writer.name("battery_cell")
        batteryAdapter.toJson(writer, value_.batteryCell)
        writer.name("site_info")
        siteInfoAdapter.toJson(writer, value_.siteInfo)
        writer.name("gsm")
        gsmAdapter.toJson(writer, value_.gsm)
        writer.name("sim_card")
        simCardAdapter.toJson(writer, value_.simCard)
        writer.name("bluetooth")
        bluetoothAdapter.toJson(writer, value_.bluetooth)
        writer.name("mqtt")
        mqttAdapter.toJson(writer, value_.mqtt)
        writer.name("reset")
        resetAdapter.toJson(writer, value_.reset)
        writer.name("calendar")
        calendarAdapter.toJson(writer, value_.calendar)
        writer.name("device_compatible")
        deviceCompatibleAdapter.toJson(writer, value_.deviceCompatible)
        writer.name("device_installed")
        deviceInstalledAdapter.toJson(writer, value_.deviceInstalled)
        writer.name("cloud")
        cloudAdapter.toJson(writer, value_.cloud)
        writer.name("time")
        timeAdapter.toJson(writer, value_.time)
        writer.name("codes")
        codesAdapter.toJson(writer, value_.codes)
        writer.name("alarm_cycle")
        alarmCycleAdapter.toJson(writer, value_.alarmCycle)
        writer.name("ota_downloader")
        otaDownloaderAdapter.toJson(writer, value_.otaDownloader)
        writer.name("keypad_brute_force_protection")
        keypadBruteForceProtectionAdapter.toJson(writer, value_.keypadBruteForceProtection)
        writer.name("power_supply")
        powerSupplyAdapter.toJson(writer, value_.powerSupply)
        writer.name("tamper_alarm")
        tamperAlarmAdapter.toJson(writer, value_.tamperAlarm)
        writer.name("accelerometer")
        accelerometerAdapter.toJson(writer, value_.accelerometer)
        // The three log configuration keys are written through one shared adapter and appear at
        // positions 23, 24 and 33, the same places they hold in the options table.
        writer.name("logs_over_mqtt")
        logConfigurationAdapter.toJson(writer, value_.logsOverMqtt)
        writer.name("logs_over_uart")
        logConfigurationAdapter.toJson(writer, value_.logsOverUart)
        writer.name("automation_scan")
        automationScanAdapter.toJson(writer, value_.automationScan)
        writer.name("scenario_arm")
        securityScenarioAdapter.toJson(writer, value_.scenarioArm)
        writer.name("scenario_disarm")
        securityScenarioAdapter.toJson(writer, value_.scenarioDisarm)
        writer.name("scenario_partial")
        securityScenarioAdapter.toJson(writer, value_.scenarioPartial)
        writer.name("scenario_alarm")
        securityScenarioAdapter.toJson(writer, value_.scenarioAlarm)
        writer.name("device_uninstall")
        deviceUninstallAdapter.toJson(writer, value_.deviceUninstall)
        writer.name("io_key2w_sharing")
        ioKey2wSharingAdapter.toJson(writer, value_.ioKey2WSharing)
        writer.name("io_controller")
        ioControllerAdapter.toJson(writer, value_.ioController)
        writer.name("sp_radio_logs")
        logConfigurationAdapter.toJson(writer, value_.spRadioLogs)
        writer.name("system_led")
        ledAdapter.toJson(writer, value_.systemLed)
        writer.name("network_led")
        ledAdapter.toJson(writer, value_.networkLed)
        writer.name("jamming")
        jammingAdapter.toJson(writer, value_.jamming)
        writer.name("scenario_smoke_alarm")
        securityScenarioAdapter.toJson(writer, value_.scenarioSmokeAlarm)
        writer.name("scenario_sos_alarm")
        // The last name written is scenario_sos_alarm, the last entry of the options table, so
        // both directions cover the same 39 keys.
        securityScenarioAdapter.toJson(writer, value_.scenarioSosAlarm)
        // Closes the object opened at the start. The writer's own settings decide whether names
        // written with null values actually appear in the output.
        writer.endObject()
    }
}
