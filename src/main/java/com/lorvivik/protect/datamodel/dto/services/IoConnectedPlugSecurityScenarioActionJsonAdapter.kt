/*
 * Converts IoConnectedPlugSecurityScenarioAction to and from a JSON object with keys trigger,
 * is_enabled and control, handing each value to a Moshi adapter for its type. fromJson tracks
 * which keys appeared in a bitmask. That bitmask decides between the plain constructor and a
 * reflective one that fills in defaults.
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

class IoConnectedPlugSecurityScenarioActionJsonAdapter(moshi: Moshi) : JsonAdapter<IoConnectedPlugSecurityScenarioAction>() {


	/**
	 * Key order fixes the indices selectName returns (0 trigger, 1 is_enabled, 2 control), so it
	 * must match the when branches in fromJson.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of(
        "trigger",
        "is_enabled",
        "control")


	private val triggerAdapter: JsonAdapter<SecurityScenarioTrigger> =
        moshi.adapter(
            SecurityScenarioTrigger::class.java,
            emptySet(),
            "trigger"
        )


	private val enabledAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isEnabled"
    )


	private val controlAdapter: JsonAdapter<SwitchControl> = moshi.adapter(
        SwitchControl::class.java,
        emptySet(),
        "control"
    )


	/**
	 * Looked up once by reflection and reused; concurrent first calls may each look it up and
	 * store an equivalent constructor.
	 */
	@Volatile
	private var cachedConstructor:
        Constructor<IoConnectedPlugSecurityScenarioAction>? = null

	override fun toString(): String =
        "GeneratedJsonAdapter(IoConnectedPlugSecurityScenarioAction)"


	override fun fromJson(reader: JsonReader): IoConnectedPlugSecurityScenarioAction {
		var trigger: SecurityScenarioTrigger? = null
		var enabled: Boolean? = null
		var control: SwitchControl? = null
		// All bits start set; each key read clears its bit (bit 0 trigger, bit 1 is_enabled, bit 2
		// control), so a bit still set marks a parameter that should take its default. A repeated
		// key just overwrites the earlier value.
		var mask0 = -1
		reader.beginObject()

		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
            trigger = triggerAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
				1 -> {
            enabled = enabledAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
				2 -> {
            control = controlAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Only when all three keys appeared are the low three bits clear, giving 0xfffffff8, so
		// every argument is known.
		if (mask0 == 0xfffffff8.toInt()) {
			return IoConnectedPlugSecurityScenarioAction(
				trigger,
				enabled,
				control
            )
		} else {
			// Otherwise the constructor with a trailing Int mask and marker is used; for example,
			// only trigger present leaves mask0 at 0xfffffffe, so isEnabled and control take their
			// defaults.
			val localConstructor: Constructor<IoConnectedPlugSecurityScenarioAction> =
				cachedConstructor ?: IoConnectedPlugSecurityScenarioAction::class.java.getDeclaredConstructor(SecurityScenarioTrigger::class.java,
                    Boolean::class.javaObjectType,
                    SwitchControl::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).apply {this@IoConnectedPlugSecurityScenarioActionJsonAdapter.cachedConstructor = this}
			return localConstructor.newInstance(trigger, enabled, control, mask0, null)
		}
	}

	override fun toJson(writer: JsonWriter, value_: IoConnectedPlugSecurityScenarioAction?) {
		// Null is rejected rather than written; after this, every field is written in fixed order,
		// null ones included.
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
