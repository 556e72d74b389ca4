/*
 * Sends learn commands built by DeviceCommandUtils, each with a timeout and optionally an address,
 * a profile and a subtype. Each overload passes false and the result of executeInInternal to
 * applyWithCommand and returns what that call returns, so the gateway token is checked again on
 * every call. No states are predicted from these commands.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.manager.LocalGatewayManager
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class EnOceanTransceiver(jsonObject: JSONObject) : Device(jsonObject) {
    /**
     * This is the plain timeout form, with no address or profile.
     */
    fun applyLearnWithTimeout(timeout: Int, label: String?): String? =
        applyWithCommand(
            DeviceCommandUtils.getCommandForLearnWithTimeout(timeout),
            label,
            false,
            executeInInternal()
        )

    fun applyLearnWithAddress(address: Int, timeout: Int, label: String?): String? =
        applyWithCommand(
            DeviceCommandUtils.getCommandForLearnWithAddress(address, timeout),
            label,
            false,
            executeInInternal()
        )

    fun applyLearnWithProfile(profile: Int, timeout: Int, label: String?): String? =
        applyWithCommand(
            DeviceCommandUtils.getCommandForLearnWithProfile(profile, timeout),
            label,
            false,
            executeInInternal()
        )

    /**
     * Overloads are chosen by argument count: this one adds the subtype, and the next one adds the
     * address as well. Argument order matters because every argument is an Int.
     */
    fun applyLearnWithProfile(profile: Int, subtype: Int, timeout: Int, label: String?): String? =
        applyWithCommand(
            DeviceCommandUtils.getCommandForLearnWithProfileAndSubtype(
                profile, subtype, timeout
            ),
            label,
            false,
            executeInInternal()
        )

    fun applyLearnWithProfile(
        profile: Int,
        subtype: Int,
        address: Int,
        timeout: Int,
        label: String?
    ): String? =
        applyWithCommand(
            DeviceCommandUtils.getCommandForLearnWithProfileAndSubtypeAndAddress(
                profile, subtype, address, timeout
            ),
            label,
            false,
            executeInInternal()
        )

    // Without a local gateway token the command is executed internally
    private fun executeInInternal(): Boolean =
        LocalGatewayManager.getInstance().token == null

    /**
     * Returns no states, so sending learn commands produces no expected state change.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }
}
