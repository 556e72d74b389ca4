/*
 * Converts IoWindowCoveringSecurityScenarioAction to and from a JSON object with the keys trigger,
 * is_enabled and control, through Moshi adapters built once in the constructor. fromJson fills
 * three locals while walking the keys and then calls the constructor, and toJson writes the three
 * keys in a fixed order.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.MoveControl
import com.lorvivik.protect.datamodel.dto.enums.SecurityScenarioTrigger
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IoWindowCoveringSecurityScenarioActionJsonAdapter(moshi: Moshi) :
    JsonAdapter<IoWindowCoveringSecurityScenarioAction>() {

    /**
     * selectName returns a position in this list, so 0 is trigger, 1 is is_enabled and 2 is
     * control. Reordering this list without changing the branches in fromJson would send values to
     * the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("trigger", "is_enabled", "control")

    private val triggerAdapter: JsonAdapter<SecurityScenarioTrigger?> =
        moshi.adapter(SecurityScenarioTrigger::class.java, emptySet(), "trigger")

    private val isEnabledAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isEnabled")

    private val controlAdapter: JsonAdapter<MoveControl?> =
        moshi.adapter(MoveControl::class.java, emptySet(), "control")

    override fun toString(): String =
        "GeneratedJsonAdapter(IoWindowCoveringSecurityScenarioAction)"

    override fun fromJson(reader: JsonReader): IoWindowCoveringSecurityScenarioAction {
        reader.beginObject()
        // Keys absent from the input leave these null, and a repeated key keeps its last value.
        var trigger: SecurityScenarioTrigger? = null
        var isEnabled: Boolean? = null
        var control: MoveControl? = null
        while (reader.hasNext()) {
            val selectName = reader.selectName(options)
            // -1 marks a key outside options whose name is still unread, so both the name and its
            // whole value are skipped and unknown keys cause no error.
            if(selectName == -1) {
                reader.skipName()
                reader.skipValue()
            } else
            if(selectName == 0){
                trigger = triggerAdapter.fromJson(reader)
            } else
            if(selectName == 1){
                isEnabled = isEnabledAdapter.fromJson(reader)
            } else
            if(selectName == 2) {
                control = controlAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return IoWindowCoveringSecurityScenarioAction(
            trigger,
            isEnabled,
            control
        )
    }

    override fun toJson(writer: JsonWriter, value: IoWindowCoveringSecurityScenarioAction?) {
        // A null value throws here instead of being written as JSON null.
        if(value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("trigger")
        triggerAdapter.toJson(writer, value.trigger)
        writer.name("is_enabled")
        isEnabledAdapter.toJson(writer, value.isEnabled)
        writer.name("control")
        controlAdapter.toJson(writer, value.control)
        writer.endObject()
    }
}
