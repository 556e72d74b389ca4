package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter

import org.json.JSONObject

/**
 * Members cast this to Device, so an implementer that is not a Device throws ClassCastException on
 * use.
 */
interface AliasFeature: OGPFeature {
    companion object {
        const val FEATURE_NAME = "alias"

        /**
         * Return the Command with "saveAlias" type associated.
         *
         * @param id Id of the alias.
         * @return Command created for saveAlias
         */
        fun getCommandSaveAlias(id: String): Command {
            return Command("saveAlias", CommandParameter(id, CommandParameter.Type.STRING))
        }

        /**
         * Return the Command with "goToAlias" type associated.
         *
         * @param id Id of the alias.
         * @return Command created for goToAlias
         */
        fun getCommandGoToAlias(id: String): Command {
            return Command("goToAlias", CommandParameter(id, CommandParameter.Type.STRING))
        }
    }

    // <editor-fold desc="Enums">

    /**
     * The OGP Alias type as specified.
     *
     * - [PEDESTRIAN], [VENTILATION], [SECURITY], [FAVORITE_1], [FAVORITE_2], [FAVORITE_3], [UNKNOWN].
     *
     * @property value String representation of type
     * @constructor Creates a type enum with an associated [String] value.
     */
    enum class OGPAliasType(val value: String) {

        FAVORITE_1("favorite1"),
        FAVORITE_2("favorite2"),
        FAVORITE_3("favorite3"),
        PEDESTRIAN("pedestrian"),
        SECURITY("security"),
        VENTILATION("ventilation"),
        /**
         * UNKNOWN is the fallback of fromString; currentSupportedAliases drops every alias of this
         * type.
         */
        UNKNOWN("");

        /**
         * Returns the wire value, which fromString compares against.
         */
        override fun toString(): String {
            return value
        }

        companion object {
            @JvmStatic
            fun fromString(value: String): OGPAliasType {
                // The match ignores case, so "Favorite1" gives FAVORITE_1; any unmatched string
                // gives UNKNOWN.
                return OGPAliasType.values().firstOrNull { value.equals(it.toString(), true) } ?: UNKNOWN
            }
        }
    }

    // </editor-fold desc="Enums">

    // <editor-fold desc="Classes">

    /**
     * Representation of a fully parsed OGP alias with its relative features.
     *
     * @property id Id of alias.
     * @property type Type of alias.
     * @property features List of features associated with alias.
     * @constructor Creates an [OGPAlias] with id, type and features list.
     */
    data class OGPAlias(
        val id: String,
        val type: OGPAliasType,
        val features: List<String>
    )

    // </editor-fold desc="Classes">

    val currentReachedAliases: List<String>
        get() = "core:ReachedAliasesState".stateValue(this as Device).toSafeJSONArray().let {
            /**
             * optString never returns null, so missing or null entries become empty strings in the
             * list.
             */
            List(it.length()) { i -> it.optString(i) }
        }

    val currentSupportedAliases: List<OGPAlias>
        get() {
            val alias = "core:SupportedAliases".attributeValue(this as Device).toSafeJSONArray().let {
                // An entry that is not an object becomes an empty JSONObject, which has no type,
                // parses as UNKNOWN and is filtered out below.
                List(it.length()) { i -> it.optJSONObject(i) ?: JSONObject() }
            }

            return alias.map { parsed ->
                val idParameter = parsed.optString("id")
                val typeParameter = OGPAliasType.fromString(parsed.optString("type"))
                // A missing or non-array "features" field gives an empty list rather than null.
                val featuresParameter = parsed.optJSONArray("features")?.let {
                    List(it.length()) { j -> it.optString(j) }
                } ?: emptyList()

                // An absent "id" becomes an empty string, but the alias is kept if its type is
                // known.
                OGPAlias(idParameter, typeParameter, featuresParameter)
            }.filter { it.type != OGPAliasType.UNKNOWN }
        }

    /**
     * Executes "saveAlias" command associated with given alias.
     *
     * @param id Id of the alias.
     * @return ActionID if success, an error message otherwise.
     */
    fun applySaveAlias(id: String, actionLabel: String?): String? {
        val command = getCommandSaveAlias(id)
        // The result is the action id on success or an error message, both as plain strings.
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    /**
     * Executes "goToAlias" command associated with given alias.
     *
     * @param id Id of the alias.
     * @return ActionID if success, an error message otherwise.
     */
    fun applyGoToAlias(id: String, actionLabel: String?): String? {
        val command = getCommandGoToAlias(id)
        return (this as Device).applyWithCommand(command, actionLabel)
    }

}
