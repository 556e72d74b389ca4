/*
 * Maps each FontName to a font resource and loads it through ResourcesCompat. Loaded typefaces are
 * kept in a per-instance Hashtable, so later calls for the same name skip the resource load. The
 * cache belongs to the instance, so separate FontHelper objects each load their own copies.
 */
package com.lorvivik.protect.components.helper.font

import android.content.Context
import android.graphics.Typeface

import androidx.core.content.res.ResourcesCompat

import com.lorvivik.protect.components.R

import java.util.Hashtable

/**
 * Helper to get the app fonts.
 *
 * Has a font caching system.
 */
class FontHelper {

    private val fontCache = Hashtable<FontName, Typeface?>()

    enum class FontName {
        FONT_REGULAR, FONT_BOLD, FONT_MEDIUM
    }

    /**
     * Get the appropriate typeface
     */
    fun getFont(context: Context, name: FontName): Typeface? {
        var typeface: Typeface? = fontCache[name]
        if (typeface == null) {
            ResourcesCompat.getFont(context, getFontFromName(name))?.let { typeface = it }
            fontCache[name] = typeface
        }

        return typeface
    }

    /**
     * The when covers every FontName, so a new enum value must be given a resource here before the
     * code compiles.
     */
    fun getFontFromName(name: FontName): Int {
        return when (name) {
            FontName.FONT_REGULAR -> R.font.somfysans_regular
            FontName.FONT_BOLD -> R.font.somfysans_bold
            FontName.FONT_MEDIUM -> R.font.somfysans_medium
        }
    }
}
