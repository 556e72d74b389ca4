/*
 * Named group of conditions, built from JSON or from a list and written back out as JSON text.
 * Parsing reads label, metadata, oid and each element's "controllable" object. toJSON writes
 * label, then oid and metadata only when non-empty, then the conditions. The private list is
 * replaced wholesale by setConditions.
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable
import com.drarefen.epos.sendable.SendableHelper
import com.drarefen.epos.utils.JSONEncoder
import org.json.JSONObject

/**
 * Generated equals and hashCode compare only label, since the other state sits outside the primary
 * constructor.
 */
data class ConditionGroup(var label: String) : Sendable {
    var metaData: String = ""
    var oid: String = ""

    private val _conditions = arrayListOf<ConditionGroupCondition>()
    /**
     * Returns a fresh copy, so callers cannot alter the group's list through it.
     */
    val conditions: List<ConditionGroupCondition> get() = _conditions.toList()

    fun setConditions(conditions: List<ConditionGroupCondition>) {
        _conditions.apply {
            clear()
            addAll(conditions)
        }
    }

    constructor(label: String, conditions: List<ConditionGroupCondition>) : this(label = label) {
        setConditions(conditions)
    }

    constructor(jsonObject: JSONObject) : this(label = jsonObject.optString("label")) {
        metaData = jsonObject.optString("metadata")
        oid = jsonObject.optString("oid")

        // Elements without a "controllable" object are skipped.
        jsonObject.optJSONArray("conditions")?.takeIf { it.length() > 0 }?.let {
            for (i in 0 until it.length()) {
                it.optJSONObject(i)?.optJSONObject("controllable")?.let { cond ->
                    _conditions.add(ConditionGroupCondition(cond))
                }
            }
        }
    }

    override fun toJSON(): String = buildString {
        append(String.format("{ \"label\" : \"%s\" ,\n", label))
        if (oid.isNotEmpty()) append(String.format(" \"oid\" : \"%s\" ,\n", oid))
        if (metaData.isNotEmpty()) append(String.format(" \"metadata\" : \"%s\" ,\n", metaData))
        // Conditions come last, so no trailing comma is needed after them.
        append(" \"conditions\" : ${JSONEncoder.encodeJSON(SendableHelper.formatSendables(conditions))}")
        append(" }")
    }
}
