package com.lorvivik.tahoma.interfaces

/**
 * Receives the log-out click from the box status view.
 */
interface BoxStatusListener {
    /**
     * Called when the box status log out button has been clicked
     */
    fun onBoxStatusLogOutClicked()
}
