package com.drarefen.epos.manager

import com.drarefen.epos.events.Event
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.models.Service
import com.drarefen.epos.requests.EPRequest

/**
 * Configuration manager to keep updated the listener with changes of the gateway
 * configuration
 *
 */
class EPConfigurationManager private constructor(): EPOSManager, EventListener {
    /**
     * list of services of the gateway
     */
    val listService: MutableList<Service> = mutableListOf()
    /**
     * list available protocol
     */
    val listAvailableProtocol: MutableMap<String, MutableList<Protocol>> = mutableMapOf()
    /**
     * active protocol to get the device profile of configuration
     */
    val listActiveProtocol: MutableMap<String, MutableList<Protocol>> = mutableMapOf()

    /* Singleton */
    companion object {
        /**
         * instance of the manager
         */
        @Volatile
        private var INSTANCE: EPConfigurationManager? = null

        /**
         * get instance of the manager, creating it if necessary
         *
         * @return EPConfigurationManager
         */
        @JvmStatic
        val instance: EPConfigurationManager
            get() = INSTANCE ?: synchronized(this) {
                INSTANCE ?: EPConfigurationManager().also { INSTANCE = it }
            }
    }

    /**
     * called when an error is received during request
     *
     * @param error
     * @param code
     * @param message
     * @param epError
     */
    override fun onFetchError(
        error: EPRequest.Error,
        code: Int,
        message: String,
        epError: EPError
    ) = super<EventListener>.onFetchError(error, code, message, epError)
    
    /**
     * get available protocols for a gateway/house
     *
     * @param gateway gateway or house id
     * @return List<Protocol>
     */
    fun getAvailableProtocolsForGateway(gateway: String): List<Protocol> {
        // An unknown gateway gives an empty list, never null. A known gateway returns the stored
        // list itself, so later poll events show up in it.
        return listAvailableProtocol[gateway] ?: emptyList()
    }

    /**
     * get active protocols for a gateway/house
     *
     * @param gateway gateway or house id
     * @return List<Protocol>
     */
    fun getActiveProtocolsForGateway(gateway: String): List<Protocol> {
        // An unknown gateway gives an empty list, never null. A known gateway returns the stored
        // list itself, which later poll events may change.
        return listActiveProtocol[gateway] ?: emptyList()
    }
    
    // region Listener management

    /**
     * Configuration listener to notify about protocols changes
     */
    interface Listener {
        /**
         * called when a protocol is available
         *
         * @param protocol Protocol
         */
        fun onProtocolAvailable(protocol: Protocol)

        /**
         * called when a protocol is not available anymore
         *
         * @param protocol Protocol
         */
        fun onProtocolUnavailable(protocol: Protocol)
    }
    /**
     * List of listeners
     */
    private val listeners = mutableListOf<Listener>()

    /**
     * Add a configuration listener
     *
     * @param listener Listener
     */
    fun registerListener(listener: Listener) {
        // Duplicates are ignored, so each listener gets every notification once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Remove an existing configuration listener
     *
     * @param listener Listener
     */
    fun unregisterListener(listener: Listener) {
        // Matches by equality. Since registration never adds duplicates, at most one entry is
        // removed.
        val index = listeners.indexOfFirst { it == listener }
        if (index != -1) {
            listeners.removeAt(index)
        }
    }

    private fun notifyAvailable(protocol: Protocol) {
        // Iterates a copy, so a listener may register or unregister from inside its callback
        // without a ConcurrentModificationException.
        listeners.toList().forEach { it.onProtocolAvailable(protocol) }
    }

    private fun notifyUnavailable(protocol: Protocol) {
        // Iterates a copy for the same reason as notifyAvailable.
        listeners.toList().forEach { it.onProtocolUnavailable(protocol) }
    }

    /**
     * initialize method
     */
    override fun initialize() {
        // Listeners are wiped as well, so any registered before initialize are dropped.
        listActiveProtocol.clear()
        listAvailableProtocol.clear()
        listService.clear()
        listeners.clear()
        // register for poll events to keep the protocol lists updated
        PollManager.getInstance().registerEventListener(this)
    }

    /**
     * clear method
     */
    override fun clear() {
        // Empties all lists and listeners and stops poll delivery. Nothing is tracked until
        // initialize runs again.
        listActiveProtocol.clear()
        listAvailableProtocol.clear()
        listService.clear()
        listeners.clear()
        PollManager.getInstance().unregisterEventListener(this)
    }

    /**
     * called when an event is received
     *
     * @param eventPoll event received
     */
    override fun onEventReceived(eventPoll: EventPoll) {
        // when the event received is a protocol update the list of available protocols
        when (eventPoll.eventName) {
            "DeviceProtocolUnavailableEvent" -> {
                // remove the protocol from the available protocol list
                val protocols = listAvailableProtocol.getOrPut(eventPoll.gatewayId) { mutableListOf() }
                // Matched by id only. An unknown gateway gets an empty entry, and an unknown id
                // changes nothing.
                val index = protocols.indexOfFirst { it.id == eventPoll.protocolType.id }
                if (index != -1) {
                    notifyUnavailable(protocols.removeAt(index))
                }
                return
            }
            "DeviceProtocolAvailableEvent" -> {
                // add the protocol to the available protocol list if not already present
                val protocols = listAvailableProtocol.getOrPut(eventPoll.gatewayId) { mutableListOf() }
                // Deduplicates by id and keeps the object stored first. A later protocolType with
                // the same id does not replace it.
                if (protocols.none { it.id == eventPoll.protocolType.id }) {
                    protocols.add(eventPoll.protocolType)
                    notifyAvailable(eventPoll.protocolType)
                }
            }
            else -> {
                // ignore other events
            }
        }
    }

    /**
     * called when an event is received
     *
     * @param event Event
     */
    override fun onEventReceived(event: Event) {}
}
