/*
 * Shows the receiver string as a long or short toast in the given context.
 */
@file:JvmName("ToastExtKt")

package com.lorvivik.tahoma.extension

import android.content.Context
import android.widget.Toast

fun String.toastLong(context: Context) {
    Toast.makeText(context, this, Toast.LENGTH_LONG).show()
}

fun String.toastShort(context: Context) {
    Toast.makeText(context, this, Toast.LENGTH_SHORT).show()
}
