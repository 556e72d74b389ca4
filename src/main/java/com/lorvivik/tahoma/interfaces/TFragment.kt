package com.lorvivik.tahoma.interfaces

/**
 * Interface used to give a fragment tag to the fragments
 */
interface TFragment {
	/**
	 * Tag string that identifies the implementing fragment.
	 */
	fun getFragmentTag(): String
}
