/*
 * Converts a TahomaScenarioListWrapper to and from a JSON object that holds a single
 * "tahomaScenarios" array. The list elements are handed to a TahomaScenario list adapter obtained
 * from Moshi. fromJson reads the object name by name, keeps only the known key, and then builds a
 * new wrapper. toJson writes that same key back.
 */
package com.lorvivik.protect.sdk.model.tahoma

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TahomaScenarioListWrapperJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TahomaScenarioListWrapper>() {
    /**
     * selectName returns index 0 for "tahomaScenarios" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tahomaScenarios")

    private val listOfTahomaScenarioAdapter: JsonAdapter<List<TahomaScenario>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TahomaScenario::class.java),
        emptySet(), "tahomaScenarios")

    override fun toString(): String = "GeneratedJsonAdapter(TahomaScenarioListWrapper)"

    override fun fromJson(reader: JsonReader): TahomaScenarioListWrapper {
        var tahomaScenarios: List<TahomaScenario>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for the array raises an error instead of clearing the
                    // list. If the key appears twice, the last value wins.
                    tahomaScenarios = listOfTahomaScenarioAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("tahomaScenarios", "tahomaScenarios", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TahomaScenarioListWrapper().apply {
            // When the key was absent, the wrapper keeps the default list that its own constructor
            // set.
            this.tahomaScenarios = tahomaScenarios ?: this.tahomaScenarios
        }
    }

    override fun toJson(writer: JsonWriter, value_: TahomaScenarioListWrapper?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tahomaScenarios")
        listOfTahomaScenarioAdapter.toJson(writer, value_.tahomaScenarios)
        writer.endObject()
    }
}
