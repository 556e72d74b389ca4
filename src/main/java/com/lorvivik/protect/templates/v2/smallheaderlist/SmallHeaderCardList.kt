/*
 * Variant of the small-header list template that keeps all of its parent's layout and binding
 * behavior and only swaps the color resource that setViewModel applies as the list background.
 */
package com.lorvivik.protect.templates.v2.smallheaderlist

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.ColorRes

import com.lorvivik.protect.templates.R

class SmallHeaderCardList : SmallHeaderList {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @ColorRes
    override fun getBackgroundColor(): Int {
        return R.color.white_dark
    }
}
