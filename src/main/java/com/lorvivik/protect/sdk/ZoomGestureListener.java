/*
 * Handles double taps on the zoomable texture. Only while the texture's scale is above 1 is the
 * tap consumed and an animated scale change started through animateScaleTo.
 */
package com.lorvivik.protect.sdk;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap on a zoomed video texture animates it back to its normal size.
 */
public final class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
	public final ZoomableTextureView textureView;

	public ZoomGestureListener(ZoomableTextureView zoomableTextureView) {
		this.textureView = zoomableTextureView;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		// At a scale of 1 or less, returning false leaves the double tap unconsumed for other
		// handlers.
		if (this.textureView.scale > 1f) {
			this.textureView.animateScaleTo(this.textureView.scale);
			return true;
		}
		return false;
	}
}
