/*
 * Groups commands with a protocol string, an optional action name and a delay that defaults to 0
 * seconds.
 */
package com.drarefen.epos.models

data class DelayCommand(val commands: List<Command>,
                        val deviceProtocol: String,
                        val delayInSeconds: Int = 0,
                        val actionName: String?) {
    /**
     * Stores the Protocol's protocolString, and here the delay comes last, while the primary
     * constructor takes it third.
     */
    constructor(commands: List<Command>,
                deviceProtocol: Protocol,
                actionName: String?,
                delayInSeconds: Int) : this(commands, deviceProtocol.protocolString, delayInSeconds, actionName)

    /**
     * Wraps a single command in a one-element list.
     */
    constructor(
        command: Command,
        deviceProtocol: Protocol,
        actionName: String?,
        delayInSeconds: Int
    ) : this(listOf(command), deviceProtocol.protocolString, delayInSeconds, actionName)
}
