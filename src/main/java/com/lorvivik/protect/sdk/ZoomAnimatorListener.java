/*
 * Sets the view's disabled flag for the length of a zoom animation, then clears it and calls
 * applyTransform when the animation ends.
 */
package com.lorvivik.protect.sdk;

import android.animation.Animator;

public final class ZoomAnimatorListener implements Animator.AnimatorListener {
	public final ZoomableTextureView textureView;

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	public ZoomAnimatorListener(ZoomableTextureView zoomableTextureView) {
		this.textureView = zoomableTextureView;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		ZoomableTextureView view = this.textureView;
		view.disabled = false;
		view.applyTransform();
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		this.textureView.disabled = true;
	}
}
