/*
 * Shows an animated sprite sheet as a circular image. The frames are stacked vertically in one
 * bitmap; each 16:9 slice is cropped to a centered square and clipped to a circle. Glide delivers
 * the bitmap through SpriteViewTarget into setSprite, which computes the frame geometry. The
 * cropper runnable starts on attach, advances frameIndex on the main looper and invalidates, and
 * onDraw then paints the current source rectangle. Detaching removes pending callbacks and drops
 * the handler, which stops the loop; attaching again restarts it.
 */
package com.lorvivik.protect.sdk

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

internal class SpriteCircleImageView : AppCompatImageView {
    /**
     * Sprite sheet set by setSprite; while it is null or recycled, onDraw falls back to normal
     * ImageView drawing.
     */
    private var sourceBitmap: Bitmap? = null
    /**
     * Main-looper handler, present only between attach and detach. Every repost in cropper goes
     * through it, so null means the animation has stopped.
     */
    private var handler: Handler? = null
    private var viewWidth = 0f
    /**
     * Side of the square crop, equal to one frame's height: the bitmap width divided by 16/9.
     */
    private var cropSize = 0f
    private var offsetX = 0f
    /**
     * Index of the frame now shown; cropper wraps it back to 0 after frameCount - 1.
     */
    private var frameIndex = 0
    private var frameCount = 0
    private val paint = Paint()
    private var sourceRect = Rect()
    /**
     * Target rectangle covering the whole view. It takes the view size at the moment setSprite
     * runs and is not updated on later resizes.
     */
    private var destRect = Rect()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        handler = Handler(Looper.getMainLooper())
        // Called directly rather than posted, so the first tick happens at once and advances the
        // frame before the next one is scheduled. With no sprite yet, it only polls every 500 ms.
        cropper.run()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending frames are dropped, and with no handler nothing is posted again, which ends the loop.
        handler?.removeCallbacks(cropper)
        handler = null
    }

    override fun onDraw(canvas: Canvas) {
        val bitmap = sourceBitmap
        if (bitmap != null && !bitmap.isRecycled) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR) // use to clear the temporary canvas
            // The circle is drawn in SRC mode so its pixels become opaque. The bitmap then uses
            // SRC_IN and lands only where the circle is, which gives the round crop.
            paint.xfermode = clearMode
            canvas.drawCircle(width / 2f, height / 2f, width / 2f, paint) // draw a circle
            paint.xfermode = srcInMode
            canvas.drawBitmap(bitmap, sourceRect, destRect, paint) // draw the bitmap
            // DST_OVER paints the background colour only behind the transparent corners. The
            // background must be a ColorDrawable, or this cast throws.
            canvas.drawColor((background as ColorDrawable).color, PorterDuff.Mode.DST_OVER)
        } else {
            super.onDraw(canvas)
        }
    }

    // Steps through the sprite frames, pausing longer on the last frame
    private val cropper: Runnable = object : Runnable {
        override fun run() {
            if (sourceBitmap != null) {
                // Example with frameCount 10: index 9 wraps to 0, and any other index steps up by
                // one. A single-frame sheet stays at 0.
                frameIndex = if (frameIndex == frameCount - 1) 0 else frameIndex + 1
                // The delay is chosen from the new index, so the last frame stays for 2000 ms
                // before the loop restarts and every other frame for 500 ms.
                val delay = if (frameIndex == frameCount - 1) 2000 else 500
                val cs = cropSize
                val ox = offsetX
                val i = frameIndex
                // Same crop as in setSprite: a square inset offsetX from each side, covering frame
                // i's vertical band.
                sourceRect = Rect(ox.toInt(), (i * cs).toInt(), (viewWidth - ox).toInt(), ((i + 1) * cs).toInt())
                invalidate()
                handler?.postDelayed(this, delay.toLong())
            } else {
                handler?.postDelayed(this, 500)
            }
        }
    }

    /**
     * Example: a 1600x9000 bitmap gives cropSize 900, frameCount 10 and offsetX 350, so frame 0 is
     * Rect(350, 0, 1250, 900). If the view has no size yet, destRect is empty and nothing is drawn
     * until setSprite runs again.
     */
    internal fun setSprite(bitmap: Bitmap) {
        sourceBitmap = bitmap
        viewWidth = bitmap.width.toFloat()
        cropSize = viewWidth / (16f / 9f)
        // Truncation drops a partial last frame: a height of 9500 with cropSize 900 still yields
        // 10 frames.
        frameCount = (bitmap.height / cropSize).toInt()
        destRect = Rect(0, 0, width, height)
        offsetX = (viewWidth - cropSize) / 2
        // Restarts at frame 0. The cropper keeps its pending schedule and moves on from here at
        // its next tick.
        frameIndex = 0
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        val cs = cropSize
        val ox = offsetX
        val i = frameIndex
        sourceRect = Rect(ox.toInt(), (i * cs).toInt(), (viewWidth - ox).toInt(), ((i + 1) * cs).toInt())
        invalidate()
    }

    /**
     * Glide target that routes a loaded bitmap into setSprite and placeholder or error drawables
     * into the plain ImageView. Those drawables show only while no sprite bitmap is set, because
     * onDraw prefers sourceBitmap.
     */
    internal class SpriteViewTarget constructor(spriteCircleImageView: SpriteCircleImageView) : CustomViewTarget<SpriteCircleImageView, Bitmap>(spriteCircleImageView) {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            view.setImageDrawable(errorDrawable)
        }

        override fun onResourceReady(resource: Bitmap, transitionFactory: Transition<in Bitmap>?) {
            view.setSprite(resource)
        }

        override fun onResourceCleared(placeholder: Drawable?) {
            view.setImageDrawable(placeholder)
        }

        override fun onResourceLoading(placeholder: Drawable?) {
            view.setImageDrawable(placeholder)
        }

    }

    companion object {
        private val clearMode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        private val srcInMode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }
}
