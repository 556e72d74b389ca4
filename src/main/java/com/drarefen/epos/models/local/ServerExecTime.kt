/*
 * Either the default server execution time or an explicit number of seconds.
 */
package com.drarefen.epos.models.local

sealed class ServerExecTime {
    object Default : ServerExecTime()
    class TimeInSeconds(val time: Int) : ServerExecTime()
}
