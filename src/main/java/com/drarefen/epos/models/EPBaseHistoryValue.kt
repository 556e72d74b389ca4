package com.drarefen.epos.models

/**
 * Common type of the history values that EPHistoryValuesManager requests and caches.
 */
abstract class EPBaseHistoryValue {
    /**
     * The date of the value; Long.MAX_VALUE when absent.
     */
    open var date: Long = Long.MAX_VALUE
}
