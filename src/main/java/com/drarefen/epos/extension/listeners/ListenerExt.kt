/*
 * Keeps listener lists without duplicates, and forEachListener walks a toList copy, so list
 * changes made inside a callback do not affect that pass.
 */
package com.drarefen.epos.extension.listeners

import com.drarefen.epos.listeners.EPListener

internal fun <T : EPListener> MutableList<T>.addListener(t: T): Boolean {
    // Removing first means re-adding a listener moves it to the end.
    remove(t)
    return add(t)
}

internal fun <T : EPListener> MutableList<T>.removeListener(t: T): Boolean {
    return remove(t)
}

/**
 * Helper extension function to iterate over listeners safely
 */
inline fun <reified T: EPListener> List<T>.forEachListener(action: (T) -> Unit) = toList().forEach(action)
