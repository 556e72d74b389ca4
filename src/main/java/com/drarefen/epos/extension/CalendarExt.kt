/*
 * Tells whether a calendar falls on the current day by comparing day of month, month and year with
 * a calendar made for now.
 */
package com.drarefen.epos.extension

import java.util.Calendar

val Calendar.isToday: Boolean
    get() {
        val now = Calendar.getInstance()
        return this[Calendar.DAY_OF_MONTH] == now[Calendar.DAY_OF_MONTH] &&
                this[Calendar.MONTH] == now[Calendar.MONTH] &&
                this[Calendar.YEAR] == now[Calendar.YEAR]
    }
