package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class IOStack(jsonObject: JSONObject) : Device(jsonObject) {
    /**
     * Apply Action to discover unset Lorvivik actuators
     *
     * @param actionLabel optional label for the received action
     * @return action ID
     */
    @Deprecated(
        "Use applyAdvancedDiscoverActuators",
        ReplaceWith("applyAdvancedDiscoverActuators"),
        DeprecationLevel.ERROR
    )
    /**
     * This cannot be called at all because of DeprecationLevel.ERROR. It sends the discover
     * command with an empty type string.
     */
    fun applyDiscoverLorvivikUnsetActuators(actionLabel: String?): String? {
        return applyWithCommand(
            getCommandDiscoverActuators(""),
            actionLabel
        )
    }

    fun applyShareNetwork(label: String?): String? {
        return applyWithCommand(getCommandShareNetwork(), label)
    }

    fun applyDiscoverSensors(type: Type, label: String?): String? {
        return applyWithCommand(getCommandDiscoverSensors(type.serverValue), label)
    }

    fun applyDiscoverActuators(type: Type, label: String?): String? {
        return applyWithCommand(getCommandDiscoverActuators(type.serverValue), label)
    }

    fun applyAdvancedDiscoverActuators(type: Type, actionLabel: String?): String? {
        return applyWithCommand(
            getCommandForAdvancedDiscoverActuators(type.serverValue),
            actionLabel
        )
    }

    fun applyJoinNetwork(actionLabel: String?): String? {
        return applyWithCommand(getCommandForJoinNetwork(), actionLabel)
    }

    fun applyResetNetworkSecurity(actionLabel: String?): String? {
        return applyWithCommand(getCommandForResetNetworkSecurity(), actionLabel)
    }

    /**
     * Apply discover one way controller action on IO stacks.
     *
     * @param channel         optional channel parameter
     * @param controllerType  optional remote controller type
     * @param actionLabel optional label for the received action
     * @return action ID
     */
    fun applyDiscoverOneWayController(
        channel: Int?,
        controllerType: RemoteControllerType?,
        actionLabel: String?
    ): String? {
        return applyWithCommand(
            getCommandForDiscoverOneWayController(channel, controllerType),
            actionLabel
        )
    }

    /**
     * Discovery and network commands report no device state, so nothing is derived from them.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    /**
     * Applicable type for discover apply actions on IO stacks.
     */
    enum class Type(val serverValue: String) {
        /**
         * serverValue is the text sent as the single STRING parameter of the discover commands.
         * Renaming a constant keeps the request the same, but changing its value changes what is
         * sent.
         */
        ALL("all"),
        IN_CONFIGURATION_STATE("inConfigurationState"),
        ALREADY_IN_THE_NETWORK("alreadyInTheNetwork"),
        DPC_ACTUATORS("dpcActuators"),
        UNSET_ACTUATORS("unsetActuators")
    }

    /**
     * Remote controller types.
     */
    enum class RemoteControllerType(val serverValue: String) {
        KEYGO("keygo"),
        IZYMO("izymo"),
        /**
         * Unlike the other controller types, this server value contains a space.
         */
        PUBLIC_DEFAULT("public default"),
        V500("v500"),
        DEFAULT("default")
    }

    /**
     * These command names are built in this class. The other commands come from
     * DeviceCommandUtils.
     */
    private object Commands {
        const val ADVANCED_LORVIVIK_DISCOVER: String = "advancedLorvivikDiscover"
        const val RESET_NETWORK_SECURITY: String = "resetNetworkSecurity"
        const val DISCOVER_SCENARIO_ONE_WAY_CONTROLLER: String = "discover1WayController"
    }

    companion object {
        fun getCommandShareNetwork(): Command {
            return DeviceCommandUtils.getCommandShareNetwork()
        }

        fun getCommandDiscoverSensors(type: String): Command {
            return DeviceCommandUtils.getCommandForDiscoverSensors(type)
        }

        fun getCommandDiscoverActuators(type: String): Command {
            return DeviceCommandUtils.getCommandForDiscoverActuators(type)
        }

        /**
         * Command to discover unset Lorvivik actuators
         *
         * @return action command
         */
        @Deprecated(
            "Use getCommandDiscoverActuators",
            ReplaceWith("getCommandDiscoverActuators"),
            DeprecationLevel.WARNING
        )
        /**
         * This level is only a warning, so it is still callable, unlike
         * applyDiscoverLorvivikUnsetActuators.
         */
        fun getCommandDiscoverLorvivikUnsetActuators(): Command {
            return DeviceCommandUtils.getCommandForDiscoverLorvivikUnsetActuators()
        }

        /**
         * Advanced Lorvivik discovery command for the given type.
         *
         * @param type server value of the discovery type
         * @return action command
         */
        fun getCommandForAdvancedDiscoverActuators(type: String): Command {
            val command = Command(Commands.ADVANCED_LORVIVIK_DISCOVER)
            command.addParameter(CommandParameter(type, CommandParameter.Type.STRING))
            return command
        }

        fun getCommandForJoinNetwork(): Command {
            return DeviceCommandUtils.getCommandForJoinNetwork()
        }

        fun getCommandForResetNetworkSecurity(): Command {
            return Command(Commands.RESET_NETWORK_SECURITY)
        }

        /**
         * Command to discover a one way controller on IO stacks.
         * Parameters left null are not sent.
         *
         * @param channel        optional channel parameter
         * @param controllerType optional remote controller type
         */
        fun getCommandForDiscoverOneWayController(
            channel: Int?,
            controllerType: RemoteControllerType?
        ): Command {
            // Each parameter is built only when its argument is non-null, and filterNotNull drops
            // the rest. The command therefore carries zero, one or two parameters. For example,
            // channel 2 with no controller type gives one INTEGER parameter, 2.
            var channelParameter: CommandParameter? = null
            if (channel != null) {
                channelParameter = CommandParameter(channel, CommandParameter.Type.INTEGER)
            }
            var controllerTypeParameter: CommandParameter? = null
            if (controllerType != null) {
                controllerTypeParameter =
                    CommandParameter(controllerType.serverValue, CommandParameter.Type.STRING)
            }
            // When both parameters are present, the channel always comes before the controller
            // type.
            return Command(
                Commands.DISCOVER_SCENARIO_ONE_WAY_CONTROLLER,
                listOf(channelParameter, controllerTypeParameter).filterNotNull().toMutableList()
            )
        }
    }
}
