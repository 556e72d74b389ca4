/*
 * Maps IoPlugAsLightSecurityScenarioAction to and from a JSON object keyed "trigger", "is_enabled"
 * and "control", passing each value to an adapter taken from the given Moshi. fromJson records in
 * a bitmask which keys it read. If any key was absent, it builds the object through a reflectively
 * found constructor that applies the declared defaults, and that constructor is cached in a
 * volatile field for later calls. toJson writes the three names in one fixed order.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.SecurityScenarioTrigger
import com.lorvivik.protect.datamodel.dto.enums.SwitchControl
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IoPlugAsLightSecurityScenarioActionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IoPlugAsLightSecurityScenarioAction>() {
    /**
     * selectName returns the position of a name in this list, so this order must match the 0, 1
     * and 2 branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "trigger",
            "is_enabled",
            "control",
        )

    private val triggerAdapter: JsonAdapter<SecurityScenarioTrigger?> =
        moshi.adapter(
            SecurityScenarioTrigger::class.java,
            emptySet(),
            "trigger",
        )

    /**
     * The boxed Boolean type lets a null be held; the last argument is the Kotlin property name,
     * not the JSON key.
     */
    private val isEnabledAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "isEnabled",
        )

    private val controlAdapter: JsonAdapter<SwitchControl?> =
        moshi.adapter(
            SwitchControl::class.java,
            emptySet(),
            "control",
        )

    /**
     * Volatile so a constructor stored by one thread is seen by others; if two threads race, each
     * looks up the same constructor.
     */
    @Volatile
    private var constructorCache: Constructor<IoPlugAsLightSecurityScenarioAction>? = null

    override fun toString(): String =
        buildString(57) { append("GeneratedJsonAdapter(IoPlugAsLightSecurityScenarioAction)") }

    override fun fromJson(reader: JsonReader): IoPlugAsLightSecurityScenarioAction {
        var trigger: SecurityScenarioTrigger? = null
        var isEnabled: Boolean? = null
        var control: SwitchControl? = null
        // Starts at -1 with all bits set; reading key 0, 1 or 2 clears that bit, so a bit still
        // set at the end marks a parameter that should take its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The bit is cleared whatever the adapter returns, so a null result still
                    // counts as given, and a repeated key overwrites the earlier value.
                    trigger = triggerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0001.inv()
                }

                1 -> {
                    isEnabled = isEnabledAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0002.inv()
                }

                2 -> {
                    control = controlAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0004.inv()
                }

                -1 -> {
                    // Names absent from options are discarded together with their whole value,
                    // nested content included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 has exactly the three low bits clear. Example: a body with only trigger and control
        // gives -1 & ~1 & ~4 = -6, so the reflective branch runs with bit 1 still set and
        // isEnabled gets its default.
        return if (mask0 == 0xfffffff8.toInt()) {
            IoPlugAsLightSecurityScenarioAction(
                trigger = trigger,
                isEnabled = isEnabled,
                control = control,
            )
        } else {
            val localConstructor: Constructor<IoPlugAsLightSecurityScenarioAction> =
                this.constructorCache
                    ?: IoPlugAsLightSecurityScenarioAction::class.java
                        .getDeclaredConstructor(
                            SecurityScenarioTrigger::class.java,
                            Boolean::class.javaObjectType,
                            SwitchControl::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        ).also { this.constructorCache = it }
            // The mask and a null marker fill the two trailing parameters of the default-arguments
            // constructor.
            localConstructor.newInstance(
                trigger,
                isEnabled,
                control,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: IoPlugAsLightSecurityScenarioAction?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trigger")
        triggerAdapter.toJson(
            writer,
            value.trigger,
        )
        writer.name("is_enabled")
        isEnabledAdapter.toJson(
            writer,
            value.isEnabled,
        )
        writer.name("control")
        controlAdapter.toJson(
            writer,
            value.control,
        )
        writer.endObject()
    }
}
