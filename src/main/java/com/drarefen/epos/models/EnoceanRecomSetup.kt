/*
 * Models the EnOcean remote-commissioning triggers of one target device, where each trigger pairs
 * a set of source device states with a command on a target subsystem. A Builder comes from an
 * existing setup through newBuilder and collects triggers. A new source joins the trigger that
 * already holds an equal target, while the multi-source addAction appends a whole new trigger.
 * build returns a setup that shares the builder's list and carries any recorded error. Gson writes
 * only the trigger list to JSON, so fromJson needs the caller to supply the target URL again.
 */
package com.drarefen.epos.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue as deviceStateValue

/**
 * A null error means the builder recorded no problem; error and targetDeviceUrl never go into the
 * JSON.
 */
data class EnoceanRecomSetup(
    val targetDeviceUrl: String,
    val triggers: MutableList<Trigger>,
    val error: Error? = null
) {
    enum class Error {
        KeyNotSetError,
        NotEnoceanDeviceError,
        SetupOnDifferentTarget
    }

    /**
     * Sources form a Set, so adding a Source equal to an existing one leaves the trigger
     * unchanged.
     */
    data class Trigger(
        @SerializedName("sources")
        val sources: Set<Source>,
        @SerializedName("targets")
        val targets: List<Target>,
    ) {
        data class Source(
            @SerializedName("profile")
            val profile: Long,
            @SerializedName("deviceURL")
            val deviceURL: String,
            @SerializedName("state")
            val state: String,
            @SerializedName("stateValue")
            val stateValue: String
        )

        /**
         * Data-class equality on subSystem and command name is the key the Builder uses to merge
         * sources into an existing trigger.
         */
        data class Target(
            @SerializedName("subSystem")
            val subSystem: Int,
            @SerializedName("actionCommand")
            val actionCommand: ActionCommand
        ) {
            /**
             * Has no SerializedName, so Gson uses the property name itself as the JSON key.
             */
            data class ActionCommand(
                val name: String,
            )
        }

        fun toJSON(): String {
            val gson = Gson()
            return gson.toJson(this)
        }

        companion object {
            @JvmStatic
            fun fromJson(json: String): Trigger {
                // Gson fills fields by reflection, so a key missing from the JSON leaves a
                // non-null Kotlin property holding null at runtime.
                val gson = Gson()
                return gson.fromJson(
                    json, Trigger::class.java
                )
            }
        }
    }

    // region Builder

    class Builder internal constructor(
        private val targetDeviceUrl: String,
        private val triggers: MutableList<Trigger> = mutableListOf(),
    ) {
        /**
         * Copied into the setup by build; the single-source addAction does nothing while it is
         * set.
         */
        private var error: Error? = null

        /**
         * Add an action to the setup builder
         *
         * Sets [Error.KeyNotSetError] if the remote commissioning key is not set on the target device.
         */
        fun addAction(
            targetDevice: Device,
            sourceDevice: Device,
            state: String,
            stateValue: String,
            commandTriggered: Command
        ): Builder {
            if (error != null) return this
            // Both devices must use EnOcean; otherwise the error is recorded and no trigger is
            // added.
            if (!targetDevice.isProtocol(Protocol.EN_OCEAN) || !sourceDevice.isProtocol(Protocol.EN_OCEAN)) {
                error = Error.NotEnoceanDeviceError
                return this
            }

            // An empty commissioning key state on the target blocks the action with
            // KeyNotSetError.
            if ("enocean:RemoteCommissioningDeviceKeyState".deviceStateValue(targetDevice).isEmpty()) {
                error = Error.KeyNotSetError
                return this
            }

            // A missing or non-numeric profile attribute falls back to 1.
            val profile =
                "enocean:Profile".attributeValue(sourceDevice).toLongOrNull() ?: 1L

            // The state keeps only the text between the first and second colon, e.g.
            // "core:OnOffState" gives "OnOffState"; a state with no colon throws
            // IndexOutOfBoundsException.
            val src = Trigger.Source(
                deviceURL = sourceDevice.deviceUrl,
                profile = profile,
                state = state.split(":")[1],
                stateValue = stateValue
            )

            // The subsystem is the number after '#' minus one, floored at 0: "dev#3" gives 2,
            // "dev#0" gives 0, and a URL without '#' gives 0; a non-numeric suffix throws
            // NumberFormatException.
            val subSystem =
                targetDevice.deviceUrl.split("#").takeIf { it.size >= 2 }?.get(1)?.toInt()
                    ?.let { if (it - 1 < 0) 0 else it - 1 } ?: 0
            val target = Trigger.Target(
                subSystem = subSystem, Trigger.Target.ActionCommand(
                    name = commandTriggered.commandName
                )
            )
            // Trigger is immutable, so a matching trigger is rebuilt with the extra source and put
            // back at the same index.
            val index = triggers.indexOfFirst { it.targets.contains(target) }
            if (index != -1) {
                val trigger = triggers[index]
                val sources = trigger.sources.toMutableSet()
                sources.add(src)
                val targets = trigger.targets
                triggers[index] = Trigger(sources, targets)
            } else {
                val trigger = Trigger(
                    targets = listOf(target), sources = mutableSetOf(src)
                )
                triggers.add(trigger)
            }
            return this
        }

        /**
         * Skips the error, protocol and key checks and always appends a new trigger, even when one
         * with an equal target already exists.
         */
        fun addAction(
            targetDevice: Device,
            sourceDevices: List<Triple<Device, String, String>>,
            commandTriggered: Command
        ): Builder {
            val sources: MutableSet<Trigger.Source> =
                sourceDevices.map { (sourceDevice, state, stateValue) ->
                    val profile = "enocean:Profile".attributeValue(sourceDevice).let {
                        // Same fallback as toLongOrNull: an unparsable profile becomes 1.
                        try {
                            it.toLong()
                        } catch (e: NumberFormatException) {
                            null
                        }
                    }?:1L
                    Trigger.Source(
                        deviceURL = sourceDevice.deviceUrl,
                        profile = profile,
                        state = state.split(":")[1],
                        stateValue = stateValue
                    )
                }.toMutableSet()

            val subSystem =
                targetDevice.deviceUrl.split("#").takeIf { it.size >= 2 }?.get(1)?.toInt()
                    ?.let { if (it - 1 < 0) 0 else it - 1 } ?: 0
            val target = Trigger.Target(
                subSystem = subSystem, Trigger.Target.ActionCommand(
                    name = commandTriggered.commandName
                )
            )

            val newTrigger = Trigger(
                sources = sources, targets = listOf(target)
            )
            triggers.add(newTrigger)
            return this
        }

        /**
         * Add a set of actions from another setup builder to this builder.
         *
         * Sets [Error.SetupOnDifferentTarget] if the two setups are targeting different devices.
         */
        fun combine(builder: Builder): Builder {
            // Targets that differ overwrite any earlier error, and the other builder's triggers
            // are not added.
            if (builder.targetDeviceUrl != this.targetDeviceUrl) {
                error = Error.SetupOnDifferentTarget
                return this
            }

            // Each incoming trigger is merged by target, so shared targets end up with the union
            // of their sources.
            builder.triggers.forEach(this::addTrigger)

            return this
        }

        private fun addTrigger(input: Trigger): Builder {
            // Only the first target acts as the match key; a trigger with no targets is dropped.
            val target = input.targets.getOrNull(0) ?: return this
            val index = triggers.indexOfFirst { it.targets.contains(target) }
            if (index != -1) {
                // Merge the sources
                val trigger = triggers[index]
                val sources = trigger.sources.toMutableSet()
                sources.addAll(input.sources)
                val targets = trigger.targets
                triggers[index] = Trigger(sources, targets)
            } else {
                triggers.add(input)
            }
            return this

        }


        /**
         * Remove all actions for the specified source devices.
         */
        fun clearSetup(sourceDeviceUrls: Collection<String>): Builder {
            // Removal goes through the iterator to avoid ConcurrentModificationException;
            // replacing by index does not change the list size, so iteration continues.
            val iterator = triggers.iterator()
            while (iterator.hasNext()) {
                val trigger = iterator.next()
                val sources = trigger.sources.toMutableSet()
                if (sources.any { sourceDeviceUrls.contains(it.deviceURL) }) {
                    // Only the listed sources are taken out; a trigger is removed only once no
                    // sources remain.
                    sources.removeAll { sourceDeviceUrls.contains(it.deviceURL) }
                    if (sources.isEmpty()) {
                        // Remove the trigger
                        iterator.remove()
                    } else {
                        // indexOf finds the first trigger equal to this one, which is the current
                        // element unless an equal trigger sits before it.
                        triggers[triggers.indexOf(trigger)] = trigger.copy(sources = sources)
                    }
                }
            }
            return this
        }

        /**
         * Build the setup
         */
        fun build() = EnoceanRecomSetup(
            targetDeviceUrl = targetDeviceUrl,
            triggers = triggers,
            error = error
        )

    }

    /**
     * Copies the trigger list but not the error, so a fresh builder starts with no error; an
     * optional URL retargets it.
     */
    fun newBuilder(newTargetDeviceUrl: String? = null) = Builder(
        targetDeviceUrl = newTargetDeviceUrl ?: targetDeviceUrl,
        triggers = triggers.toMutableList()
    )

    /**
     * When the target URLs differ, the result keeps this setup's triggers and has
     * SetupOnDifferentTarget set.
     */
    fun combine(setup: EnoceanRecomSetup): EnoceanRecomSetup {
        val thisBuilder = newBuilder()
        val otherBuilder = setup.newBuilder()
        return thisBuilder.combine(otherBuilder).build()
    }

    // endregion

    fun toJson(): String {
        // Writes a bare JSON array of triggers, which is the shape fromJson reads back.
        return Gson().toJson(triggers)
    }

    companion object {

        private val profiles = mapOf(
            "enocean:EnOceanPMDMValveWithRemoteCommissioning" to 181556874379362L,
            "enocean:EnOceanMicroPeltValveWithRemoteCommissioningComponent" to 181556874379370L,
            "enocean:EnOceanMicroPeltValveV2WithRemoteCommissioningComponent" to 181556874379337L,
            "enocean:EnOceanOnOffHeatingSystemComponentWithReCom" to 230901753643119L,
            "enocean:EnOceanSwitchOnOffType8WithReCom" to 230901871083631L,
            "enocean:EnOceanSwitchOnOffTypeFWithRemoteCommissioning" to 230901988524102L,
            "enocean:EnOceanSwitchOnOffTypeFWithReCom" to 230901988524143L,
            "enocean:EnOceanSwitchOnOffType12WithReCom" to 230902038855791L,
            "enocean:EnOceanPilotWireComponentWithReCom" to 230901938192495L,
            "enocean:EnoceanRollerShutterWithRemoteCommissioning" to 230918916669510L,
            "enocean:EnOceanAvidsenRollerShutterComponentWithReCom" to 230918916735087L,
            "enocean:EnOceanVenetianBlindControllerWithRemoteCommissioning" to 230918950289408L,
        )

        fun fromJson(json: String, targetDeviceUrl: String): EnoceanRecomSetup {
            // An empty string yields a setup with no triggers rather than a parse error.
            return if (json.isEmpty()) {
                EnoceanRecomSetup(
                    targetDeviceUrl = targetDeviceUrl,
                    triggers = mutableListOf(),
                )
            } else {
                val gson = Gson()
                val type = object : TypeToken<List<Trigger>>() {}.type
                // Every backslash is stripped first, so escaped JSON such as [{\"sources\":...}]
                // parses as plain JSON; this also removes backslashes inside values.
                val setup = gson.fromJson<MutableList<Trigger>>(
                    json.replace("\\", ""), type
                )
                EnoceanRecomSetup(
                    targetDeviceUrl = targetDeviceUrl,
                    triggers = setup,
                )
            }
        }

        /**
         * Has no triggers and no error; callers must retarget it through newBuilder before adding
         * actions.
         */
        fun createEmptyInstance(): EnoceanRecomSetup {
            return EnoceanRecomSetup(
                targetDeviceUrl = "",
                triggers = mutableListOf(),
            )
        }
    }
}
