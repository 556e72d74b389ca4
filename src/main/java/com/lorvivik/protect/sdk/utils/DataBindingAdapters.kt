/*
 * Declares the DataBindingAdapters singleton, an object with no members or behavior.
 */
package com.lorvivik.protect.sdk.utils

object DataBindingAdapters {


}
