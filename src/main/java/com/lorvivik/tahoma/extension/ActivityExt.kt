/*
 * Provides small activity and UI helpers: a full-screen toggle, action-bar show and hide, a
 * permission check, a two-value null guard, and a Snackbar builder that allows longer messages.
 * Full screen is set by passing FLAG_FULLSCREEN as both the flag and its mask.
 */
package com.lorvivik.tahoma.extension

import android.app.Activity
import android.content.pm.PackageManager
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.lorvivik.tahoma.R
import android.view.View

/*
 * Activity
 */
fun Activity.setFullScreen() = window.setFlags(
    WindowManager.LayoutParams.FLAG_FULLSCREEN,
    WindowManager.LayoutParams.FLAG_FULLSCREEN
)

/**
 * Uses the framework action bar and does nothing when the activity has none.
 */
fun Activity.showToolbar() { this.actionBar?.show() }
fun Activity.hideToolbar() { this.actionBar?.hide() }

/**
 * The AppCompat versions use the support action bar. Extension choice follows the static type, so
 * call these on an AppCompatActivity reference to reach them.
 */
fun AppCompatActivity.showToolbar() { this.supportActionBar?.show() }
fun AppCompatActivity.hideToolbar() { this.supportActionBar?.hide() }


fun AppCompatActivity.hasPermission(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED


/**
 * Higher order function to check if 2 arguments are not null
 */
inline fun <T1 : Any, T2 : Any> ifNotNull(value1: T1?, value2: T2?, bothNotNull: (T1, T2) -> Unit) {
    // The callback runs only when both values are non-null, and it receives them smart-cast to
    // non-null types; otherwise nothing happens.
    if (value1 != null && value2 != null) {
        bothNotNull(value1, value2)
    }
}

inline fun makeMultilineSnackbar(view: View, content: Int, actionText: Int, crossinline callback: () -> Unit): Snackbar {
    // Indefinite length keeps the snackbar up until its action is tapped or it is dismissed. The
    // caller must still call show() on the result.
    val snackbar = Snackbar.make(
        view,
        content,
        Snackbar.LENGTH_INDEFINITE
    ).setAction(actionText) { callback() }

    // Lets the message wrap to up to five lines before it is cut off.
    snackbar.view.findViewById<TextView>(R.id.snackbar_text).maxLines = 5

    return snackbar
}
