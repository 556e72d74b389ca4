package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.EposError
import com.drarefen.epos.requests.EPRequestManager
import org.json.JSONObject

class EPVersionManager : EPOSManager, EPRequestManager.EPRequestManagerListener {

    interface Listener {
        fun onCheckedVersion(version : String)
    }


    /**
     * Listener notified when the version check completes
     */
    var listener : Listener? = null

    /**
     * Protocol version reported by the box
     */
    var VERSION_BOX : String = "0"

    /**
     * -1 means no version check is in flight.
     */
    private var checkRequestID : Int = -1

    override fun initialize() {
        checkRequestID = -1
        VERSION_BOX = "0"
        EPRequestManager.getInstance().registerListener(this)
    }

    override fun clear() {
        checkRequestID = -1
        VERSION_BOX = "0"
        EPRequestManager.getInstance().unregisterListener(this)
    }


    /**
     * Check the version of api box on server. (onCheckedVersion)
     */
    fun checkVersion(listener : Listener? = null)
    {
        // At most one check runs at a time. Further calls only replace the listener.
        if(checkRequestID == -1) {
            checkRequestID = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetApiVersion()
        }
        // Only the last listener set gets the result. Passing null means no one is told.
        this.listener = listener
    }

    /**
     * HTTP Request is a Success. for protocol version request
     */
    override fun onRequestComplete(requestId: Int, content: ByteArray?, path: String, headers: Map<String, String>) {
        // This manager sees every request, so responses to other ids are ignored.
        if(checkRequestID == requestId)
        {
            // A null body keeps the previous VERSION_BOX.
            if(content != null) {
                val data = String(content)
                val rootObject = JSONObject(data)
                VERSION_BOX = rootObject.optString(PROTOCOL_VERSION)
            }
            // The id is reset before notifying, so the listener can start a new check.
            checkRequestID = -1
            listener?.onCheckedVersion(VERSION_BOX)
        }
    }


    /**
     * HTTP Request on error event
     */
    override fun onRequestError(eposError: EposError.Network) {
        if(checkRequestID == eposError.requestId) {
            checkRequestID = -1
            // On failure the listener still gets the last known value, "0" if none was fetched.
            listener?.onCheckedVersion(VERSION_BOX)
        }
    }

    /**
     * HTTP Request is started
     */
    override fun onRequestStarted(requestId: Int, path: String) {
    }

    companion object {
        //Constants
        private const val PROTOCOL_VERSION = "protocolVersion"
        const val VERSION_API = "2018.5.5"
        /**
         * Static singleton instance of {EPVersionManager} held by static member.
         */
        @Volatile
        private var INSTANCE: EPVersionManager? = null

        /**
         * Returns the {EPVersionManager} singleton, creating it if needed.
         */
        @JvmStatic
        fun getInstance(): EPVersionManager {
            return INSTANCE ?: synchronized(this) { INSTANCE ?: EPVersionManager().also { INSTANCE = it } }
        }
    }
}
