/*
 * Helpers that slide a view off or onto the screen along one axis by its own width or height, load
 * animation resources, and cross-fade between two views. Each slide runs for DEFAULT_DURATION and
 * keeps its end position. Each slide sets the view's visibility right after starting the
 * animation, while the cross-fade hides its outgoing view only from an end listener.
 */
package com.lorvivik.tahoma.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {

    /**
     * Slide length in milliseconds, shared by all six slide methods.
     */
    private static final long DEFAULT_DURATION = 500;

    public static void slideToRight(final View view) {
        // Moves from the current place to one full width to the right; the width is read now, so a
        // view not yet laid out has width 0 and does not move.
        final TranslateAnimation slideToRight = new TranslateAnimation(0.0f, view.getWidth(), 0.0f, 0.0f);
        slideToRight.setDuration(DEFAULT_DURATION);
        // Keeps the view drawn at its end offset after the animation finishes instead of jumping
        // back.
        slideToRight.setFillAfter(true);
        view.startAnimation(slideToRight);
        view.setVisibility(View.GONE);
    }

    public static void slideToLeft(final View view) {
        final TranslateAnimation slideToLeft = new TranslateAnimation(0.0f, -view.getWidth(), 0.0f, 0.0f);
        slideToLeft.setDuration(DEFAULT_DURATION);
        slideToLeft.setFillAfter(true);
        view.startAnimation(slideToLeft);
        view.setVisibility(View.GONE);
    }

    public static void slideToBottom(final View view) {
        final TranslateAnimation slideToBottom = new TranslateAnimation(0.0f, 0.0f, 0.0f, view.getHeight());
        slideToBottom.setDuration(DEFAULT_DURATION);
        slideToBottom.setFillAfter(true);
        view.startAnimation(slideToBottom);
        view.setVisibility(View.GONE);
    }

    public static void slideToTop(final View view) {
        final TranslateAnimation slideToTop = new TranslateAnimation(0.0f, 0.0f, 0.0f, -view.getHeight());
        slideToTop.setDuration(DEFAULT_DURATION);
        slideToTop.setFillAfter(true);
        view.startAnimation(slideToTop);
        view.setVisibility(View.GONE);
    }

    public static void slideFromLeft(final View view) {
        // Starts one width to the left and ends at the view's laid-out position.
        final TranslateAnimation slideFromLeft = new TranslateAnimation(-view.getWidth(), 0.0f, 0.0f, 0.0f);
        slideFromLeft.setDuration(DEFAULT_DURATION);
        slideFromLeft.setFillAfter(true);
        view.startAnimation(slideFromLeft);
        view.setVisibility(View.VISIBLE);
    }

    public static void slideFromRight(final View view) {
        final TranslateAnimation slideFromRight = new TranslateAnimation(view.getWidth(), 0.0f, 0.0f, 0.0f);
        slideFromRight.setDuration(DEFAULT_DURATION);
        slideFromRight.setFillAfter(true);
        view.startAnimation(slideFromRight);
        view.setVisibility(View.VISIBLE);
    }

    public static Animation loadAnimation(final Context context, final int resId) {
        return android.view.animation.AnimationUtils.loadAnimation(context, resId);
    }

    public static void animateCrossFade(final View viewToShow, final View viewToHide) {
        // If either view is null, neither is touched.
        if (viewToShow != null && viewToHide != null) {
            // Alpha is set to 0 before the view is made visible, so it fades in from fully clear
            // instead of flashing at full opacity.
            viewToShow.setAlpha(0f);
            viewToShow.setVisibility(View.VISIBLE);
            // Setting the listener to null clears any listener left on this view's animator by an
            // earlier cross-fade, so an old end callback cannot hide it again.
            viewToShow.animate()
                    .alpha(1f)
                    .setDuration(200)
                    .setListener(null);
            viewToHide.animate()
                    .alpha(0f)
                    .setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            // Hiding waits for the fade to end, so the view stays in layout while
                            // it fades out.
                            viewToHide.setVisibility(View.GONE);
                        }
                    });
        }
    }
}
