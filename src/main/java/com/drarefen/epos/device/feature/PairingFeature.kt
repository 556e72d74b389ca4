package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter

/**
 * The pairing feature allows you to fetch and use a list of supported node types.
 */
interface PairingFeature : OGPFeature {

    /**
     * List all supported node types.
     */
    val supportedNodeTypes: List<String>
        get() {
            val array = "core:SupportedNodeTypes".attributeValue(this as Device).toSafeJSONArray()
            // Entries are kept as raw strings, and none are filtered out.
            return (0 until array.length()).map { array.optString(it) }
        }

    /**
     * Apply the pair command.
     *
     * @param type The node type to pair
     * @param subType Empty or the node sub type
     * @param definition Empty or the node definition
     * @param actionLabel The string that you want to see in the history on the website.
     * @return the UID of our action.
     */
    fun applyPair(type: String, subType: String, definition: String, actionLabel: String?): String? {
        val command = getCommandForPairWithDefinition(type, subType, definition)
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    companion object {
        const val FEATURE_NAME = "pairing"

        /**
         * Gets the pair Command for the node passed in parameter.
         *
         * @param type The node type to pair
         * @param subType Empty or the node sub type
         * @param definition Empty or the node definition
         * @return The right command with the types in parameter.
         */
        fun getCommandForPairWithDefinition(type: String, subType: String, definition: String): Command {
            // The node type is always the first parameter; the others are positional after it.
            val command = Command("pair", CommandParameter(type, CommandParameter.Type.STRING))

            // The subtype is added whenever a definition follows, even if it is empty, so the
            // definition always lands in third position. For example, ("t", "", "d") gives pair(t,
            // "", d), while ("t", "", "") gives pair(t).
            if (subType.isNotEmpty() || definition.isNotEmpty())
                command.addParameter(CommandParameter(subType, CommandParameter.Type.STRING))

            // The definition is added only when it is non-empty, so it is never sent as a trailing
            // empty parameter.
            if (definition.isNotEmpty())
                command.addParameter(CommandParameter(definition, CommandParameter.Type.STRING))
            return command
        }
    }
}
