/*
 * Fetches location suggestions for a country code and prefix and delivers them to a
 * LocationListener. The store call returns a request id. A one-off listener on the shared request
 * manager matches completions and errors against that id, unregisters itself, and then either
 * parses the byte content into LocationUtils or reports the error. The manager is a lazily created
 * singleton with empty setup and teardown.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.extension.toEPError
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.LocationUtils
import com.drarefen.epos.parsers.JSONLocationUtilsParser
import com.drarefen.epos.provider.utils.UtilsStore
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager
import com.drarefen.epos.models.EposError
import java.io.ByteArrayInputStream
import java.io.InputStream

class UtilsManager private constructor() : EPOSManager {
    override fun initialize() {

    }

    override fun clear() {
    }

    fun getLocations(countryCode: String, prefix: String, listener: LocationListener) {
        // The returned value is the request id, compared below to pick this request's callbacks
        // out of all request-manager traffic.
        val locations = UtilsStore.getLocations(countryCode, prefix)

        val epRequestManager = EPRequestManager.getInstance()
        epRequestManager.registerListener(object : EPRequestManager.EPRequestManagerListener {
            override fun onRequestStarted(requestId: Int, requestPath: String?) {
                //NoOp
            }

            override fun onRequestComplete(requestId: Int, content: ByteArray?, route: String?, responseHeaders: MutableMap<String, String>?) {
                if (requestId == locations) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    // A completion with null content unregisters the listener but calls neither
                    // onSuccess nor onError.
                    if (content != null) {
                        listener.onSuccess(parseLocationUtils(ByteArrayInputStream(content)))
                    }
                }
            }

            override fun onRequestError(error: EposError.Network) {
                if (error.requestId == locations) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    listener.onError(error.errorType, error.content.toEPError())
                }
            }

        })
    }

    private fun parseLocationUtils(inputStream: InputStream): List<LocationUtils> =
            JSONLocationUtilsParser().run {
                // A failed parse yields an empty list rather than an error callback.
                if (parse(inputStream))
                    locations
                else
                    emptyList()
            }

    interface LocationListener {
        fun onSuccess(listLocationUtils: List<LocationUtils>)

        fun onError(error: EPRequest.Error, epError: EPError)
    }

    companion object {
        @JvmStatic
        val instance: UtilsManager by lazy { UtilsManager() }
    }

}
