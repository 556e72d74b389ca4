package com.drarefen.epos.provider.configuration.io

import com.drarefen.epos.models.Protocol
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import com.drarefen.epos.requests.postData.EPPostDataTransferKey

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Each method sends one request, mostly under config/<gatewayId>/io, and returns the Int from
 * send(). Some pairs share a URL and differ only in the JSON content-type header: startIODiscover
 * and startDiscoverActuators, and startIODiscoverOneWay and
 * startDiscoverActuatorsUsingOneWayRemoteController.
 */
object EPIOProtocolStore : IIOProtocolRequest {

    /**
     * Starts IO discovery.
     */
    override fun startIODiscover(gatewayId: String) =
        EPRequestBuilder.create().setMethod(EPRequest.Method.post).setUrl("config", gatewayId, "io", "discover").send()

    /**
     * Finds IO actuators that are connected to the gateway and starts command for adding them.
     */
    override fun startDiscoverActuators(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "discover")
            .send()

    /**
     * Finds IO sensors that are connected to the gateway and starts command for adding them.
     */
    override fun startDiscoverSensors(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "discover", "sensors")
            .send()

    /**
     * Finds IO sensors that are connected to the gateway and starts command for adding them.
     * The simple discover means that there is no complex unsubscribe after one minute.
     * If specific devices need to unsubscribe then a unsubscribe request must be sent.
     */
    override fun startDiscoverSensorsSimple(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "discover", "sensors", "simple")
            .send()

    /**
     * Finds IO sensors that are connected to the gateway and starts command for adding them.
     * The one-way discover means that there is no complex unsubscribe after one minute.
     * If specific devices need to unsubscribe then a unsubscribe request must be sent.
     */
    override fun startIODiscoverOneWay(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", gatewayId, "io", "discover", "simple")
            .send()

    /**
     * Finds IO actuators that are connected to the gateway and starts command for adding them.
     * The one-way discover means that there is no complex unsubscribe after one minute.
     * If specific devices need to unsubscribe then a unsubscribe request must be sent.
     */
    override fun startDiscoverActuatorsUsingOneWayRemoteController(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "discover", "simple")
            .send()

    /**
     * Finds devices that are stored in STM, IO and starts command for adding them.
     */
    override fun startIODiscoverInSystem(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "discover", "inSystem")
            .send()

    /**
     * Starts discovery for await pairing devices of type connect.
     * After previous start discovering activation of pairing devices should be performed,
     * otherwise discovery will return unexpected result.
     */
    override fun startIODiscoverLorvivik(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", gatewayId, "io", "discover", "lorvivik")
            .send()

    /**
     * Start sending Transfer Key.
     */
    override fun startIOSendTransferKey(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "sendTransferKey")
            .send()

    /**
     * Propagate transfer key.
     */
    override fun startTransferKey(gatewayId: String, propagate: Boolean): Int {
        // This uses the same endpoint as startPropagateTransferKey, but saveMasterNode is always
        // true and only propagate is chosen by the caller.
        val postData = EPPostDataTransferKey()
        postData.saveMasterNode = true
        postData.propagate = propagate
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "propagateTransferKey")
            .setPostData(postData)
            .send()
    }

    /**
     * Start unsubscribing sensor.
     */
    override fun startIOUnsubscribeSensor(deviceUrl: String, gatewayId: String): Int =
        EPRequestBuilder.create()
            .setUrl("config", gatewayId, "io", "discover", "sensors", deviceUrl, "unsubscribe")
            .send()

    /**
     * Propagate transfer key.
     */
    override fun startPropagateTransferKey(
        gatewayId: String,
        saveMasterNode: Boolean,
        propagate: Boolean
    ): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "propagateTransferKey")
            .setPostData(JSONObject().apply {
                // Unlike startTransferKey, the caller chooses saveMasterNode here. Both flags go
                // in the body as JSON booleans.
                put("saveMasterNode", saveMasterNode)
                put("propagate", propagate)
            })
            .send()

    /**
     * Changes the transfer key and propagate the new key to the IO controllers.
     */
    override fun startChangeAndPropagateTransferKey(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "changeAndPropagateTransferKey")
            .send()

    /**
     * Propagate current transfer key to the IO controllers that contain a new the transfer key.
     */
    override fun startRevertToCurrentKey(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "revertToCurrentKey")
            .send()

