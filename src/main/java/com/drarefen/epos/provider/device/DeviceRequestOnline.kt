/*
 * Builds and dispatches REST requests against the setup/devices path and returns the Int request
 * id from EPRequestBuilder.send(). Each method starts a fresh builder and sets the HTTP method,
 * the path segments, optional JSON headers and a body, then sends at once, so instances hold no
 * state between calls. Device URLs go through encodeUtf8 before entering the path, while most
 * other segments are appended as given. The delete variants read the LocalGatewayManager singleton
 * to decide whether a Content-Type header or a body is sent. A single shared instance comes from
 * getInstance, because the constructor is internal.
 */
package com.drarefen.epos.provider.device

import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.manager.LocalGatewayManager
import com.drarefen.epos.provider.setup.EPSetupRequest
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import com.drarefen.epos.requests.postData.EPPostDataDeleteDevice

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DeviceRequestOnline internal constructor() :
    IDeviceRequest {


    /**
     * A non-null device URL fetches that one device's setup. Null falls back to
     * EPSetupRequest.startGetSetup(), which fetches the whole setup and returns its own request
     * id.
     */
    override fun startGetSetupRequestWithDeviceURLOrNull(deviceURLOrNull: String?): Int {
        return if (deviceURLOrNull != null) {
            startGetSetupDevice(deviceURLOrNull)
        } else {
            EPSetupRequest.startGetSetup()
        }
    }

    /**
     * @param deviceUrl device url
     * @return id requete
     */
    override fun startGetSetupDevice(deviceUrl: String): Int {
        // No method is set here, so the request uses the builder's default. The device URL is
        // encoded so it is placed in the path as one encoded segment rather than raw text.
        return EPRequestBuilder.create()
            .setUrl("setup", "devices", deviceUrl.encodeUtf8())
            .send()
    }

    /**
     * @param deviceUrl  device url
     * @param stateName  state name
     * @param stateValue state value
     * @param stateType  state type
     */

    override fun startUpdateDeviceState(
        deviceUrl: String,
        stateName: String,
        stateValue: String,
        stateType: String
    ): Int {
        // Segments follow the order name, type, value, which differs from the parameter order. The
        // three state strings are appended without encoding.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("setup", "devices", deviceUrl.encodeUtf8(), "states", stateName, stateType, stateValue)
            .send()
    }

    /**
     * @param deviceUrl device url
     * @param label     new label
     */

    override fun startUpdateDeviceLabel(deviceUrl: String, label: String): Int {
        // Any '+' produced by encodeUtf8 is rewritten to %20. If the encoder turns spaces into
        // '+', as form encoding does, "Living room" becomes "Living+room" and then
        // "Living%20room".
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl(
                "setup", "devices", deviceUrl.encodeUtf8(),
                label.encodeUtf8().replace("+", "%20")
            )
            .send()
    }


    /**
     * deviceType is appended without encoding, so it must already be valid as a path segment.
     */
    override fun startUpdateDevice(deviceUrl: String, deviceType: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("setup", "devices", deviceUrl.encodeUtf8(), "deviceType", deviceType)
            .send()
    }

    /**
     * @param deviceUrl    device url
     * @param controllable new controllable
     */

    override fun startUpdateDeviceControllable(
        deviceUrl: String,
        controllable: String
    ): Int {
        // The controllable name uses encodeDeviceName rather than encodeUtf8, so every character,
        // letters included, arrives percent-escaped.
        val controllableURL = encodeDeviceName(controllable)
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl(
                "setup", "devices", deviceUrl.encodeUtf8(),
                "alternativeControllables", controllableURL
            )
            .send()
    }

    /**
     * @param deviceUrl device url
     * @param label     label
     * @param category  category
     */

    override fun startUpdateDeviceCategory(deviceUrl: String, label: String, category: String): Int {
        // Label and category are each encoded, but unlike startUpdateDeviceLabel no '+' to %20
        // rewrite is applied to them.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl(
                "setup", "devices", deviceUrl.encodeUtf8(), label.encodeUtf8(),
                category.encodeUtf8()
            )
            .send()
    }

    /**
     * This request has no device segment, so it targets the refresh endpoint for all devices at
     * once.
     */
    override fun startRefreshAllStates(): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("setup", "devices", "states", "refresh")
            .send()
    }

    /**
     * @param deviceUrl device url
     */

    override fun startDeleteDeviceSimpleREST(deviceUrl: String): Int {
        // POST to the _delete sub-path with an explicitly null String body, so no delete options
        // are sent.
        val builder =
            EPRequestBuilder.create().setMethod(EPRequest.Method.post)
                .setUrl("setup", "devices", deviceUrl.encodeUtf8(), "_delete")
                .setPostData(null as String?)
        // The JSON Content-Type header is added only when not in local mode. In local mode the
        // request goes out without it.
        if (!LocalGatewayManager.getInstance().isInLocalMode) {
            builder.addHeader(
                "Content-Type",
                "application/json; charset=UTF-8"
            )
        }
        return builder.send()
    }

    /**
     * @param deviceUrl device url
     */

    override fun startDeleteDeviceREST(deviceUrl: String): Int {
        // Default options purge all history but keep subsystems, then delegate to the two-argument
        // overload.
        val postData = EPPostDataDeleteDevice()
        postData.setPurgeAllHistory(true)
        postData.setDeleteAllSubSystem(false)
        return startDeleteDeviceREST(deviceUrl, postData)
    }

    /**
     * @param deviceUrl            device url
     * @param postDataDeleteDevice delete options
     */

    override fun startDeleteDeviceREST(deviceUrl: String, postDataDeleteDevice: EPPostDataDeleteDevice?): Int {
        // Same path and header rule as startDeleteDeviceSimpleREST, but the options object is sent
        // as the body. A null options value is passed to setPostData as is.
        val builder =
            EPRequestBuilder.create().setMethod(EPRequest.Method.post).setPostData(postDataDeleteDevice)
                .setUrl("setup", "devices", deviceUrl.encodeUtf8(), "_delete")
        if (!LocalGatewayManager.getInstance().isInLocalMode) {
            builder.addHeader(
                "Content-Type",
                "application/json; charset=UTF-8"
            )
        }
        return builder.send()
    }

    /**
     * @param deviceUrl device url
     */

    override fun startDeleteDeviceSimple(deviceUrl: String): Int {
        // Unlike the REST variants, this DELETE always sends the UTF-8 JSON header, whatever the
        // gateway mode, and carries no body.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .headerContentTypeJsonUtf8()
            .setPostData(null as String?)
            .setUrl("setup", "devices", deviceUrl.encodeUtf8())
            .send()
    }

    /**
     * @param deviceUrl device url
     */

    override fun startDeleteDevice(deviceUrl: String): Int {
        // Same defaults as startDeleteDeviceREST, but delegated to the DELETE-based overload.
        val postData = EPPostDataDeleteDevice()
        postData.setPurgeAllHistory(true)
        postData.setDeleteAllSubSystem(false)
        return startDeleteDevice(deviceUrl, postData)
    }

    /**
     * @param deviceUrl            device url
     * @param postDataDeleteDevice delete options
     */

    override fun startDeleteDevice(deviceUrl: String, postDataDeleteDevice: EPPostDataDeleteDevice?): Int {
        val builder =
            EPRequestBuilder.create()
                .setMethod(EPRequest.Method.delete)
                .headerContentTypeJson()
                .setUrl("setup", "devices", deviceUrl.encodeUtf8())
        // Options are attached only when the gateway has no token. With a token present they are
        // replaced by a null body, so purge and subsystem flags are not sent.
        if (LocalGatewayManager.getInstance().token == null) {
            builder.setPostData(postDataDeleteDevice)
        } else {
            builder.setPostData(null as String?)
        }
        return builder.send()
    }

    /**
     * @param deviceUrl deviceUrl
     * @param placeOID  new place
     */

    override fun startRelocateDevice(deviceUrl: String, placeOID: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("setup", "devices", deviceUrl.encodeUtf8(), "relocate", placeOID)
            .send()
    }

    /**
     * @param deviceUrl device url
     * @param metadata  metadata
     */

    override fun startSetMetaDataForDevice(deviceUrl: String, metadata: String): Int {
        // The metadata string is stored as a JSON string value. Text that is itself JSON is
        // escaped inside {"metadata": "..."} rather than nested as an object.
        val postData = JSONObject()
        postData.put("metadata", metadata)
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJson()
            .setUrl("setup", "devices", deviceUrl.encodeUtf8(), "metadata")
            .setPostData(postData)
            .send()
    }

    /**
     * @param deviceUrl device url
     */

    override fun startGetAlternativeControllables(deviceUrl: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .setUrl("setup", "devices", deviceUrl.encodeUtf8(), "alternativeControllables")
            .send()
    }

    override fun startGetDeviceNotUpToDate(): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .setUrl("setup", "devices", "notUpToDate")
            .send()
    }

    override fun startUpdateFirmwares(deviceUrls: List<String>): Int {
        // URLs go into the body unencoded and in list order. An empty list sends [].
        val array = JSONArray()
        for (url in deviceUrls) {
            array.put(url)
        }
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJson()
            .setUrl("setup", "devices", "updateFirmwares")
            .setPostData(array)
            .send()
    }

    /**
     * postData is non-null here, so the cascade request always carries an options body.
     */
    override fun startDeleteCascade(deviceUrl: String, postData: EPPostDataDeleteDevice): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJson()
            .setUrl("setup", "devices", deviceUrl.encodeUtf8(), "_deleteCascade")
            .setPostData(postData)
            .send()
    }

    /**
     * The JSON header is set, but no body is attached to this POST.
     */
    override fun startRefreshDeviceStates(deviceUrl: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJson()
            .setUrl("setup", "devices", deviceUrl.encodeUtf8(), "states", "refresh")
            .send()
    }

    /**
     * @param deviceUrls device urls
     */

    @Throws(JSONException::class)
    override fun startDeviceLink(deviceUrls: List<String>): Int {
        // The body takes the shape {"devicesURL": [url1, url2, ...]}. JSONObject.put is the source
        // of the declared JSONException.
        val joDevice = JSONObject()
        val jaDevice = JSONArray()
        for (deviceURL in deviceUrls) {
            jaDevice.put(deviceURL)
        }
        joDevice.put("devicesURL", jaDevice)
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJson()
            .setUrl("setup", "devices", "link")
            .setPostData(joDevice)
            .send()
    }

    companion object {

        /**
         * Volatile makes a write from one thread visible to the unsynchronized first read in
         * getInstance.
         */
        @Volatile
        private var instance: DeviceRequestOnline? = null

        /**
         * @return the single instance of this class, creating it if necessary.
         */
        @JvmStatic
        fun getInstance(): DeviceRequestOnline =
            instance ?: synchronized(this) {
                // This second null check runs under the lock, so two threads that both saw null at
                // the first check still end up sharing one instance.
                instance ?: DeviceRequestOnline().also { instance = it }
            }

        // Percent-encodes every character using the last two hex digits of its code.
        private fun encodeDeviceName(data: String): String {
            val nameOutPut = StringBuilder()
            var i = 0
            val len = data.length
            while (i < len) {
                // Each char code is formatted as four lowercase hex digits, e.g. 'A' (65) gives
                // "0041".
                val charByte = String.format("%04x", data[i].code)
                // Only the last two digits are kept, so "0041" becomes "%41". A code above 0xFF
                // keeps only its low byte: '€' (0x20ac) yields "%ac". An empty input returns "".
                val cSubStr = charByte.substring(charByte.length.coerceAtLeast(2) - 2)
                nameOutPut.append("%$cSubStr")
                i += 1
            }
            return nameOutPut.toString()
        }
    }
}
