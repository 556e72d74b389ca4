/*
 * Sends each condition group operation to the server through EPRequestBuilder and returns the Int
 * that send() yields.
 */
package com.drarefen.epos.provider.conditionGroup

import com.drarefen.epos.models.ConditionGroup
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

internal object ConditionGroupRequestOnline : IConditionGroupRequest {

    override fun getConditionGroups(): Int {
        return EPRequestBuilder.create().setUrl("conditionGroups")
            .send()
    }

    override fun createConditionGroup(conditionGroup: ConditionGroup): Int {
        // Create and update both send the whole group as JSON to the same conditionGroups path and
        // differ only in POST versus PUT.
        return EPRequestBuilder.create().setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("conditionGroups")
            .setPostData(conditionGroup.toJSON())
            .send()
    }

    override fun updateConditionGroup(conditionGroup: ConditionGroup): Int {
        return EPRequestBuilder.create().setMethod(EPRequest.Method.put)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("conditionGroups")
            .setPostData(conditionGroup.toJSON())
            .send()
    }

    override fun deleteConditionGroup(conditionGroupOID: String): Int {
        // Delete puts the OID in the path and sets the body explicitly to null.
        return EPRequestBuilder.create().setMethod(EPRequest.Method.delete)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("conditionGroups",conditionGroupOID)
            .setPostData(null as String?)
            .send()
    }

    override fun evaluateConditionGroup(conditionGroupOID: String): Int {
        // No method is set here, so evaluate and getConditionGroups use the builder's default
        // method.
        return EPRequestBuilder.create().setUrl("conditionGroups", conditionGroupOID, "evaluate")
           .send()
    }
}
