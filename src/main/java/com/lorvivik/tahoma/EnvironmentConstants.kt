/*
 * Process-wide mutable flags that change app behaviour, read and written by the environment
 * screen, plus a tally of how many selected flags are in their enabled or unforced state.
 */
package com.lorvivik.tahoma

object EnvironmentConstants {
    var sCheckCompatibility = true
    var sRegisterPush = false
    var sReportCrash = true
    var sForceWidgetName = false
    var sForceNightMode = false
    var sCheckAppRating = true
    var sCheckSSOActive = true
    var sCheckIpV6 = false

    val _MAX_VALUES = 6

    /**
     * Counts six conditions, so the result runs from 0 to _MAX_VALUES; with the declared starting
     * values it is 5.
     */
    fun evaluateToOriginalValues(): Int {
        var _sSupport = 0

        if (sCheckCompatibility) _sSupport++
        if (sReportCrash) _sSupport++
        if (sRegisterPush) _sSupport++
        if (!sForceWidgetName) _sSupport++
        if (!sForceNightMode) _sSupport++
        if (sCheckSSOActive) _sSupport++

        return _sSupport
    }

    fun clear() {
        sCheckCompatibility = true
        sRegisterPush = true
        sReportCrash = true
        sForceWidgetName = false
        sForceNightMode = false
        sCheckAppRating = false
        sCheckSSOActive = false
    }
}
