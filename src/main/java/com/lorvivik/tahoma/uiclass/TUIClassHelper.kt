/*
 * Formats group labels as a name and a count; for example, "Blinds" and 3 give "Blinds (3)".
 */
package com.lorvivik.tahoma.uiclass

object TUIClassHelper {
    fun getUiLabel(name: String, size: Int): String {
        return "$name ($size)"
    }
}
