/*
 * Stops a ListView from showing any over-scroll effect.
 */
package com.lorvivik.tahoma.extension

import android.view.View
import android.widget.ListView

fun ListView.disableOverScroll() {
    overScrollMode = View.OVER_SCROLL_NEVER
}
