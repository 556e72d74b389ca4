/*
 * Sorts a list in place with a comparator and does nothing for a null list. Sort failures are
 * printed instead of thrown, which can leave the list unsorted.
 */
package com.lorvivik.tahoma.extension

import java.util.Collections
import java.util.Comparator

fun <T> List<T>?.sortSafe(c: Comparator<T>) {
    this?.let {
        try {
            Collections.sort(it, c)
        } catch (err: java.lang.IllegalArgumentException) {
            err.printStackTrace()
        } catch (err: ClassCastException) {
            err.printStackTrace()
        } catch (err: UnsupportedOperationException) {
            err.printStackTrace()
        }
    }
}
