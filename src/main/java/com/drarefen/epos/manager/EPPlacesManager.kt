/*
 * Holds one shared in-memory list of places plus a separate root place, and keeps both current
 * from place events it receives from PollManager. initialize subscribes to those events, and clear
 * unsubscribes and empties the list, root place and listeners. Created and Updated events fetch
 * the place from the server, store it through addOrUpdatePlace and then notify listeners. Deleted
 * events remove the place from the list and move its devices. createPlace, updatePlace and
 * deletePlace report success only when the matching event comes back, through a listener that
 * removes itself after firing.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.events.Event
import com.drarefen.epos.events.PlaceEvent
import com.drarefen.epos.extension.request
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.Place
import com.drarefen.epos.provider.place.EPPlaceRequest
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * The constructor is private, so the only instance is the lazily built one in the companion
 * object.
 */
class EPPlacesManager private constructor() : EPOSManager, EventListener {

    private val listeners: MutableList<Listener> = mutableListOf()
    /**
     * addOrUpdatePlace stores a place matching rootPlace in rootPlace and never adds it here, but
     * setPlaces copies its list in without that check.
     */
    private val _allPlaces: MutableList<Place> = mutableListOf()

    /**
     * Exposes the backing list itself rather than a copy, so later changes show through.
     */
    val allPlaces: List<Place> get() = _allPlaces

    var rootPlace: Place? = null

    override fun initialize() {
        PollManager.getInstance().registerEventListener(this)
    }

    override fun clear() {
        PollManager.getInstance().unregisterEventListener(this)
        rootPlace = null
        _allPlaces.clear()
        listeners.clear()
    }

    /**
     * A linear search on placeOID that returns null when nothing matches; the root place is found
     * only if it also sits in the list.
     */
    fun getPlaceByOID(oid: String): Place? = allPlaces.find { it.placeOID == oid }

    /**
     * Builds a new list each call, keeping devices whose placeOID equals oid; with ignoreSensor
     * set, TYPE_SENSOR devices are dropped first.
     */
    fun getDevicesByPlaceOID(oid: String, ignoreSensor: Boolean = false): List<Device> {
        val result = mutableListOf<Device>()
        val devices = if (ignoreSensor) DeviceManager.getInstance().devices.filter {
            it.deviceType != DeviceType.TYPE_SENSOR
        } else DeviceManager.getInstance().devices
        devices.forEach {
            if (it.placeOID == oid) result.add(it)
        }
        return result
    }

    fun requestPlace(
        oid: String, onSuccess: (place: Place) -> Unit = {}, onError: (error: EPError) -> Unit = {}
    ) {
        // The Place's second argument is true only when oid equals the root's oid; with no root
        // set the comparison is against null and gives false.
        request(
            EPPlaceRequest.getPlace(oid), onComplete = {
                val place = Place(JSONObject(it), oid == rootPlace?.oid)
                onSuccess.invoke(place)
            }, onError = { _, error -> onError.invoke(error) })
    }

    fun requestPlaces(
        onSuccess: (places: List<Place>) -> Unit = {}, onError: (error: EPError) -> Unit = {}
    ) {
        request(
            EPPlaceRequest.getPlaces(), onComplete = {
                val jsonArray = it.toSafeJSONArray()
                val result = mutableListOf<Place>()
                for (i in 0 until jsonArray.length()) {
                    // A missing or non-object entry becomes an empty JSONObject, so it still
                    // yields a Place, and optString then returns an empty oid.
                    val json = jsonArray.optJSONObject(i) ?: JSONObject()
                    val oid = json.optString("oid")
                    result.add(
                        Place(
                            json, oid == rootPlace?.oid
                        )
                    )
                }
                onSuccess.invoke(result)
            }, onError = { _, error -> onError.invoke(error) })
    }

    fun createPlace(
        place: Place,
        onSuccess: (place: Place) -> Unit = {},
        onError: (error: EPError) -> Unit = {}
    ) {
        // A finished request is not yet success: the new OID from the response is kept, and
        // onSuccess waits for a Created event with that oid.
        request(
            EPPlaceRequest.createPlace(
                parentPlaceOID = place.parentPlaceOID,
                type = place.placeType,
                label = place.placeName,
                metaData = place.metadata
            ), onComplete = {
                val placeOID = JSONObject(it).optString("placeOID") ?: ""
                registerListener(object : Listener {
                    override fun onPlaceCreated(place: Place) {
                        // The Created event reaches this listener only after addOrUpdatePlace, so
                        // the new place is already stored when onSuccess runs; if no such event
                        // arrives, the listener stays registered until clear.
                        if (place.oid == placeOID) {
                            onSuccess.invoke(place)
                            unregisterListener(this)
                        }
                    }

                    override fun onPlaceDeleted(place: Place) {
                        //Nothing
                    }

                    override fun onPlaceUpdated(place: Place) {
                        //Nothing
                    }
                })
            }, onError = { _, error ->
                onError.invoke(error)
            })
    }

