/*
 * Sends the notification requests through EPRequestBuilder and returns the Int from send(). The
 * list and history calls differ in path, and the history call sets no Content-Type header;
 * completion posts to a path built from the notification.
 */
package com.drarefen.epos.provider.interactiveNotification

import com.drarefen.epos.models.InteractiveNotification
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONObject

object InteractiveNotificationRequestOnline : IInteractiveNotificationRequest {
    override fun getInteractiveNotifications(): Int {
        return EPRequestBuilder.create()
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("setup", "interactiveNotifications")
            .send()
    }

    override fun getInteractiveNotificationHistory(): Int {
        return EPRequestBuilder.create()
            .setUrl("setup", "interactiveNotifications", "history")
            .send()
    }

    /**
     * The oid and the actionMask as decimal text become the last two path segments, so oid a with
     * mask 3 gives setup, interactiveNotifications, a, 3; the body is an empty JSON object.
     */
    override fun completeInteractiveNotification(interactiveNotification: InteractiveNotification): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("setup", "interactiveNotifications"
                , interactiveNotification.oid
                , interactiveNotification.actionMask.toString())
            .setPostData(JSONObject())
            .send()
    }
}
