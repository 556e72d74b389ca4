package com.drarefen.epos.parsers

import com.drarefen.epos.models.Execution
import java.io.InputStream

/**
 * Parses the executions currently running on the setup.
 */
class JSONCurrentExecutionParser : JSONDefaultParser() {

    private val executions = mutableListOf<Execution>()

    fun getExecutions(): List<Execution> = executions

    override fun parse(input: InputStream?): Boolean {
        if (!super.parse(input)) return false
        if (hasError()) return true

        executions.clear()
        val array = mResponseArray
        if (array != null) {
            for (i in 0 until array.length()) {
                array.optJSONObject(i)?.let { executions.add(Execution(it)) }
            }
        } else {
            mResponseObject?.let { executions.add(Execution(it)) }
        }
        return true
    }
}
