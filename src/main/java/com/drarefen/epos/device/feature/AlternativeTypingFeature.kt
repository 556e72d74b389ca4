package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.models.AlternativeNode
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter

import org.json.JSONObject

interface AlternativeTypingFeature: OGPFeature {
    companion object {
        const val FEATURE_NAME = "alternativeTyping"

        /**
         * Return the Command with "setNodeDefinition" type associated.
         *
         * @param nodeType String representing the new node type.
         * @param subType String representing the new sub node type.
         * @param definition String representing the new definition.
         * @return Command created for setNodeDefinition
         */
        fun getCommandForNodeType(nodeType: String, subType: String, definition: String): Command {
            val command = Command("setNodeDefinition", CommandParameter(nodeType, CommandParameter.Type.STRING))

            // Parameters are positional: subType is sent, even when empty, whenever definition is,
            // so definition stays third. ("a","","d") sends a, "", d; ("a","","") sends only a.
            if (subType.isNotEmpty() || definition.isNotEmpty()) {
                command.addParameter(CommandParameter(subType, CommandParameter.Type.STRING))
            }

            if (definition.isNotEmpty()) {
                command.addParameter(CommandParameter(definition, CommandParameter.Type.STRING))
            }

            return command
        }
    }

    val currentSupportedAlternativeNodeDefinitions: List<AlternativeNode>
        get() {
            val alternativeNode = "core:SupportedAlternativeNodeDefinitions".attributeValue(this as Device).toSafeJSONArray().let {
                // Non-object entries become empty JSONObjects, so every index still yields an
                // AlternativeNode.
                List(it.length()) { i -> it.optJSONObject(i) ?: JSONObject() }
            }
            return alternativeNode.map(::AlternativeNode)
        }

    /**
     * Executes "setNodeDefinition" command associated with given AlternativeNode.
     *
     * @param type String representing the new node type.
     * @param subType String representing the new sub node type.
     * @param definition String representing the new definition.
     * @return ActionID if success, an error message otherwise.
     */
    fun applySetNodeDefinition(type: String, subType: String = "", definition: String = "", actionLabel: String?): String? {
        // With the default empty subType and definition, only the node type is sent.
        val command = getCommandForNodeType(type, subType, definition)
        return (this as Device).applyWithCommand(command, actionLabel)
    }
}
