/*
 * Turns Sonos-related event JSON into a sealed family of seven typed events. Each has a primary
 * constructor that takes plain values and a secondary one that takes a JSONObject. The JSON
 * constructors read every key with opt getters, so an absent key yields 0, an empty string or
 * false instead of throwing. None of them checks the name key against the subclass it builds, so
 * choosing the subclass is up to the caller.
 */
package com.drarefen.epos.events

import com.drarefen.epos.extension.asStringList
import com.drarefen.epos.models.SonosFavorite
import com.drarefen.epos.models.SonosStatus
import org.json.JSONObject
import java.lang.reflect.InvocationTargetException

sealed class SonosEvent(timestamp: Long, name: String) : Event(timestamp, name) {
    /**
     * favorites is an empty list, not null, when the key is absent or is not an array.
     */
    class GetFavorites(timestamp: Long, name: String, val gatewayId: String, val favorites: List<SonosFavorite>) : SonosEvent(timestamp, name) {
        /**
         * Only the failed getConstructor lookup is caught below, so an InstantiationException,
         * IllegalAccessException or InvocationTargetException from newInstance propagates to the
         * caller.
         */
        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            InvocationTargetException::class,
            NoSuchMethodException::class
        )
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            // Each entry goes through SonosFavorite's JSONObject constructor; without that constructor nothing is kept
            json.optJSONArray("favorites")?.let { array ->
                (0 until array.length()).mapNotNull { index ->
                    try {
                        // The constructor is looked up again for each entry, and optJSONObject
                        // gives null for an entry that is not an object; that null is passed to
                        // the constructor unchanged.
                        SonosFavorite::class.java.getConstructor(JSONObject::class.java)
                            .newInstance(array.optJSONObject(index))
                    } catch (e: NoSuchMethodException) {
                        null
                    }
                }
            } ?: emptyList()
        )
    }
    class GetPlaybackStatus(timestamp: Long, name: String, val setupOID: String, val deviceURL: String, val status: SonosStatus) : SonosEvent(timestamp, name) {
        /**
         * optJSONObject gives null when status is absent or is not an object, and that null is
         * passed to SonosStatus unchecked.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
            SonosStatus(json.optJSONObject("status"))
        )
    }
    class GetTopologyFailed(timestamp: Long, name: String, val setupOID: String, val deviceURL: String, val failureType: String) : SonosEvent(timestamp, name) {
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
            json.optString("failureType")
        )
    }
    class GetTopologySuccess(timestamp: Long, name: String, val setupOID: String, val deviceURL: String) : SonosEvent(timestamp, name) {
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL")
        )
    }
    class GetVolume(timestamp: Long, name: String, val setupOID: String, val volume: Int, val muted: Boolean, val fixed: Boolean) : SonosEvent(timestamp, name) {
        /**
         * A payload that lacks volume, muted and fixed decodes as volume 0, unmuted and not fixed,
         * which cannot be told apart from real values.
         */
        constructor(json: JSONObject) : this(
                json.optLong("timestamp"),
                json.optString("name"),
                json.optString("setupOID"),
                json.optInt("volume"),
                json.optBoolean("muted"),
                json.optBoolean("fixed")
        )
    }
    class PlaybackMetadataChanged(timestamp: Long, name: String, val setupOID: String, val deviceURL: String) : SonosEvent(timestamp, name) {
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL")
        )
    }
    class TopologyChanged(timestamp: Long, name: String, val setupOID: String, val actionGroupOIDsToUpdate: List<String>) : SonosEvent(timestamp, name) {
        /**
         * optJSONArray returns null when the key is missing, so asStringList is called on a
         * nullable receiver.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optJSONArray("actionGroupOIDsToUpdate").asStringList()
        )
    }
}
