/*
 * Builds an execution history record from a JSON object, adding execution details to the event
 * time, id and type held by EPHistory. The JSON constructor reads each field with opt getters, so
 * absent keys fall back to defaults instead of throwing. The metadata string goes through
 * Metadata.fromValue, the state and subtype through their enum lookups, and the commands array
 * through reflection in parseCommands. Metadata is a sealed hierarchy whose variant depends on
 * which key the embedded JSON holds, and it keeps the raw text when neither key is found.
 */
package com.drarefen.epos.models

import com.drarefen.epos.EPOS
import com.drarefen.epos.enums.EPExecutionState
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.InvocationTargetException

class EPExecutionHistory(

    eventTime: Long,
    id: String,
    type: String,
    val actionGroupOID: String,
    val owner: String,
    val source: String,
    val endTime: Long,
    val effectiveStartTime: Long,
    val duration: Long,
    val label: String,
    val metadata: Metadata,
    val state: EPExecutionState,
    val failureType: String,
    val commands: List<EPFailedCommand>,
    val executionType: String,
    val executionSubType: EPExecutionSubType

) : EPHistory(eventTime, id, type) {

    /**
     * The variant is picked by fromValue, and Unknown keeps the original text so an unrecognised
     * string is not lost.
     */
    sealed class Metadata {

        data class Calendar(
            val calendarDayOID: String,
            val triggerId: String
        ) : Metadata() {
            /**
             * Absent keys become empty strings through optString.
             */
            constructor(json: JSONObject) : this(
                calendarDayOID = json.optString("calendarDayOID"),
                triggerId = json.optString("triggerId")
            )
        }

        data class Trigger(
            val blockId: String,
            val blockType: BlockType,
            val setupTriggerId: String
        ) : Metadata() {
            /**
             * blockType falls back to UNKNOWN when the key is absent or matches no constant.
             */
            constructor(json: JSONObject) : this(
                blockId = json.optString("blockId"),
                blockType = BlockType.fromValue(json.optString("blockType")),
                setupTriggerId = json.optString("setupTriggerId")
            )

            enum class BlockType(val value: String) {
                UNKNOWN(""),
                AND_CONDITION_BLOCK("AndConditionBlock");

                companion object {
                    /**
                     * Compares against the constant's value, ignoring case. No match
                     * yields UNKNOWN.
                     */
                    fun fromValue(value: String): BlockType = entries.firstOrNull {
                        value.equals(it.value, true)
                    } ?: UNKNOWN
                }
            }
        }

        data class Unknown(val metadata: String) : Metadata()

        companion object {
            /**
             * Trigger is tested before Calendar, so JSON holding both setupTriggerId and
             * calendarDayOID becomes Trigger. Text that is not a JSON object throws JSONException,
             * which is logged and then ends in Unknown with the raw text.
             */
            fun fromValue(value: String): Metadata {
                try {
                    val json = JSONObject(value)
                    return when {
                        json.has("setupTriggerId") -> Trigger(json)
                        json.has("calendarDayOID") -> Calendar(json)
                        else -> Unknown(value)
                    }
                } catch (e: JSONException) {
                    EPOS.log.w("Exception", e.localizedMessage ?: "")
                }
                return Unknown(value)
            }
        }
    }

    /**
     * parseCommands catches only NoSuchMethodException, so its other reflective exceptions escape
     * from this constructor.
     */
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        InvocationTargetException::class,
        NoSuchMethodException::class
    )
    /**
     * Metadata is read from the "metaData" key as a string, not a nested object, and the Long
     * fields default to 0 when absent.
     */
    constructor(json: JSONObject) : this(json.optLong("eventTime"),
        json.optString("id"),
        json.optString("type"),
        json.optString("actionGroupOID"),
        json.optString("owner"),
        json.optString("source"),
        json.optLong("endTime"),
        json.optLong("effectiveStartTime"),
        json.optLong("duration"),
        json.optString("label"),
        Metadata.fromValue(json.optString("metaData")),
        EPExecutionState.fromString(json.optString("state")),
        json.optString("failureType"),
        parseCommands(json.optJSONArray("commands")),
        json.optString("executionType"),
        EPExecutionSubType.fromValue(json.optString("executionSubType"))
    )

    companion object {
        // Builds each command through its JSONObject constructor; only a missing constructor is ignored.
        private fun parseCommands(array: JSONArray?): kotlin.collections.List<EPFailedCommand> {
            // A missing commands array yields an empty list rather than null.
            if (null == array) return emptyList()
                val items = mutableListOf<EPFailedCommand>()
            for (i in 0 until array.length()) {
                val item = try {
                    // optJSONObject gives null for an element that is not an object, and that null
                    // is passed to the constructor unchanged.
                    EPFailedCommand::class.java.getConstructor(JSONObject::class.java).newInstance(array.optJSONObject(i))
                } catch (e: NoSuchMethodException) {
                    null
                }

                item?.let {
                    items.add(it)
                }
            }
            return items
        }
    }
}
