/*
 * Exposes Z-Wave network management for a transceiver device: inclusion, exclusion, learn mode and
 * failed-node handling. Each operation comes in two layers: a getCommandFor method that asks
 * DeviceCommandUtils to build the Command, and an apply method that builds it the same way and
 * passes it, with a label and a force flag, to the inherited applyWithCommand. The apply method
 * returns that call's String? result, and the device derives no state of its own.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState

import org.json.JSONObject

class ZWaveTransceiver(json: JSONObject) : Device(json) {

    /**
     * Radio mode for inclusion and exclusion; the enum constant itself is handed to
     * DeviceCommandUtils, and value holds its lowercase text form.
     */
    enum class Mode(val value: String) {
        LOW("low"),
        NORMAL("normal"),
        WIDE("wide")
    }

    /**
     * Security level requested for inclusion; value cannot be found by lower-casing the constant
     * name, since NONE maps to none while CRC16, S0 and S2 keep their capitals.
     */
    enum class Security(val value: String) {
        NONE("none"),
        CRC16("CRC16"),
        S0("S0"),
        S2("S2")
    }

    /**
     * Learn-mode variants, accepted only by the learn methods, so a learn call cannot be given a
     * radio Mode.
     */
    enum class LearnMode(val value: String) {
        CLASSIC("classic"),
        INCLUSION("inclusion"),
        EXCLUSION("exclusion")
    }

    fun getCommandForStartExclusion(timeout: Int): Command =
        DeviceCommandUtils.getCommandForStartExclusion(timeout)

    fun getCommandForStartExclusionWithMode(timeout: Int, mode: Mode): Command =
        DeviceCommandUtils.getCommandForStartExclusionWithMode(timeout, mode)

    /**
     * Stop exclusion takes a timeout, while stop inclusion and stop learn take none; the value is
     * forwarded unchanged.
     */
    fun getCommandForStopExclusion(timeout: Int): Command =
        DeviceCommandUtils.getCommandForStopExclusion(timeout)

    fun getCommandForStartInclusion(timeout: Int): Command =
        DeviceCommandUtils.getCommandForStartInclusion(timeout)

    /**
     * This is the only builder that takes a security level; the timeout and both enums are
     * forwarded unchanged.
     */
    fun getCommandForStartInclusionWithModeAndSecurityLevel(
        timeout: Int,
        mode: Mode,
        security: Security
    ): Command =
        DeviceCommandUtils.getCommandForStartInclusionWithModeAndSecurityLevel(timeout, mode, security)

    fun getCommandForStartInclusionWithMode(timeout: Int, mode: Mode): Command =
        DeviceCommandUtils.getCommandForStartInclusionWithMode(timeout, mode)

    fun getCommandForStopInclusion(): Command =
        DeviceCommandUtils.getCommandForStopInclusion()

    fun getCommandForStartLearn(timeout: Int): Command =
        DeviceCommandUtils.getCommandForStartLearn(timeout)

    fun getCommandForStartLearnWithMode(timeout: Int, mode: LearnMode): Command =
        DeviceCommandUtils.getCommandForStartLearnWithMode(timeout, mode)

    fun getCommandForStopLearn(): Command =
        DeviceCommandUtils.getCommandForStopLearn()

    /**
     * The node methods take a numeric node id. The check and replace commands come from
     * DeviceCommandUtils methods named for devices, and the remove command from one named for
     * nodes.
     */
    fun getCommandForIsFailedNode(nodeId: Int): Command =
        DeviceCommandUtils.getCommandForIsFailedDevice(nodeId)

    fun getCommandForRemoveFailedNode(nodeId: Int): Command =
        DeviceCommandUtils.getCommandForRemoveFailedNode(nodeId)

    fun getCommandForReplaceFailedNode(nodeId: Int): Command =
        DeviceCommandUtils.getCommandForReplaceFailedDevice(nodeId)

    /**
     * Every apply method defaults label to an empty string and force to false. It returns whatever
     * applyWithCommand returns, which may be null.
     */
    fun applyStartExclusion(timeout: Int, label: String = "", force: Boolean = false): String? =
        applyWithCommand(getCommandForStartExclusion(timeout), label, force)

    fun applyStartExclusionWithMode(timeout: Int, mode: Mode, label: String = "", force: Boolean = false): String? =
        applyWithCommand(getCommandForStartExclusionWithMode(timeout, mode), label, force)

    fun applyStopExclusion(timeout: Int, label: String = "", force: Boolean = false): String? =
        applyWithCommand(getCommandForStopExclusion(timeout), label, force)

    fun applyStartInclusion(timeout: Int, label: String = "", force: Boolean = false): String? =
        applyWithCommand(getCommandForStartInclusion(timeout), label, force)

    fun applyStartInclusionWithModeAndSecurityLevel(
        timeout: Int,
        mode: Mode,
        security: Security,
        label: String = "",
        force: Boolean = false
    ): String? =
        applyWithCommand(getCommandForStartInclusionWithModeAndSecurityLevel(timeout, mode, security), label, force)

    fun applyStartInclusionWithMode(timeout: Int, mode: Mode, label: String = "", force: Boolean = false): String? =
        applyWithCommand(getCommandForStartInclusionWithMode(timeout, mode), label, force)

    fun applyStopInclusion(label: String = "", force: Boolean = false): String? =
        applyWithCommand(getCommandForStopInclusion(), label, force)

    fun applyStartLearn(timeout: Int, label: String = "", force: Boolean = false): String? =
        applyWithCommand(getCommandForStartLearn(timeout), label, force)

    fun applyStartLearnWithMode(timeout: Int, mode: LearnMode, label: String = "", force: Boolean = false): String? =
        applyWithCommand(getCommandForStartLearnWithMode(timeout, mode), label, force)

    fun applyStopLearn(label: String = "", force: Boolean = false): String? =
        applyWithCommand(getCommandForStopLearn(), label, force)

    fun applyIsFailedNode(nodeId: Int, label: String = "", force: Boolean = false): String? =
        applyWithCommand(getCommandForIsFailedNode(nodeId), label, force)

    /**
     * Despite the Is prefix, this sends the replace command, and applyIsRemoveFailedNode below
     * sends the remove command. Only applyIsFailedNode sends the failed-node check.
     */
    fun applyIsReplaceFailedNode(nodeId: Int, label: String = "", force: Boolean = false): String? =
        applyWithCommand(getCommandForReplaceFailedNode(nodeId), label, force)

    fun applyIsRemoveFailedNode(nodeId: Int, label: String = "", force: Boolean = false): String? =
        applyWithCommand(getCommandForRemoveFailedNode(nodeId), label, force)

    /**
     * Returns an empty list for any input, so no DeviceState is ever derived from a command list
     * for this device.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = listOf()
}
