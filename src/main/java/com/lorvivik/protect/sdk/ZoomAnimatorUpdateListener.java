/*
 * On each animation frame, copies the animated value into the view's scale and reapplies its
 * transform.
 */
package com.lorvivik.protect.sdk;

import android.animation.ValueAnimator;

public final class ZoomAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	public final ZoomableTextureView textureView;

	public ZoomAnimatorUpdateListener(ZoomableTextureView zoomableTextureView) {
		this.textureView = zoomableTextureView;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		// The cast needs a float-valued animator, such as ValueAnimator.ofFloat.
		this.textureView.scale = (Float) valueAnimator.getAnimatedValue();
		this.textureView.applyTransform();
	}
}
