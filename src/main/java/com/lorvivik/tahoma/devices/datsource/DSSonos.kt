/*
 * Keeps the default behaviour but reports the cancel button as closing.
 */
package com.lorvivik.tahoma.devices.datsource

class DSSonos : DSDefault() {
    /**
     * @see DSDefault.isCancelButtonClose
     */
    override val isCancelButtonClose: Boolean get() = true
}
