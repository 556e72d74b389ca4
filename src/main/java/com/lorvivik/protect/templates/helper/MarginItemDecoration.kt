/*
 * Spaces list items apart through each item's top offset.
 */
package com.lorvivik.protect.templates.helper

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts the given space, in pixels, between consecutive items of a list; none before the first.
 */
class MarginItemDecoration(private val margin: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The first item has position 0, and a view being removed reports -1, so neither gets an
        // offset. For example, with a margin of 16, items 1, 2 and so on each get a top offset of
        // 16.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = margin
        }
    }
}
