package com.lorvivik.tahoma.interfaces

/**
 * Interface used by fragment to be notified about the back navigation of its activity
 */
interface OnActivityBackListener {
    /**
     * This method is called by the parent activity when its onBackPressed() is called.
     *
     * @return true if the activity back is handled under fragment level, false if the parent activity has to handle it.
     */
    fun onBackPressed(): Boolean

    /**
     * Dismisses the view of the opened popup and clears up the references for those views, if necessary.
     */
    fun onDismissAllDialogues()
}
