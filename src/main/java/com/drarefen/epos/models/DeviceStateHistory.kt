/*
 * Parses a device state's history from JSON. historizationMethod and deviceUnit are read directly,
 * while each history entry is built by reflection through DeviceStateHistoryValue's JSONObject
 * constructor.
 */
package com.drarefen.epos.models

import java.lang.reflect.InvocationTargetException
import org.json.JSONArray
import org.json.JSONObject

data class DeviceStateHistory(
    val historyValue: List<DeviceStateHistoryValue>,
    val historizationMethod: Int,
    val deviceUnit: String
) {

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        InvocationTargetException::class,
        NoSuchMethodException::class
    )
    constructor(json: JSONObject) :this(
        historyValue = parseHistoryValues(json.optJSONArray("historyValues")),
        historizationMethod = json.optInt("historizationMethod"),
        deviceUnit = json.optString("deviceUnit"),
    )

    companion object{

        private fun parseHistoryValues(array: JSONArray?): List<DeviceStateHistoryValue>{
            val list = mutableListOf<DeviceStateHistoryValue>()
            if(array == null) return list
            var instance: DeviceStateHistoryValue?
            (0 until array.length()).forEach{ index ->
                instance = null
                // instance is reset to null before each attempt, so an entry whose constructor
                // lookup fails is skipped rather than adding the previous entry again. Exceptions
                // other than NoSuchMethodException, such as InvocationTargetException from the
                // constructor, escape to the caller, as the @Throws list on the constructor
                // declares.
                try {
                    val constructor = DeviceStateHistoryValue::class.java.getConstructor(JSONObject::class.java)
                    instance = constructor.newInstance(array.optJSONObject(index))
                }catch (e: NoSuchMethodException){
                    // no JSONObject constructor: the entry is skipped
                }
                instance?.let {
                    list.add(it)
                }
            }
            return list
        }

    }


}
