/*
 * Loads a URL or a drawable into an ImageView through Picasso's shared instance; the drawable load
 * skips the fade-in.
 */
package com.lorvivik.tahoma.extension

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.squareup.picasso.Picasso

fun ImageView.loadUrlCustom(url: String) {
    Picasso.get().load(url).into(this)
}

fun ImageView.setImageResourceCustom(@DrawableRes resource: Int) {
    Picasso.get().load(resource).noFade().into(this)
}
