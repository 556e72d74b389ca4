package com.drarefen.epos.extension.list

import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * Filter list of commands into list of states.
 *
 * @param call Lambda to be invoked to map every command into list of device states
 * @return List of device states
 */
internal fun List<Command>?.filterCommands(call: (commandName: String, params: List<CommandParameter>) -> Array<DeviceState>): List<DeviceState> =
    if (this.isNullOrEmpty()) {
        emptyList()
    } else {
        val states = mutableListOf<DeviceState>()
        // Null or empty input yields an empty list without calling the lambda; states with an
        // empty name are dropped, order otherwise kept.
        forEach {
            val commandActions = call(it.commandName, it.parameters)
            states.add(*commandActions.filter { command -> command.name.isNotEmpty() }.toTypedArray())
        }
        states
    }

internal fun <T> MutableList<T>.addList(list: List<T>): MutableList<T> {
    addAll(list)
    return this
}

/**
 * Reached by spread calls; a single element resolves to the member add instead.
 */
internal fun <T> MutableList<T>.add(vararg value: T) {
    if (value.isNotEmpty()) {
        addAll(value)
    }
}

/**
 * False for null or empty lists, even when size is zero or negative.
 */
internal fun List<CommandParameter>?.hasMinParamsSize(size: Int): Boolean {
    return this != null && !this.isEmpty() && this.size >= size
}

/**
 * Check if an element exist on a list before trying to access it via index
 *
 * @param index Position of current element
 * @return [T]
 */
internal fun <T> List<T>.getSafe(index: Int) =
    if (isEmpty() || index < 0 || index > size - 1) null else get(index)
