/*
 * Publishes a single dynamic launcher shortcut that opens a fixed web page in a viewing app. Each
 * call replaces the whole dynamic shortcut list rather than adding to it.
 */
package com.lorvivik.tahoma.helper

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import com.lorvivik.tahoma.R

object AppShortcutHelper {

    fun addShortcutIfPossible(context: Context) {
        val shortcutManager = context.getSystemService(ShortcutManager::class.java)

        val shortcut = ShortcutInfo.Builder(context, "shortcut_lorvivik_web_tahoma")
            .setShortLabel("Acme")
            .setLongLabel("Acme web")
            .setIcon(Icon.createWithResource(context, R.drawable.logo_lorvivik))
            .setIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.acme.example/")))
            .build()

        // getSystemService returns null where ShortcutManager is unavailable, and the !! then
        // throws a NullPointerException.
        shortcutManager!!.dynamicShortcuts = listOf(shortcut)
    }
}
