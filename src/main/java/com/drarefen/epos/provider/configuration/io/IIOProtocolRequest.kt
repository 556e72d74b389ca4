package com.drarefen.epos.provider.configuration.io

import org.json.JSONException

/**
 * Io protocol requests interface. Allow to discover IO protocol devices.
 */
interface IIOProtocolRequest {
    /**
     * @hide
     *
     * Propagate transfer key by IO (one way remote controller).
     * Can be called on current configured one way remote controller.
     *
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @return Number of created request (asynchronous request).
     */
    open fun startPropagateTransferKey(gatewayId: String, saveMasterNode: Boolean, propagate: Boolean): Int {
        // Implementations override only the requests they support. A method left at this default
        // sends nothing and returns -1 instead of a request number.
        return -1
    }

    /**
     * @hide
     *
     * Change devices transfer key and propagate it with the new one.
     * Can be called on current configured one way remote controller.
     *
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @return Number of created request (asynchronous request).
     */
    open fun startChangeAndPropagateTransferKey(gatewayId: String): Int {
        // Unlike startPropagateTransferKey, this takes no saveMasterNode or propagate flags.
        return -1
    }

    /**
     * @hide
     *
     * Revert devices to current transfer key.
     * Can be called on current configured one way remote controller.
     *
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @return Number of created request (asynchronous request).
     */
    open fun startRevertToCurrentKey(gatewayId: String): Int {
        return -1
    }

    /**
     * @hide
     *
     * Transfer key.
     * Can be called on the one way remote controller/repeater or on all other devices.
     *
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @param propagate Propagate transfer.
     * @return Number of created request (asynchronous request).
     */
    open fun startTransferKey(gatewayId: String, propagate: Boolean): Int {
        // The default ignores propagate and returns -1 whatever its value.
        return -1
    }

    /**
     * @hide
     *
     * Send transfer key to all IO devices in ioActuatorDevices.
     * Can be called on the one way remote controller/repeater or on all other devices.
     *
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @param ioActuatorDevices devices to send the key to.
     * @return Number of created request (asynchronous request).
     */
    open fun startSendIOKeyToDevices(gatewayId: String, ioActuatorDevices: List<String?>?): Int {
        // Both the list and its entries are nullable, so an override has to handle a null list and
        // null addresses. The default ignores the argument.
        return -1
    }

    /**
     * @hide
     *
     * Send the transfer key by IO.
     * Can be called on the one way remote controller/repeater or on all other devices.
     *
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @return Number of created request (asynchronous request).
     */
    open fun startIOSendTransferKey(gatewayId: String): Int {
        return -1
    }

    /**
     * @hide
     *
     * IO init request.
     *
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @return Number of created request (asynchronous request).
     */
    open fun startIOInit(gatewayId: String): Int {
        return -1
    }

    /**
     * @hide
     *
     * Discover actuators
     *
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @return Number of created request (asynchronous request).
     */
    open fun startDiscoverActuators(gatewayId: String): Int {
        return -1
    }

    /**
     * @hide
     *
     * Discover pulse sensor
     *
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @param category Category
     * @param scaleFactor Physical parameter value transmitted by the sensor is divided by scaleFactor
     * @return Number of created request (asynchronous request).
     */
    open fun startDiscoverPulseSensor(gatewayId: String, category: Int, scaleFactor: Int): Int {
        // An override uses scaleFactor as a divisor for sensor values, so it must deal with zero.
        // The default returns -1 without reading it.
        return -1
    }

    /**
     * @hide
     *
     * Discover gas sensor using pulse
     *
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @param deviceAddress Controller address
     * @param usedForCooking
     * @param usedForDHW
     * @param peopleCount
     * @return Number of created request (asynchronous request).
     */
    @Throws(JSONException::class)
    open fun startDiscoverPulseSensorGas(
        gatewayId: String,
        deviceAddress: String,
        usedForCooking: Boolean,
        usedForDHW: Boolean,
        peopleCount: Int
    ): Int {
        // @Throws makes JSONException a checked exception for Java callers. The default body
        // itself never throws.
        return -1
    }

