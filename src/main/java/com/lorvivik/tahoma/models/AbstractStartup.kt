/*
 * Base class for a startup step, keyed by a StartUpType. Subclasses are expected to call init
 * before startProcess, since startProcess throws when no listener is set. startProcess then moves
 * status from NOT_INITIALIZED to IN_PROGRESS, and stopProcess sets it to FINISHED.
 */
package com.lorvivik.tahoma.models

import com.lorvivik.tahoma.interfaces.StartUpListener

abstract class AbstractStartup {

    /**
     * @return A value from [StartUpType]
     */
    protected lateinit var startUpType: StartUpType

    protected var listener: StartUpListener? = null

    /**
     * @return [Status]
     */
    protected var status: Status = Status.NOT_INITIALIZED

    enum class StartUpType {
        LORVIVIK_THERMOSTAT,
        LORVIVIK_PROTECT,
        SONOS,
        GOOGLE_PIN
    }

    enum class Status {
        NOT_INITIALIZED,
        IN_PROGRESS,
        FINISHED
    }

    /**
     * init step information
     */
    open fun init(type: StartUpType, listener: StartUpListener) {
        this.startUpType = type
        this.listener = listener
    }

    open fun startProcess() {
        // This null listener is the only check that init ran first.
        if (listener == null) {
            throw RuntimeException("listener cannot be null. Make sure you called init first")
        }
        status = Status.IN_PROGRESS
    }

    open fun stopProcess() {
        status = Status.FINISHED
    }

    /**
     * Clear previous information
     */
    open fun clear() {}

}
