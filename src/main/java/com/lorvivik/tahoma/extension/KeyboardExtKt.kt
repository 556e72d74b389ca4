/*
 * Hides the soft keyboard using the window token of a given view. The activity versions fall back
 * to a new View when nothing has focus.
 */
package com.lorvivik.tahoma.extension

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Does nothing when the fragment is detached, because activity is then null.
 */
fun Fragment.hideKeyboard() {
    activity?.hideKeyboard(view)
}

fun Activity.hideKeyboard() {
    hideKeyboard(currentFocus ?: View(this))
}

fun AppCompatActivity.hideKeyboard() {
    hideKeyboard(currentFocus ?: View(this))
}

fun Context.hideKeyboard(view: View?) {
    val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
}
