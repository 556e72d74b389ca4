/*
 * Sends each action-group operation to the server as a request built with EPRequestBuilder and
 * returns whatever send() yields. This object touches no local state.
 */
package com.drarefen.epos.provider.actionGroup

import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

object ActionGroupRequestOnline : IActionGroupRequest {

    override fun createActionGroup(actionGroup: ActionGroup): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("actionGroups")
            .setPostData(actionGroup.toJSON())
            .send()
    }

    /**
     * Deletion addresses the group by OID in the URL path and sends an explicit null body.
     */
    override fun deleteActionGroup(oid: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .setUrl("actionGroups", oid)
            .setPostData(null as String?)
            .send()
    }

    /**
     * No method is set, so the builder's default method applies to both reads.
     */
    override fun getActionGroups(): Int {
        return EPRequestBuilder.create()
            .setUrl("actionGroups")
            .send()
    }

    override fun getActionGroup(oid: String): Int {
        return EPRequestBuilder.create()
            .setUrl("actionGroups", oid)
            .send()
    }

    /**
     * Unlike delete, update targets the collection URL and carries the group only as a JSON body.
     */
    override fun updateActionGroup(actionGroup: ActionGroup): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("actionGroups")
            .setPostData(actionGroup.toJSON())
            .send()
    }
}
