/*
 * Wraps a Z-Wave configuration device, built from a JSON object through Device, as read-only flags
 * plus command builders. Four flags read named states and count only the exact value "enabled" as
 * true. Each of five settings (slide function, low battery threshold, press report, touch sound,
 * touch vibration) has refresh, reset and set commands. The get methods only build a Command from
 * DeviceCommandUtils, while the apply methods build the same command and pass it to
 * applyWithCommand with a label and a force flag. No device state is derived from any command
 * list.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * The JSON object goes unchanged to the Device constructor, so any parsing of the device and its
 * states happens there.
 */
class ZWaveConfiguration(json: JSONObject) : Device(json) {
    /**
     * The safe call gives null when the state is missing, and null never equals "enabled", so a
     * missing state reads as false, the same as "disabled" or any other value. The three flags
     * below follow the same rule.
     */
    fun isButtonSlideFunctionEnabled(): Boolean =
        findStateWithName("core:ButtonSlideFunctionActivationState")?.value == "enabled"

    fun isReportSentOnPressingButtonEnabled(): Boolean =
        findStateWithName("core:ReportSentOnPressingButtonConfigurationState")?.value == "enabled"

    fun isTouchSoundEnabled(): Boolean =
        findStateWithName("core:TouchSoundActivationState")?.value == "enabled"

    fun isTouchVibrationEnabled(): Boolean =
        findStateWithName("core:TouchVibrationActivationState")?.value == "enabled"

    /**
     * These getters only build a Command and send nothing. They use the same DeviceCommandUtils
     * factories as the matching apply methods below, so a caller can inspect or batch the command
     * itself instead of applying it.
     */
    fun getRefreshButtonSlideFunctionActivation(): Command = DeviceCommandUtils.getCommandForRefreshSlideFunctionActivation()
    fun getRefreshLowBatteryThreshold(): Command = DeviceCommandUtils.getCommandForRefreshLowBatteryThreshold()
    fun getRefreshReportSentOnPressingButtonConfiguration(): Command = DeviceCommandUtils.getCommandForRefreshReportSentOnPressingButtonConfiguration()
    fun getRefreshTouchSoundActivation(): Command = DeviceCommandUtils.getCommandForRefreshTouchSoundActivation()
    fun getRefreshTouchVibrationActivation(): Command = DeviceCommandUtils.getCommandForRefreshTouchVibrationActivation()
    fun getResetButtonSlideFunctionActivation(): Command = DeviceCommandUtils.getCommandForResetButtonSlideFunctionActivation()
    fun getResetLowBatteryThreshold(): Command = DeviceCommandUtils.getCommandForResetLowBatteryThreshold()
    fun getResetReportSentOnPressingButtonConfiguration(): Command = DeviceCommandUtils.getCommandForResetReportSentOnPressingButtonConfigurationn()
    fun getResetTouchSoundActivation(): Command = DeviceCommandUtils.getCommandForResetTouchSoundActivation()
    fun getResetTouchVibrationActivation(): Command = DeviceCommandUtils.getCommandForResetTouchVibrationActivation()
    fun getSetButtonSlideFunctionActivation(enabled: Boolean): Command = DeviceCommandUtils.getCommandForSetButtonSlideFunctionActivation(enabled)
    /**
     * The range goes to the factory unchanged. This class does no bounds check, so any limit on
     * the threshold must come from DeviceCommandUtils or the device.
     */
    fun getSetLowBatteryThreshold(range: Int): Command = DeviceCommandUtils.getCommandForSetLowBatteryThreshold(range)
    fun getSetReportSentOnPressingButtonConfiguration(enabled: Boolean): Command = DeviceCommandUtils.getCommandForSetReportSentOnPressingButtonConfiguration(enabled)
    fun getSetTouchSoundActivation(enabled: Boolean): Command = DeviceCommandUtils.getCommandForSetTouchSoundActivation(enabled)
    fun getSetTouchVibrationActivation(enabled: Boolean): Command = DeviceCommandUtils.getCommandForSetTouchVibrationActivation(enabled)

    /**
     * Builds a fresh command on each call rather than reusing the getter's result, then hands it
     * to applyWithCommand with the label and force. Force defaults to false. The nullable String
     * is returned exactly as applyWithCommand gives it. Every apply method in this class follows
     * this pattern.
     */
    fun applyRefreshButtonSlideFunctionActivation(label: String, force: Boolean = false): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForRefreshSlideFunctionActivation(), label, force)

    fun applyRefreshLowBatteryThreshold(label: String, force: Boolean = false): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForRefreshLowBatteryThreshold(), label, force)

    fun applyRefreshReportSentOnPressingButtonConfiguration(label: String, force: Boolean = false): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForRefreshReportSentOnPressingButtonConfiguration(), label, force)

    fun applyRefreshTouchSoundActivation(label: String, force: Boolean = false): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForRefreshTouchSoundActivation(), label, force)

    fun applyRefreshTouchVibrationActivation(label: String, force: Boolean = false): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForRefreshTouchVibrationActivation(), label, force)

    fun applyResetButtonSlideFunctionActivation(label: String, force: Boolean = false): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForResetButtonSlideFunctionActivation(), label, force)

    fun applyResetLowBatteryThreshold(label: String, force: Boolean = false): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForResetLowBatteryThreshold(), label, force)

    fun applyResetReportSentOnPressingButtonConfiguration(label: String, force: Boolean = false): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForResetReportSentOnPressingButtonConfigurationn(), label, force)

    fun applyResetTouchSoundActivation(label: String, force: Boolean = false): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForResetTouchSoundActivation(), label, force)

    fun applytResetTouchVibrationActivation(label: String, force: Boolean = false): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForResetTouchVibrationActivation(), label, force)

    fun applySetButtonSlideFunctionActivation(enabled: Boolean, label: String, force: Boolean = false): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForSetButtonSlideFunctionActivation(enabled), label, force)

    /**
     * The threshold follows the same path as in getSetLowBatteryThreshold. Only the label and
     * force are added before the command is handed to applyWithCommand.
     */
    fun applySetLowBatteryThreshold(range: Int, label: String, force: Boolean = false): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForSetLowBatteryThreshold(range), label, force)

    fun applySetReportSentOnPressingButtonConfiguration(enabled: Boolean, label: String, force: Boolean = false): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForSetReportSentOnPressingButtonConfiguration(enabled), label, force)

    fun applySetTouchSoundActivation(enabled: Boolean, label: String, force: Boolean = false): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForSetTouchSoundActivation(enabled), label, force)

    fun applySetTouchVibrationActivation(enabled: Boolean, label: String, force: Boolean = false): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForSetTouchVibrationActivation(enabled), label, force)

    /**
     * Returns an empty list for every input, including an empty command list. Commands built for
     * this device therefore never yield expected DeviceState values from this class.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()
}
