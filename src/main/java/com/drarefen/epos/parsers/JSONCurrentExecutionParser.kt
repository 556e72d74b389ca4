/*
 * Reads running executions from an array or from a single object. It builds each Execution and
 * attaches the action group nested under "actionGroup" when one is present.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.models.Execution
import java.io.InputStream
import org.json.JSONObject

/**
 * Parses the executions currently running on the setup, each with the action group it runs.
 */
class JSONCurrentExecutionParser : JSONDefaultParser() {

    private val executions = mutableListOf<Execution>()

    fun getExecutions(): List<Execution> = executions

    override fun parse(input: InputStream?): Boolean {
        if (!super.parse(input)) return false
        // On a body holding an error, the list from an earlier parse stays unchanged, so callers
        // should check hasError first.
        if (hasError()) return true

        executions.clear()
        val array = mResponseArray
        if (array != null) {
            for (i in 0 until array.length()) {
                array.optJSONObject(i)?.let { executions.add(execution(it)) }
            }
        } else {
            mResponseObject?.let { executions.add(execution(it)) }
        }
        return true
    }

    private fun execution(json: JSONObject): Execution = Execution(json).apply {
        // An execution without a nested "actionGroup" object gets no action group added.
        json.optJSONObject("actionGroup")?.let { addActionGroups(ActionGroup(it)) }
    }
}
