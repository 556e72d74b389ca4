/*
 * Describes a device state's kind, its allowed values and its qualified name, parsed from JSON and
 * made Parcelable so it can pass between Android components. The JSON constructor maps the type
 * string to the enum and the values array to a list. writeToParcel and Creator must write and read
 * the three fields in the same order.
 */
package com.drarefen.epos.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONObject

data class DeviceStateDefinition(
    val type: Type,
    val value: List<String>,
    val qualifiedName: String
): Parcelable{

    constructor(json: JSONObject) : this(
        type = Type.fromString((json.optString("type"))),
        value = parseValues(json.optJSONArray("values")),
        qualifiedName = json.optString("qualifiedName")
    )

    enum class Type(private val value : String) {
        UNKNOWN(""),
        DATA_STATE("DataState"),
        DISCRETE_STATE("DiscreteState"),
        CONTINUOUS_STATE("ContinuousState");
        companion object {
            /**
             * Matches against the JSON label returned by toString, ignoring case, so
             * "discretestate" gives DISCRETE_STATE; any unmatched label gives UNKNOWN.
             */
            fun fromString(value: String): Type =
                values().firstOrNull{ it.toString().equals(value, true) } ?: UNKNOWN
        }
        override fun toString() = value
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The enum constant's name is written rather than its JSON label, because createFromParcel
        // restores it with valueOf, which only accepts constant names.
        dest.writeString(type.name)
        dest.writeStringList(value)
        dest.writeString(qualifiedName)
    }

    class Creator : Parcelable.Creator<DeviceStateDefinition> {
        override fun createFromParcel(parcel: Parcel): DeviceStateDefinition {
            return DeviceStateDefinition(
                Type.valueOf(parcel.readString()!!),
                parcel.createStringArrayList()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(i: Int): Array<DeviceStateDefinition?> {
            return arrayOfNulls(i)
        }

    }

    companion object {

        @JvmField
        val CREATOR = DeviceStateDefinition.Creator()

        /**
         * Parse the json array to list of string values
         * Initial data is in this form:
         * "values": [
         *    "100",
         *    "200",
         *    "300"
         *  ],
         *
         * @param array the json array with String json elements
         * @return List<String> the array with values
         */
        private fun parseValues(array: JSONArray?): List<String> {
            val list = mutableListOf<String>()
            // A missing array yields an empty list rather than null.
            if(array == null) return list
            (0 until array.length()).forEach {i->
                list.add(array.optString(i))
            }
            return list
        }

    }

}
