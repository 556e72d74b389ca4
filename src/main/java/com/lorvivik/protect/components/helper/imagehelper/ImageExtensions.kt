/*
 * Glide helpers that load remote URLs or local URIs into ImageViews as fit-centered,
 * circle-cropped images, plus a drawable text badge used as a fallback placeholder. URLs are
 * wrapped in GlideUrlNoToken, while a null or empty URL gives Glide a null model instead.
 */
package com.lorvivik.protect.components.helper.imagehelper

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.common.BadgeDrawable
import com.lorvivik.protect.components.helper.AnimationTransition
import com.lorvivik.protect.components.helper.font.FontHelper

fun ImageView.loadImageUrl(url: String?, placeholder: Drawable? = null) {
    val glideUrl = if (!url.isNullOrEmpty()) GlideUrlNoToken(url) else null
    // DATA caches the fetched source bytes on disk, and a placeholder is set only when one is
    // passed in.
    val options = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .fitCenter().let { requestOptions ->
            placeholder?.let { requestOptions.placeholder(it) } ?: requestOptions
        }.circleCrop()

    Glide.with(this)
        .load(glideUrl)
        .apply(options)
        .into(this)
}

fun ImageView.loadImageUrlWithAnimation(animation: AnimationTransition?) {
    val url = animation?.transitionUrlResource
    val glideUrl = if (!url.isNullOrEmpty()) GlideUrlNoToken(url) else null
    val options = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .fitCenter().let { requestOptions ->
            animation?.transitionPlaceHolderResource?.let { item ->
                if (item.isNotEmpty() && glideUrl == null) {
                    generateBadge(context,item)?.let { placeholder ->
                        requestOptions.placeholder(placeholder)
                    } ?: requestOptions
                } else requestOptions
            } ?: requestOptions
        }.circleCrop()

    Glide.with(this)
        .load(glideUrl)
        .apply(options)
        .dontAnimate()
        .listener(animation?.requestListener)
        .into(this)
}


fun ImageView.loadPhoto(def: Drawable?, uri: Uri?) {

    // Both disk and memory caching are skipped, so content at the same URI is read again on every
    // call.
    val requestOptions =
        RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).fitCenter()
            .placeholder(def).circleCrop()
    Glide.with(this).load(uri).placeholder(def).apply(requestOptions).into(this)
}

fun generateBadge(
    context: Context?, name: String?, backgroundColor: Int = R.color.slate_grey_light, textColor: Int = R.color.white
): Drawable? {
    // Stays null, and is returned that way, when context or name is null.
    var badge: BadgeDrawable? = null
    if (context != null && name != null) {

        // Keeps at most the first two characters, so "Alpha" becomes "Al" and shorter names stay
        // unchanged.
        val label =
            if (name.length > 2) name.substring(0, 2) else if (name.length == 1) name else if (name.isEmpty()) "" else name
        // The badge is 150 dp square in pixels, so density 2.0 gives 300 by 300.
        val density = context.resources.displayMetrics.density
        val width = (density * 150).toInt()
        val height = (density * 150).toInt()
        badge = BadgeDrawable(
            width, height, label, ContextCompat.getColor(context, textColor),
            FontHelper().getFont(context, FontHelper.FontName.FONT_REGULAR),
            ContextCompat.getColor(context, backgroundColor)
        )
    }
    return badge
}
