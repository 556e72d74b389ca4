/*
 * Reads and writes IoLightSecurityScenarioAction as a JSON object with the keys trigger,
 * is_enabled and control. The three delegate adapters come from Moshi at construction. fromJson
 * fills locals in any key order, clearing one mask bit for each key seen, and skips unknown keys.
 * It picks the primary constructor when all three keys arrived or a cached reflective defaults
 * constructor otherwise. toJson emits all three keys in a fixed order.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.DimmableLightControl
import com.lorvivik.protect.datamodel.dto.enums.SecurityScenarioTrigger
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IoLightSecurityScenarioActionJsonAdapter(moshi: Moshi) : JsonAdapter<IoLightSecurityScenarioAction>() {
    /**
     * The position of each name is the index selectName returns: 0 is trigger, 1 is is_enabled, 2
     * is control; reordering this list needs the when branches changed to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("trigger", "is_enabled", "control")
    private val triggerAdapter: JsonAdapter<SecurityScenarioTrigger> = moshi.adapter(SecurityScenarioTrigger::class.java, emptySet(), "trigger")
    private val enabledAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isEnabled")
    private val controlAdapter: JsonAdapter<DimmableLightControl> = moshi.adapter(DimmableLightControl::class.java, emptySet(), "control")
    @Volatile
    private var constructorRef: Constructor<IoLightSecurityScenarioAction>? = null

    public override fun toString(): String = buildString(51) { append("GeneratedJsonAdapter(IoLightSecurityScenarioAction)") }

    public override fun fromJson(reader: JsonReader): IoLightSecurityScenarioAction? {
        reader.beginObject()
        var trigger: SecurityScenarioTrigger? = null
        var enabled: Boolean? = null
        var control: DimmableLightControl? = null
        // Bit n is cleared once parameter n has been read, whatever its value; duplicate keys
        // overwrite the local but clear the same bit again.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    trigger = triggerAdapter.fromJson(reader)
                    mask0 = mask0 and -2
                }
                1 -> {
                    enabled = enabledAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }
                2 -> {
                    control = controlAdapter.fromJson(reader)
                    mask0 = mask0 and -5
                }
            }
        }
        reader.endObject()
        // All three bits cleared turns -1 into -8 (binary ...11111000).
        if (mask0 == -8) {
            return IoLightSecurityScenarioAction(trigger, enabled, control)
        }
        // Some properties were absent: let the defaults constructor fill them in
        val localConstructor: Constructor<IoLightSecurityScenarioAction> = constructorRef ?:
            IoLightSecurityScenarioAction::class.java.getDeclaredConstructor(SecurityScenarioTrigger::class.java,
                Boolean::class.javaObjectType, DimmableLightControl::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // Set bits mark parameters to default. For example, only is_enabled present gives -1 and
        // -3 = -3 (...11111101), so trigger and control take their null defaults. The final null
        // fills the marker parameter.
        return localConstructor.newInstance(trigger, enabled, control, mask0, null)
    }

    public override fun toJson(writer: JsonWriter, value_: IoLightSecurityScenarioAction?) {
        // A null root is refused; wrapping the adapter in nullSafe() handles nulls before this
        // method.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trigger")
        triggerAdapter.toJson(writer, value_.trigger)
        writer.name("is_enabled")
        enabledAdapter.toJson(writer, value_.isEnabled)
        writer.name("control")
        controlAdapter.toJson(writer, value_.control)
        writer.endObject()
    }
}