    fun updatePlace(
        place: Place, onSuccess: (place: Place) -> Unit = {}, onError: (error: EPError) -> Unit = {}
    ) {
        // The oid is captured here because the listener's parameter, also named place, hides this
        // one inside the callback.
        val oid = place.oid
        request(
            EPPlaceRequest.updatePlace(place), onComplete = {
                registerListener(object : Listener {
                    override fun onPlaceUpdated(place: Place) {
                        if (place.oid == oid) {
                            onSuccess.invoke(place)
                            unregisterListener(this)
                        }
                    }

                    override fun onPlaceCreated(place: Place) {
                        //Nothing
                    }

                    override fun onPlaceDeleted(place: Place) {
                        //Nothing
                    }
                })
            }, onError = { _, error -> onError.invoke(error) })
    }

    fun deletePlace(
        placeOID: String, onSuccess: () -> Unit = {}, onError: (error: EPError) -> Unit = {}
    ) {
        // Success likewise waits for a Deleted event, which is raised only if the place was in
        // allPlaces.
        request(
            EPPlaceRequest.deletePlace(placeOID), onComplete = {
                registerListener(object : Listener {
                    override fun onPlaceDeleted(place: Place) {
                        if (place.oid == placeOID) {
                            onSuccess.invoke()
                            unregisterListener(this)
                        }
                    }

                    override fun onPlaceCreated(place: Place) {
                        //Nothing
                    }

                    override fun onPlaceUpdated(place: Place) {
                        //Nothing
                    }
                })
            }, onError = { _, error -> onError.invoke(error) })
    }

    /**
     * Duplicates are judged by equals; each anonymous listener made above is a distinct object, so
     * each one is added.
     */
    fun registerListener(listener: Listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unregisterListener(listener: Listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * For example, if the root has placeOID "r", a place with placeOID "r" replaces rootPlace and
     * stays out of the list, and a place with placeOID "a" replaces any entry with placeOID "a" or
     * is appended.
     */
    fun addOrUpdatePlace(place: Place) {
        rootPlace?.let {
            if (place.placeOID == it.placeOID) {
                rootPlace = place
                return
            }
        }
        val index = allPlaces.indexOfFirst { it.placeOID == place.placeOID }
        if (index != -1) _allPlaces[index] = place else _allPlaces.add(place)
    }

    /**
     * Events that are not PlaceEvent are ignored.
     */
    override fun onEventReceived(event: Event) {
        when (event) {
            is PlaceEvent -> when (event) {
                is PlaceEvent.Created -> onPlaceCreatedEvent(event)
                is PlaceEvent.Deleted -> onPlaceDeletedEvent(event)
                is PlaceEvent.Updated -> onPlaceUpdatedEvent(event)
            }
        }
    }

    /**
     * If the fetch fails, the default onError does nothing, so the place is not stored and no
     * listener hears of it.
     */
    private fun onPlaceCreatedEvent(event: PlaceEvent.Created) {
        requestPlace(event.placeOID, onSuccess = {
            addOrUpdatePlace(it)
            notifyPlaceCreated(it)
        })
    }

    private fun onPlaceUpdatedEvent(event: PlaceEvent.Updated) {
        requestPlace(event.placeOID, onSuccess = {
            addOrUpdatePlace(it)
            notifyPlaceUpdated(it)
        })
    }

    private fun onPlaceDeletedEvent(event: PlaceEvent.Deleted) {
        // This search matches on oid; a place not in the list, such as the root held only in
        // rootPlace, is neither removed nor announced.
        val index = allPlaces.indexOfFirst { it.oid == event.placeOID }
        if (index != -1) {
            val place = _allPlaces.removeAt(index)
            // Devices of the removed place move to its parent, or to the root place
            DeviceManager.getInstance().allSetupDevices.filter { it.placeOID == place.oid }
                .forEach { device ->
                    val parentOID = place.parentPlaceOID
                    // A non-empty parent OID wins; an empty or null parent falls back to the
                    // root's oid, and with no root set the device gets an empty OID.
                    device.placeOID = parentOID?.takeIf { it.isNotEmpty() } ?: rootPlace?.oid ?: ""
                }
            notifyPlaceDeleted(place)
        }
    }

    /**
     * Replaces the whole list and leaves rootPlace untouched.
     */
    fun setPlaces(places: List<Place>) {
        _allPlaces.clear()
        _allPlaces.addAll(places)
    }

    fun notifyPlaceCreated(place: Place) {
        // Iterating over a copy lets the self-removing listeners unregister during the loop
        // without breaking iteration of the live list.
        listeners.toList().forEach {
            it.onPlaceCreated(place)
        }
    }

    fun notifyPlaceUpdated(place: Place) {
        listeners.toList().forEach {
            it.onPlaceUpdated(place)
        }
    }

    fun notifyPlaceDeleted(place: Place) {
        listeners.toList().forEach {
            it.onPlaceDeleted(place)
        }
    }


    interface Listener {
        fun onPlaceCreated(place: Place)
        fun onPlaceUpdated(place: Place)
        fun onPlaceDeleted(place: Place)
    }

    companion object {
        /**
         * The lazy delegate builds the instance on first access, and only once.
         */
        @JvmStatic
        val instance: EPPlacesManager by lazy { EPPlacesManager() }
    }
}
