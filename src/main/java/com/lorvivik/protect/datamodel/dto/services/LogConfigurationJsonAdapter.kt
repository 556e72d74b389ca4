/*
 * Converts LogConfiguration to and from a JSON object with the keys enable, verbosity and
 * domain_list, handing each value to a Moshi adapter for its type; verbosity goes through the
 * adapter Moshi supplies for LogLevel. Reading gathers values by option index and builds the
 * object at the end, and writing emits the three keys in a fixed order.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.LogLevel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LogConfigurationJsonAdapter(moshi: Moshi) :
    JsonAdapter<LogConfiguration>() {

    /**
     * Indices 0, 1 and 2 here are the values tested by the branches in fromJson, so this order and
     * those branches must change together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("enable", "verbosity", "domain_list")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enable")

    private val logLevelAdapter: JsonAdapter<LogLevel?> =
        moshi.adapter(LogLevel::class.java, emptySet(), "verbosity")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "domainList")

    override fun toString(): String = "GeneratedJsonAdapter(LogConfiguration)"

    override fun fromJson(reader: JsonReader): LogConfiguration {
        reader.beginObject()
        var enable: Boolean? = null
        var verbosity: LogLevel? = null
        var domainList: String? = null
        // Keys can come in any order. Absent keys stay null, and a repeated key keeps the last
        // value read.
        while (reader.hasNext()) {
            val selectName = reader.selectName(options)
            // -1 means an unknown key that is still unread, so both the key and its value are
            // skipped.
            if(selectName == -1) {
                reader.skipName()
                reader.skipValue()
            } else
            if(selectName == 0){
                enable = booleanAdapter.fromJson(reader)
            } else
            if(selectName == 1){
                verbosity = logLevelAdapter.fromJson(reader)
            } else
            if(selectName == 2){
                domainList = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return LogConfiguration(
            enable,
            verbosity,
            domainList
        )
    }

    override fun toJson(writer: JsonWriter, value: LogConfiguration?) {
        if(value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("enable")
        booleanAdapter.toJson(writer, value.enable)
        writer.name("verbosity")
        logLevelAdapter.toJson(writer, value.verbosity)
        writer.name("domain_list")
        stringAdapter.toJson(writer, value.domainList)
        writer.endObject()
    }

}
