/*
 * Converts between TahomaScenario and a JSON object with three string fields, id, name and
 * iconName, all read and written through one shared Moshi String adapter. fromJson gathers each
 * field into a nullable local while scanning, ignores unknown names, and constructs the scenario
 * once the object ends; toJson writes the three fields in that same order.
 */
package com.lorvivik.protect.sdk.model.tahoma

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TahomaScenarioJsonAdapter(moshi: Moshi) :
    JsonAdapter<TahomaScenario>() {

    /**
     * selectName returns 0, 1 or 2 in this order, matching the when branches in fromJson, and -1
     * for any other name; reordering these names means changing those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "iconName")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "id"
    )

    override fun toString(): String = "GeneratedJsonAdapter(TahomaScenario)"

    override fun fromJson(reader: JsonReader): TahomaScenario {
        var id: String? = null
        var name: String? = null
        var iconName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A field that appears twice keeps its last value, because each branch just reassigns
            // the local.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> iconName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("iconName", "iconName", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three fields are required, and the first absent one in this argument order raises
        // the error; for example {"id":"1","name":"A"} fails on iconName.
        return TahomaScenario(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            iconName = iconName ?: throw Util.missingProperty("iconName", "iconName", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TahomaScenario?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values."
            )
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("iconName")
        stringAdapter.toJson(writer, value_.iconName)
        writer.endObject()
    }
}
