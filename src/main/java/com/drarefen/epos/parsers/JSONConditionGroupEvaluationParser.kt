package com.drarefen.epos.parsers

import com.drarefen.epos.models.ConditionGroupEvaluationStatus
import java.io.InputStream

/**
 * Json parser to manage response to Send a server a scenario group for evaluation.
 */
class JSONConditionGroupEvaluationParser : JSONDefaultParser() {

    var evaluationStatus: ConditionGroupEvaluationStatus? = null
        private set

    override fun parse(input: InputStream): Boolean { // parse general
        if (!super.parse(input)) {
            return false
        }
        if (hasError()) {
            return true
        }
        // Status stays null when there is no response object. An error response also returns true
        // without setting it.
        if (mResponseObject != null) {
            evaluationStatus = ConditionGroupEvaluationStatus(mResponseObject!!)
        }
        return true // No error
    }
}
