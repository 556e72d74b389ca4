/*
 * Keeps the devices of one ui class and turns command lists into executions on them. getApplyAll
 * asks each chosen device for an action built from the non-null commands. applyAll drops null
 * actions and hands the rest, with the label and force flag, to the ExecutionManager singleton,
 * returning what it returns. The order between ui classes is decided by a comparator that is
 * looked up on each comparison.
 */
package com.drarefen.epos.uiclass

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command

/**
 * A kind of device as the user interface shows it (lights, roller shutters...), with the devices
 * of that kind.
 */
open class UiClass(val name: String, val deviceType: DeviceType) : Comparable<UiClass> {

    /**
     * The devices of this ui class, filled as devices are parsed.
     */
    val devices: MutableList<Device> = ArrayList()

    /**
     * @return the devices of this ui class placed in that place.
     */
    fun getDevicesByAreaOID(placeOID: String): List<Device> = devices.filter { it.placeOID == placeOID }

    /**
     * @return the devices of this ui class placed in one of those places.
     */
    fun getDevicesByAreaOIDs(placeOIDs: List<String>): List<Device> = devices.filter { placeOIDs.contains(it.placeOID) }

    /**
     * Actions applying the commands to every device of this ui class in that place.
     */
    open fun getApplyAll(placeOID: String?, uiCommand: List<Command?>, sender: Device?): List<Action?> =
        getApplyAll(if (placeOID.isNullOrEmpty()) devices else getDevicesByAreaOID(placeOID), uiCommand)

    /**
     * Actions applying the commands to every device of this ui class.
     */
    open fun getApplyAll(uiCommand: List<Command?>, sender: Device?): List<Action?> = getApplyAll(devices, uiCommand)

    /**
     * One action a device, each with the commands; a device that takes none of them adds nothing.
     */
    fun getApplyAll(devices: List<Device>, uiCommand: List<Command?>): List<Action?> {
        // Null commands are removed once here, so every device's getAction sees the same non-null
        // list.
        val commands = uiCommand.filterNotNull()
        // Actions come out in device order; with three devices where one returns null from
        // getAction, two actions result.
        return devices.mapNotNull { it.getAction(commands) }
    }

    /**
     * Applies the commands to the given devices in one execution.
     * @return the execution identifier, or null when nothing was sent.
     */
    fun applyAll(commands: List<Command>, devices: List<Device>, placeOID: String?, label: String?, force: Boolean): String? =
        ExecutionManager.getInstance().apply(getApplyAll(devices, commands).filterNotNull(), label, force)

    /**
     * Applies the commands to the devices of this ui class in that place (all of them without a
     * place).
     */
    fun applyAll(commands: List<Command>, placeOID: String?, label: String?, force: Boolean): String? =
        ExecutionManager.getInstance().apply(getApplyAll(placeOID, commands, null).filterNotNull(), label, force)

    /**
     * Delegates with a null label; place handling is that of the labelled overload.
     */
    fun applyAll(commands: List<Command>, placeOID: String?, force: Boolean): String? = applyAll(commands, placeOID, null, force)

    /**
     * Uses the comparator on EPOSAgent.epos when epos is set, otherwise a new UiClassComparator on
     * each call, so the sort order follows that setting at the moment of comparison.
     */
    override fun compareTo(other: UiClass): Int = (EPOSAgent.epos?.uiClassComparator ?: UiClassComparator()).compare(this, other)
}
