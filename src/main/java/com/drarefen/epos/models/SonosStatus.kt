/*
 * Builds an immutable playback-status record from a JSON object and carries it between Android
 * components through a Parcel. The JSON constructors read each key with the org.json opt
 * accessors, so a missing key becomes an empty string, false or zero instead of throwing.
 * writeToParcel and the CREATOR move the fields in one fixed order, with booleans stored as 1 or 0
 * ints. The nested PlaybackPolicy is written last and read last from the same parcel, so adding or
 * reordering any field means changing the writer and the reader together.
 */
package com.drarefen.epos.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class SonosStatus(
    val namespace: String,
    val houseHoldId: String,
    val groupId: String,
    val playerId: String,
    val cmdId: String,
    val response: String,
    val success: Boolean,
    val type: String,
    val itemId: String,
    val playbackState: String,
    val positionMillis: Int,
    val previousItemId: String,
    val previousPositionMillis: Int,
    val queueVersion: String,
    val repeat: Boolean,
    val repeatOne: Boolean,
    val crossFade: Boolean,
    val shuffle: Boolean,
    val playbackPolicy: PlaybackPolicy,
) : Parcelable {
    /**
     * A missing "playbackPolicy" object is replaced by an empty JSONObject, which gives a policy
     * with every flag false. For example, a payload without "positionMillis" yields positionMillis
     * = 0.
     */
    constructor(json: JSONObject): this(
        namespace = json.optString("namespace"),
        houseHoldId = json.optString("houseHoldId"),
        groupId = json.optString("groupId"),
        playerId = json.optString("playerId"),
        cmdId = json.optString("cmdId"),
        response = json.optString("response"),
        success = json.optBoolean("success"),
        type = json.optString("type"),
        itemId = json.optString("itemId"),
        playbackState = json.optString("playbackState"),
        positionMillis = json.optInt("positionMillis"),
        previousItemId = json.optString("previousItemId"),
        previousPositionMillis = json.optInt("previousPositionMillis"),
        queueVersion = json.optString("queueVersion"),
        repeat = json.optBoolean("repeat"),
        repeatOne = json.optBoolean("repeatOne"),
        crossFade = json.optBoolean("crossFade"),
        shuffle = json.optBoolean("shuffle"),
        playbackPolicy = PlaybackPolicy(json.optJSONObject("playbackPolicy") ?: JSONObject()),
    )

    /**
     * Zero declares that no special contents, such as file descriptors, are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order is the parcel layout, and createFromParcel must read it back in exactly the
     * same order. For example, success = true is written as the int 1, right after the six
     * strings.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(namespace)
        dest.writeString(houseHoldId)
        dest.writeString(groupId)
        dest.writeString(playerId)
        dest.writeString(cmdId)
        dest.writeString(response)
        dest.writeInt((if (success) 1 else 0))
        dest.writeString(type)
        dest.writeString(itemId)
        dest.writeString(playbackState)
        dest.writeInt(positionMillis)
        dest.writeString(previousItemId)
        dest.writeInt(previousPositionMillis)
        dest.writeString(queueVersion)
        dest.writeInt((if (repeat) 1 else 0))
        dest.writeInt((if (repeatOne) 1 else 0))
        dest.writeInt((if (crossFade) 1 else 0))
        dest.writeInt((if (shuffle) 1 else 0))
        // The policy is written inline, with no type header, so the reader must call
        // PlaybackPolicy.CREATOR at this same position rather than a generic Parcelable read.
        playbackPolicy.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<SonosStatus> {
        /**
         * The non-null assertions hold for parcels produced by writeToParcel, because every string
         * property is non-null and so is never written as null.
         */
        override fun createFromParcel(parcel: Parcel): SonosStatus {
            return SonosStatus(
                namespace = parcel.readString()!!,
                houseHoldId = parcel.readString()!!,
                groupId = parcel.readString()!!,
                playerId = parcel.readString()!!,
                cmdId = parcel.readString()!!,
                response = parcel.readString()!!,
                success = parcel.readInt() != 0,
                type = parcel.readString()!!,
                itemId = parcel.readString()!!,
                playbackState = parcel.readString()!!,
                positionMillis = parcel.readInt(),
                previousItemId = parcel.readString()!!,
                previousPositionMillis = parcel.readInt(),
                queueVersion = parcel.readString()!!,
                repeat = parcel.readInt() != 0,
                repeatOne = parcel.readInt() != 0,
                crossFade = parcel.readInt() != 0,
                shuffle = parcel.readInt() != 0,
                playbackPolicy = PlaybackPolicy.CREATOR.createFromParcel(parcel),
            )
        }

        /**
         * Returns an array of nulls that the Parcel framework fills in as it reads elements.
         */
        override fun newArray(size: Int): Array<SonosStatus?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Holds the allowed playback actions read from the nested policy object. It is parcelled as
     * eight ints with no strings.
     */
    data class PlaybackPolicy(
        val allowCrossfade: Boolean,
        val allowResume: Boolean,
        val allowSeek: Boolean,
        val allowSkip: Boolean,
        val allowSkipBack: Boolean,
        val allowShuffle: Boolean,
        val allowRepeat: Boolean,
        val allowRepeatOne: Boolean,
    ) : Parcelable {
        /**
         * Each absent key reads as false, so an empty JSONObject produces a policy with nothing
         * allowed.
         */
        constructor(json: JSONObject): this(
            allowCrossfade = json.optBoolean("allowCrossfade"),
            allowResume = json.optBoolean("allowResume"),
            allowSeek = json.optBoolean("allowSeek"),
            allowSkip = json.optBoolean("allowSkip"),
            allowSkipBack = json.optBoolean("allowSkipBack"),
            allowShuffle = json.optBoolean("allowShuffle"),
            allowRepeat = json.optBoolean("allowRepeat"),
            allowRepeatOne = json.optBoolean("allowRepeatOne"),
        )

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The eight flags are written as 1 or 0 ints in declaration order, and createFromParcel
         * mirrors that order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt((if (allowCrossfade) 1 else 0))
            dest.writeInt((if (allowResume) 1 else 0))
            dest.writeInt((if (allowSeek) 1 else 0))
            dest.writeInt((if (allowSkip) 1 else 0))
            dest.writeInt((if (allowSkipBack) 1 else 0))
            dest.writeInt((if (allowShuffle) 1 else 0))
            dest.writeInt((if (allowRepeat) 1 else 0))
            dest.writeInt((if (allowRepeatOne) 1 else 0))
        }

        companion object CREATOR : Parcelable.Creator<PlaybackPolicy> {
            /**
             * Reads the eight ints at the parcel's current position. When this is called from
             * SonosStatus, that position is just past the shuffle flag.
             */
            override fun createFromParcel(parcel: Parcel): PlaybackPolicy {
                return PlaybackPolicy(
                    allowCrossfade = parcel.readInt() != 0,
                    allowResume = parcel.readInt() != 0,
                    allowSeek = parcel.readInt() != 0,
                    allowSkip = parcel.readInt() != 0,
                    allowSkipBack = parcel.readInt() != 0,
                    allowShuffle = parcel.readInt() != 0,
                    allowRepeat = parcel.readInt() != 0,
                    allowRepeatOne = parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<PlaybackPolicy?> {
                return arrayOfNulls(size)
            }
        }
    }
}
