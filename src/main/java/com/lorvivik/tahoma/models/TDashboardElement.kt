package com.lorvivik.tahoma.models

import com.drarefen.epos.models.HistoryExecution

/**
 * @param label       Name of the elements
 * @param header      Is header
 */
class TDashboardElement(val label: String?, header: Boolean) {
    /**
     * Stays -1 unless the longer constructor supplies a resource.
     */
    var leftResource: Int = -1
    var children: List<String>? = null
    var isHeader: Boolean = header
        private set
    var historyExecution: HistoryExecution? = null
    var isCalendar: Boolean = false
    var isSmartTriggered: Boolean = false
    // every element can have color (ie: light bulb)
    var color: List<Int>? = null

    constructor(
        label: String?,
        leftResource: Int,
        isIfTTriggered: Boolean,
        isCalendar: Boolean,
        children: List<String>?,
        header: Boolean
    ) : this(label, header) {
        this.leftResource = leftResource
        this.children = children
        // The primary constructor already stored header; the private setter means only
        // constructors change it.
        this.isHeader = header
        this.isCalendar = isCalendar
        // The isIfTTriggered argument is kept as isSmartTriggered.
        isSmartTriggered = isIfTTriggered
    }
}