    /**
     * @hide
     *
     * Discover sensors
     *
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @return Number of created request (asynchronous request).
     */
    open fun startDiscoverSensors(gatewayId: String): Int {
        return -1
    }

    /**
     * @hide
     *
     * Discover simples sensors
     *
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @return Number of created request (asynchronous request).
     */
    open fun startDiscoverSensorsSimple(gatewayId: String): Int {
        return -1
    }

    /**
     * @hide
     *
     * IO Discovery request. Automatically discover all eagon et mylinkio devices.
     * Can be called on the one way remote controller/repeater or on all other devices.
     *
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @return Number of created request (asynchronous request).
     */
    open fun startIODiscover(gatewayId: String): Int {
        return -1
    }

    /**
     * @hide
     *
     * IO Discovery request. Automatically discover all eagon et mylinkio devices from one way device.
     * Can be called on the one way remote controller/repeater or on all other devices.
     *
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @return Number of created request (asynchronous request).
     */
    open fun startIODiscoverOneWay(gatewayId: String): Int {
        return -1
    }

    /**
     * @hide
     *
     * IO Lorvivik Discovery request. Automatically discover all lorvivik mylinkio devices.
     * Can be called on the one way remote controller/repeater or on all other devices.
     *
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @return Number of created request (asynchronous request).
     */
    open fun startIODiscoverLorvivik(gatewayId: String): Int {
        return -1
    }

    /**
     * Unsubscribe IO sensor
     *
     * @param deviceUrl URL of the device to unsubscribe.
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @return Number of created request (asynchronous request).
     */
    open fun startIOUnsubscribeSensor(deviceUrl: String, gatewayId: String): Int {
        // The argument order differs from the other methods: deviceUrl comes first and gatewayId
        // second. Both are Strings, so swapping them still compiles.
        return -1
    }

    /**
     * @hide
     *
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @return Number of created request (asynchronous request).
     */
    open fun startIODiscoverInSystem(gatewayId: String): Int {
        return -1
    }

    /**
     * @hide
     *
     * Send system table to controller at addresses defined by settings system_table in eposPlugin model feature.
     * Can be called only on eagon controller.
     *
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @param controllerAddress Controller hex address
     * @return Number of created request (asynchronous request).
     */
    @Throws(JSONException::class)
    open fun startSendSystemTable(gatewayId: String, controllerAddress: String): Int {
        // As with startDiscoverPulseSensorGas, @Throws is for Java callers only. This default
        // never throws.
        return -1
    }

    /**
     * @hide
     *
     * Send system table to controller at addresses defined by settings system_table in eposPlugin model feature.
     * Can be called only on eagon controller.
     *
     * @param urls urls to send the systemTable to.
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @param controllerAddress Controller hex address
     * @return Number of created request (asynchronous request).
     */
    fun startSendSystemTable(urls: List<String?>, gatewayId: String, controllerAddress: String): Int {
        // This overload is picked by its leading urls list. It has no @Throws, so Java callers are
        // not made to catch JSONException here.
        return -1
    }

    /**
     * @hide
     *
     * Set device configuration state.
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @param actuatorAddresses actuators addresses associated with the cluster
     * @param searchForController Search for controller
     * @param state Configuration state
     * @return Number of created request (asynchronous request).
     */
    open fun startSetConfigState(
        gatewayId: String,
        actuatorAddresses: List<String?>,
        searchForController: Boolean,
        state: Int
    ): Int {
        // The default returns -1 whatever the state or the number of addresses, including an empty
        // list.
        return -1
    }

    /**
     * @hide
     *
     * Discover actuators using a one way remote controller.
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @return Number of created request (asynchronous request).
     */
    open fun startDiscoverActuatorsUsingOneWayRemoteController(gatewayId: String): Int {
        return -1
    }

    /**
     * @hide
     *
     * Open a device in RCM.
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @param deviceAddress actuators addresses associated with the controller
     * @return Number of created request (asynchronous request).
     */
    open fun startOpenDeviceInRCM(gatewayId: String, deviceAddress: String): Int {
        // Only a single device address is accepted here. The default ignores it.
        return -1
    }
}
