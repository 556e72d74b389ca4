/*
 * Turns a snapshot file into a blurred bitmap for the Rx chain in
 * CameraManagerFragmentBaseViewModel.requestBlurredSnapshot, using the view model's blur
 * transformation.
 */
package com.lorvivik.protect.sdk

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import io.reactivex.rxjava3.functions.Function

import java.io.File

class BlurSnapshotMapper(private val viewModel: CameraManagerFragmentBaseViewModel) :
    Function<Any, Bitmap> {
    override fun apply(t: Any): Bitmap {
        // Any input other than a File fails with ClassCastException.
        val file = t as File
        return BitmapFactory.Options().also {
            // Decodes at half width and height, a quarter of the pixels, which is enough for a
            // blurred preview.
            it.inSampleSize = 2
        }.let {
            // With no blurTransformation set, error() throws IllegalStateException.
            viewModel.blurTransformation?.blur(
                BitmapFactory.decodeFile(file.path, it)
            )
        } ?: error("No blurTransformation")
    }
}
