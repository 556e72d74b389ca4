/*
 * Sends commissioning-code update and removal requests through EPOSAgent and reports their outcome
 * to caller-supplied listeners. Each start method stores its listener, registers this object with
 * EPRequestManager, records the returned request id, then registers for poll events. Network
 * errors are matched to a pending request by id. A CommissioningUpdatedEvent poll finishes
 * whichever request is pending, checking removal first. One shared instance comes from
 * getInstance.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.events.Event
import com.drarefen.epos.extension.toEPError
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EposError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CommissioningConfigurator : Configurator(), EventListener, EPRequestManager.EPRequestManagerListener {


  /**
   * Ids of the in-flight requests, -1 when none is pending; each is reset to -1 after its result
   * is reported.
   */
  private var requestCommissioning = -1
  private var listener: Listener? = null
  private var requestDeleteCommissioning = -1
  private var removeListener: RemoveListener? = null

  /**
   * A second call before the first finishes replaces the listener and request id, so only the
   * latest caller is notified.
   */
  fun addCommissioningCode(gateway: String, protocol: Int, commissioningId: String, code: String, metadata: String, listener: Listener) {

    this.listener = listener
    val deviceCommissioningsArray = JSONArray()
    val commissioningJSON = JSONObject()
    try {
      commissioningJSON.putOpt("commissioningId", commissioningId)
      commissioningJSON.putOpt("code", code)
      commissioningJSON.putOpt("metadata", metadata)
      deviceCommissioningsArray.put(commissioningJSON)

      // Registering with both managers around the call lets errors and the completion event reach
      // this object.
      EPRequestManager.getInstance().registerListener(this)
      requestCommissioning = EPOSAgent.requests.startUpdateCommissioningCode(
          gateway,
          protocol,
          deviceCommissioningsArray
      )

      PollManager.getInstance().registerEventListener(this)
    } catch (e: JSONException) {
      e.printStackTrace()
    }
  }

  fun removeAllCommissioningCodes(gatewayId: String, protocol: Int, listener: RemoveListener) {

    this.removeListener = listener

    EPRequestManager.getInstance().registerListener(this)
    this.requestDeleteCommissioning = EPOSAgent.requests.startRemoveCommissioningCodes(
      gatewayId,
      protocol
    )

    PollManager.getInstance().registerEventListener(this)
  }

  override fun onRequestStarted(requestId: Int, path: String) {

  }

  override fun onRequestComplete(requestId: Int, content: ByteArray, path: String, headers: Map<String, String>?) {

  }

  override fun onFetchError(error: EPRequest.Error, code: Int, details: String, epError: EPError) {

  }

  /**
   * Errors whose ids match neither pending request are ignored, and only the update path clears
   * its listener here.
   */
  override fun onRequestError(eposError: EposError.Network) {
    val requestId = eposError.requestId
    if (requestId == this.requestCommissioning) {
      this.listener?.onCommissioningError(eposError.content.toEPError())
      listener = null
      this.requestCommissioning = -1
    }
    else if (requestId == this.requestDeleteCommissioning) {
      this.removeListener?.onCommissioningCodesRemoveError()
      this.requestDeleteCommissioning = -1
    }
  }

  override fun onEventReceived(event: Event) {

  }

  override fun onEventReceived(eventPoll: EventPoll) {
    if (eventPoll.eventName == "CommissioningUpdatedEvent") {
      // Removal is checked first: if both requests are pending, one event completes only the
      // removal, and the update waits for a later event.
      if (requestDeleteCommissioning != -1) {
        removeListener?.onCommissioningCodesRemoved()
        this.removeListener = null
        this.requestDeleteCommissioning = -1
      } else if (requestCommissioning != -1) {
        listener?.onCommissioningCodeUpdate()
        this.listener = null
        this.requestCommissioning = -1
      }
    }
  }

  /**
   * Callbacks for addCommissioningCode: success arrives on a CommissioningUpdatedEvent, and
   * failure on a network error whose content is converted to EPError.
   */
  interface Listener {
    fun onCommissioningCodeUpdate()
    fun onCommissioningError(error: EPError)
  }

  interface RemoveListener {
    fun onCommissioningCodesRemoved()
    fun onCommissioningCodesRemoveError()
  }

  companion object {
    @Volatile private var INSTANCE: CommissioningConfigurator? = null

    @JvmStatic
    fun getInstance() = INSTANCE ?: synchronized(this) {
      INSTANCE ?: CommissioningConfigurator().also {
        INSTANCE = it
      }
    }
  }
}
