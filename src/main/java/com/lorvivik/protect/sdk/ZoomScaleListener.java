/*
 * Updates the texture's scale on every pinch step by multiplying it by the detector's factor and
 * clamping the result between 1 and MAX_SCALE.
 */
package com.lorvivik.protect.sdk;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom of the video texture, kept between 1 and 8 times, as in {@link ZoomLayout}.
 */
public final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	private static final float MAX_SCALE = 8f;

	public final ZoomableTextureView textureView;

	public ZoomScaleListener(ZoomableTextureView zoomableTextureView) {
		this.textureView = zoomableTextureView;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		ZoomableTextureView view = this.textureView;
		// Examples: scale 2 with factor 1.5 gives 3; scale 6 with factor 2 gives 12, clamped to 8;
		// scale 1.2 with factor 0.5 gives 0.6, raised to 1.
		view.scale = Math.max(1f, Math.min(view.scale * detector.getScaleFactor(), MAX_SCALE));
		// Returning true marks the factor as applied, so the next factor is measured from this
		// step.
		return true;
	}
}