    /**
     * Sends the transfer key to the IO devices with a new transfer key.
     */
    override fun startSendIOKeyToDevices(gatewayId: String, ioActuatorDevices: List<String?>?): Int {
        // This holds unique local parts in first-seen order. A null or empty list sends an empty
        // JSON array.
        val controllerUrls = mutableListOf<String>()
        ioActuatorDevices?.filterNotNull()?.forEach { deviceUrl ->
            // Last path segment of the part before '#'
            val segments = deviceUrl.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                .split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val localUrl = segments[segments.size - 1]
            // Devices sharing a local part, e.g. "…/12345#1" and "…/12345#2", produce a single
            // entry.
            if (!controllerUrls.contains(localUrl)) {
                controllerUrls.add(localUrl)
            }
        }
        // The body is a bare JSON array of local parts, e.g. ["12345"], not an object.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "sendIOKeyToDevices")
            .setPostData(JSONArray(controllerUrls))
            .send()
    }

    /**
     * Make sure that the device (actuator or sensor) is in state "readyForConfiguration".
     * Else it will not be added to the IO datastore.
     * It force a device cycle + enter/exit pairing mode on the gateway and expose it on the configuration layer.
     */
    override fun startOpenDeviceInRCM(gatewayId: String, deviceAddress: String): Int {
        // This uses the same extraction as startSendIOKeyToDevices. Only the last segment before
        // '#' goes into the path, and the same exception applies when no segment is left.
        val segments = deviceAddress.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            .split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val localUrl = segments[segments.size - 1]
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "openDeviceInRCM", localUrl)
            .send()
    }

    /**
     * Send to controller system table.
     */
    @Throws(JSONException::class)
    override fun startSendSystemTable(gatewayId: String, controllerAddress: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "controller", controllerAddress, "sendSystemTable")
            .setPostData(JSONObject().apply {
                // The controller is sent as its own single actuator address. sendStackMaster is
                // always true in both overloads.
                put("actuatorAddresses", JSONArray(listOf(controllerAddress)))
                put("sendStackMaster", true)
            })
            .send()

    /**
     * Sends system table request.
     */
    override fun startSendSystemTable(
        urls: List<String?>,
        gatewayId: String,
        controllerAddress: String
    ): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "controller", controllerAddress, "sendSystemTable")
            .setPostData(JSONObject().apply {
                // Addresses are sent as given, without the '#' trimming used elsewhere. An empty
                // list sends an empty array.
                put("actuatorAddresses", JSONArray(urls))
                put("sendStackMaster", true)
            })
            .send()

    /**
     * Sets config state.
     */
    override fun startSetConfigState(
        gatewayId: String,
        actuatorAddresses: List<String?>,
        searchForController: Boolean,
        state: Int
    ): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "setConfigState")
            .setPostData(JSONObject().apply {
                // state goes in as a raw Int with no range check here.
                put("actuatorAddresses", JSONArray(actuatorAddresses))
                put("searchForController", searchForController)
                put("state", state)
            })
            .send()

    /**
     * Starts discovery pulse sensor request.
     */
    override fun startDiscoverPulseSensor(gatewayId: String, category: Int, scaleFactor: Int): Int =
        EPRequestBuilder.create().setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "controller", "sensors", "pulse", category.toString(), scaleFactor.toString())
            .send()

    /**
     * Adds new sensor pulse to configuration data.
     */
    @Throws(JSONException::class)
    override fun startDiscoverPulseSensorGas(
        gatewayId: String,
        deviceAddress: String,
        usedForCooking: Boolean,
        usedForDHW: Boolean,
        peopleCount: Int
    ): Int = EPRequestBuilder.create().setMethod(EPRequest.Method.post)
        .headerContentTypeJsonUtf8()
        .setUrl("config", gatewayId, "io", "controller", "sensors", "pulse", "gas", deviceAddress)
        .setPostData(JSONObject().apply {
            // deviceAddress goes in the path, while the usage flags and peopleCount go in the body
            // unchecked.
            put("usedForCooking", usedForCooking)
            put("usedForDHW", usedForDHW)
            put("peopleCount", peopleCount)
        })
        .send()

    /**
     * Initializes Observer module: datastore and event dispatcher for devices of protocol type 'IO'.
     */
    override fun startIOInit(gatewayId: String): Int =
        EPRequestBuilder.create().setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "devices", Protocol.IO.id.toString(), "init")
            .send()


}
