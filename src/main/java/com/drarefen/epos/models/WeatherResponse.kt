/*
 * Models a weather reply as one data class assembled from already-built parts, whose nested
 * classes each wrap a JSONObject and read their fields once at construction. Every nested field
 * falls back to a sentinel when its key is absent or unreadable: the type's MAX_VALUE for numbers
 * and an empty string for text, so callers must test for those values rather than null.
 */
package com.drarefen.epos.models

import org.json.JSONObject

/**
 * Holds no JSON of its own; each part must be constructed first from its own JSONObject and then
 * passed in.
 */
data class WeatherResponse(
    val coord: Coordinate,
    val weather: List <Weather>,
    val base: String,
    val main: Main,
    val wind: Wind,
    val cloud: Cloud,
    val rain: Rain,
    val dt: Long,
    val sys: Sys,
    val id: Int,
    val name: String,
    val cod: Int,
) {

    data class Coordinate(private val json: JSONObject) {
        val latitude = json.optDouble("lat", Double.MAX_VALUE)
        val longitude = json.optDouble("lon", Double.MAX_VALUE)
    }

    data class Weather(private val json: JSONObject) {
        val id = json.optInt("id", Int.MAX_VALUE)
        val main: String = json.optString("main", "")
        val description: String = json.optString("description", "")
        val icon: String = json.optString("icon", "")
    }

    data class Main(private val json: JSONObject) {
        /**
         * The value is read as a Double and narrowed to Float; the Float.MAX_VALUE default
         * survives that round trip unchanged, so a missing temperature still compares equal to
         * Float.MAX_VALUE.
         */
        val temp = json.optDouble("temp", Float.MAX_VALUE.toDouble()).toFloat()
        val pressure = json.optInt("pressure", Int.MAX_VALUE)
        val humidity = json.optInt("humidity", Int.MAX_VALUE)
        val tempMin = json.optDouble("temp_min", Float.MAX_VALUE.toDouble()).toFloat()
        val tempMax = json.optDouble("temp_max", Float.MAX_VALUE.toDouble()).toFloat()
    }

    data class Wind(private val json: JSONObject) {
        val speed = json.optDouble("speed", Double.MAX_VALUE)
        val deg = json.optInt("deg", Int.MAX_VALUE)
    }

    data class Cloud(private val json: JSONObject) {
        val all = json.optInt("all", Int.MAX_VALUE)
    }

    data class Rain(private val json: JSONObject) {
        val h = json.optInt("3h", Int.MAX_VALUE)
    }

    data class Sys(private val json: JSONObject) {
        val type = json.optInt("type", Int.MAX_VALUE)
        val id = json.optInt("id", Int.MAX_VALUE)
        val message = json.optDouble("message", Double.MAX_VALUE)
        val country: String = json.optString("country", "")
        val sunrise = json.optLong("sunrise", Long.MAX_VALUE)
        val sunset = json.optLong("sunset", Long.MAX_VALUE)
    }
}
