/*
 * Runs the given edits on a new editor, then applies them asynchronously.
 */
package com.lorvivik.tahoma.extension

import android.content.SharedPreferences

inline fun SharedPreferences.edit(func: SharedPreferences.Editor.() -> Unit) = edit().let {
    it.func()
    it.apply()
}
