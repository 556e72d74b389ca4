/*
 * Models UPnP events as a closed family of Event subclasses. Each subclass carries a setup OID and
 * a device URL, plus its own payload fields. Every subclass can be built directly or from a
 * JSONObject through a secondary constructor that reads keys with opt* getters, so absent keys
 * give 0, false or the empty string instead of throwing. The two payloads that hold model lists go
 * through the private toList helper. It builds each array element by reflection, through the
 * element type's own JSONObject constructor.
 */
package com.drarefen.epos.events

import com.drarefen.epos.extension.asStringList
import com.drarefen.epos.models.MediaRendererFavourite
import com.drarefen.epos.models.PlayList
import org.json.JSONArray
import org.json.JSONObject

/**
 * The constructor is private, so only the classes nested in this body can extend it. setupOID and
 * deviceURL are shared by every UPnP event, while timestamp and name pass on to Event.
 */
sealed class UpnpEvent private constructor(timestamp: Long, name: String, val setupOID: String, val deviceURL: String) : Event(timestamp, name) {

    class ControlCurrentActions(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceURL: String,
        val currentActions: List<String>
    ) : UpnpEvent(timestamp, name, setupOID, deviceURL) {

        /**
         * A missing timestamp reads as 0 and missing strings as the empty string. optJSONArray
         * yields null when currentActions is absent or not an array, and that null is passed
         * unchanged to asStringList.
         */
        constructor(json: JSONObject) :
                this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID"),
                    json.optString("deviceURL"),
                    json.optJSONArray("currentActions").asStringList()
                )
    }

    class ControlGroupMuteStatus(timestamp: Long, name: String, setupOID: String, deviceURL: String, val mute: Boolean) :
        UpnpEvent(timestamp, name, setupOID, deviceURL) {

        /**
         * A missing mute key reads as false, which cannot be told apart from an explicit unmuted
         * value.
         */
        constructor(json: JSONObject) :
                this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID"),
                    json.optString("deviceURL"),
                    json.optBoolean("mute")
                )
    }

    class ControlGroupVolume(timestamp: Long, name: String, setupOID: String, deviceURL: String, val volume: String) :
        UpnpEvent(timestamp, name, setupOID, deviceURL) {

        /**
         * volume is kept as text: optString turns a JSON number such as 35 into "35", and an
         * absent key gives the empty string.
         */
        constructor(json: JSONObject) :
                this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID"),
                    json.optString("deviceURL"),
                    json.optString("volume")
                )
    }

    class ControlMediaInfo(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceURL: String,
        val title: String,
        val numberOfTracks: Int,
        val playMedium: String,
        val currentURI: String
    ) : UpnpEvent(timestamp, name, setupOID, deviceURL) {

        /**
         * numberOfTracks reads as 0 when the key is missing or not numeric, so 0 alone does not
         * prove a count was sent.
         */
        constructor(json: JSONObject) :
                this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID"),
                    json.optString("deviceURL"),
                    json.optString("title"),
                    json.optInt("numberOfTracks"),
                    json.optString("playMedium"),
                    json.optString("currentURI")
                )
    }

    class ControlMuteStatus(timestamp: Long, name: String, setupOID: String, deviceURL: String, val mute: Boolean) :
        UpnpEvent(timestamp, name, setupOID, deviceURL) {

        constructor(json: JSONObject) :
                this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID"),
                    json.optString("deviceURL"),
                    json.optBoolean("mute")
                )
    }

    class ControlPositionInfo(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceURL: String,
        val trackDuration: String,
        val trackURI: String,
        val trackNumber: Int,
        val trackRealTime: String,
        val title: String,
        val albumArtURI: String,
        val creator: String,
        val album: String,
        val streamContent: String
    ) : UpnpEvent(timestamp, name, setupOID, deviceURL) {

        /**
         * trackNumber is the only integer field here. Every other track field is text and becomes
         * the empty string when its key is absent.
         */
        constructor(json: JSONObject) :
                this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID"),
                    json.optString("deviceURL"),
                    json.optString("trackDuration"),
                    json.optString("trackURI"),
                    json.optInt("trackNumber"),
                    json.optString("trackRealTime"),
                    json.optString("title"),
                    json.optString("albumArtURI"),
                    json.optString("creator"),
                    json.optString("album"),
                    json.optString("streamContent")
                )
    }

    class ControlSonosFavorites(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceURL: String,
        val favorites: List<MediaRendererFavourite>
    ) : UpnpEvent(timestamp, name, setupOID, deviceURL) {

        /**
         * favorites goes through toList, so a missing array gives an empty list. Each element is
         * built by MediaRendererFavourite's public JSONObject constructor.
         */
        constructor(json: JSONObject) :
                this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID"),
                    json.optString("deviceURL"),
                    json.optJSONArray("favorites").toList(MediaRendererFavourite::class.java)
                )
    }

    class ControlSonosPlayList(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceURL: String,
        val playLists: List<PlayList>
    ) : UpnpEvent(timestamp, name, setupOID, deviceURL) {

        /**
         * Follows the same path as favorites: a missing playLists array becomes an empty list,
         * never null.
         */
        constructor(json: JSONObject) :
                this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID"),
                    json.optString("deviceURL"),
                    json.optJSONArray("playLists").toList(PlayList::class.java)
                )
    }

    class ControlTransportInfo(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceURL: String,
        val currentTransportState: String
    ) : UpnpEvent(timestamp, name, setupOID, deviceURL) {

        /**
         * currentTransportState is stored as the raw JSON string, with no check against a set of
         * known states.
         */
        constructor(json: JSONObject) :
                this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID"),
                    json.optString("deviceURL"),
                    json.optString("currentTransportState")
                )
    }

    class ControlVolume(timestamp: Long, name: String, setupOID: String, deviceURL: String, val volume: String) :
        UpnpEvent(timestamp, name, setupOID, deviceURL) {

        constructor(json: JSONObject) :
                this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID"),
                    json.optString("deviceURL"),
                    json.optString("volume")
                )
    }
}

// Builds an instance through the type's (JSONObject) constructor; null if the type has no such constructor.
private fun <T: Any> JSONObject?.toObject(type: Class<T>): T? {
    // getConstructor finds only a public constructor that takes exactly a JSONObject, and a null
    // receiver is passed to it unchanged. Only a missing constructor becomes null. An exception
    // thrown inside the constructor reaches the caller, wrapped by reflection.
    return try {
        type.getConstructor(JSONObject::class.java).newInstance(this)
    } catch (e: NoSuchMethodException) {
        null
    }
}

/**
 * The result is never null: null input gives an empty list, and mapNotNull drops elements that
 * toObject cannot build. Non-object elements reach toObject as null through optJSONObject. For
 * example, three objects give three items when the type has a JSONObject constructor, and an empty
 * list when it has none.
 */
private fun <T : Any> JSONArray?.toList(type: Class<T>): List<T> {
    if (this == null) {
        return emptyList()
    }
    return (0 until length()).mapNotNull { index ->
        optJSONObject(index).toObject(type)
    }
}
