/*
 * Turns setup-trigger operations into requests built with EPRequestBuilder and returns whatever
 * send() yields. The typed create and update overloads only serialize their trigger with toJSON
 * and pass the string to the private helpers at the end. Those helpers POST or PUT it to the
 * triggers URL with a JSON content type. The test, mode and delete calls build their own requests,
 * with type and oid placed as URL segments.
 */
package com.drarefen.epos.provider.setupTriggers

import com.drarefen.epos.models.DelayedCommandsSchedulingTrigger
import com.drarefen.epos.models.DiscreteTrigger
import com.drarefen.epos.models.GenericCommandSchedulingTrigger
import com.drarefen.epos.models.SetupTrigger
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONException
import org.json.JSONObject

object SetupTriggersRequestOnline : ISetupTriggersRequest {

    /**
     * No method, header or body is set, so the builder's defaults apply.
     */
    override fun getSetupTriggers(): Int =
        EPRequestBuilder.create()
            .setUrl("triggers")
            .send()

    override fun testDiscreteTrigger(triggerOID: String, targetValue: String): Int {
        val postData = JSONObject()
        // If put throws, the error is only printed and the request still goes out with the object
        // as it stands.
        try {
            postData.put("targetValue", targetValue)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("triggers", "test", "discrete", triggerOID)
            .setPostData(postData)
            .send()
    }

    override fun testSetupTrigger(trigger: SetupTrigger): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("triggers", "test")
            .setPostData(trigger.toJSON())
            .send()

    override fun createSetupTrigger(trigger: SetupTrigger): Int {
        val postData = trigger.toJSON()
        return createSetupTrigger(postData)
    }

    override fun createSetupTrigger(trigger: DiscreteTrigger): Int {
        val postData = trigger.toJSON()
        return createSetupTrigger(postData)
    }

    override fun createSetupTrigger(trigger: DelayedCommandsSchedulingTrigger): Int {
        val postData = trigger.toJSON()
        return createSetupTrigger(postData)
    }

    override fun createSetupTrigger(trigger: GenericCommandSchedulingTrigger): Int {
        val postData = trigger.toJSON()
        return createSetupTrigger(postData)
    }

    override fun updateSetupTrigger(trigger: SetupTrigger, updateByTempString: Boolean): Int {
        // With updateByTempString the body comes from objectStringToJson instead of toJSON. The !!
        // throws NullPointerException when that value is null, before any request is built.
        val postData = if (updateByTempString) trigger.objectStringToJson else trigger.toJSON()
        return updateSetupTrigger(postData!!)
    }

    override fun updateSetupTrigger(trigger: DiscreteTrigger): Int {
        val postData = trigger.toJSON()
        return updateSetupTrigger(postData)
    }

    override fun updateSetupTrigger(trigger: DelayedCommandsSchedulingTrigger): Int {
        val postData = trigger.toJSON()
        return updateSetupTrigger(postData)
    }

    override fun updateSetupTrigger(trigger: GenericCommandSchedulingTrigger): Int {
        val postData = trigger.toJSON()
        return updateSetupTrigger(postData)
    }

    /**
     * Mode travels as the last URL segment after "activation", with no body or Content-Type
     * header.
     */
    override fun updateSetupTriggerMode(type: String, triggerOID: String, mode: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("triggers", type, triggerOID, "activation", mode)
            .send()

    override fun deleteSetupTrigger(type: String, triggerOID: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .setUrl("triggers", type, triggerOID)
            .setPostData(null as String?)
            .send()

    /**
     * Shared by all four create overloads: sends the serialized trigger as the body of a POST to
     * triggers.
     */
    private fun createSetupTrigger(trigger: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("triggers")
            .setPostData(trigger)
            .send()

    /**
     * Shared by all four update overloads; builds the same request as the create helper but sends
     * it with PUT.
     */
    private fun updateSetupTrigger(trigger: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("triggers")
            .setPostData(trigger)
            .send()
}
