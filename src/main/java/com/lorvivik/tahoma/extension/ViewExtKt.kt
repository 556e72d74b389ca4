/*
 * Sets a view's visibility: invisible keeps its layout space, while gone removes it.
 */
package com.lorvivik.tahoma.extension

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}
