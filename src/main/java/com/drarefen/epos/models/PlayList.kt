/*
 * Carries a playlist parsed from JSON across Android Parcels; writeToParcel and Creator must
 * handle title, streamURI and the art list in matching order.
 */
package com.drarefen.epos.models

import android.os.Parcel
import android.os.Parcelable
import com.drarefen.epos.extension.asStringList
import org.json.JSONObject

data class PlayList(
    val title: String,
    val streamURI: String,
    val albumArtURIs: List<String>
) : Parcelable {

    constructor(json: JSONObject): this(
        json.optString("title"),
        json.optString("streamURI"),
        json.optJSONArray("albumArtURIs").asStringList()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(streamURI)
        dest.writeStringList(albumArtURIs)
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, where Android's Parcelable lookup expects it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PlayList> = Creator()
    }

    class Creator : Parcelable.Creator<PlayList> {
        override fun createFromParcel(parcel: Parcel): PlayList {
            // Reads fields in the order writeToParcel wrote them; the non-null assertions throw if
            // the parcel holds a null string or list.
            return PlayList(parcel.readString()!!, parcel.readString()!!, parcel.createStringArrayList()!!)
        }
        override fun newArray(size: Int): Array<PlayList?> {
            return arrayOfNulls(size)
        }
    }
}
