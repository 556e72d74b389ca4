/*
 * compareTo swaps its operands, so sorting puts the larger time first; for example, times 5 and 9
 * sort as 9, then 5.
 */
package com.drarefen.epos.models

/**
 * An entry of the dashboard history: an execution, a device event or a notification.
 * Entries sort newest first.
 */
abstract class DashBoardEntry : Comparable<DashBoardEntry> {
    var id: String = ""
    var label: String = ""

    /**
     * Time of the entry, in milliseconds.
     */
    var time: Long = 0

    override fun compareTo(other: DashBoardEntry): Int {
        return other.time.compareTo(time)
    }
}
