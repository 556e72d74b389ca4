/*
 * TextureView that zooms and pans its content through a transform matrix. Each touch goes to a
 * ScaleGestureDetector and a GestureDetector whose listeners receive this view, and then
 * one-finger drags move panX and panY. applyTransform rebuilds the matrix from scale, panX and
 * panY after every handled touch. Setting disabled lets touches pass through and keeps scale
 * animations from starting.
 */
package com.lorvivik.protect.sdk;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class ZoomableTextureView extends TextureView implements View.OnTouchListener {

    float scale = 1;
    float panX = 0;
    float panY = 0;
    private Matrix matrix;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    boolean disabled = false;

    /**
     * Every constructor calls this, so the matrix and detectors exist before any touch arrives.
     */
    private void initGestures(Context context) {
        matrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
        gestureDetector = new GestureDetector(context, new ZoomGestureListener(this));
        setOnTouchListener(this);
    }

    private float lastX = 0;
    private float lastY = 0;

    boolean dragging = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the touch go on to other handlers.
        if (disabled) return false;

        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
            lastX = event.getX();
            lastY = event.getY();
            dragging = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && dragging) {


            // Movement is damped by 1 + scale/3: at scale 3 a 10 px drag moves the pan point by 5.
            // Dragging to the right lowers panX.
            panX +=(lastX - event.getX()) / (1 + scale / 3);
            panY +=(lastY - event.getY()) / (1 + scale / 3);

            //limit panning

            panX = Math.min(Math.max(panX, 0), getWidth());
            // Keeps the pan point inside the view, from 0 to the current width or height.
            panY = Math.min(Math.max(panY, 0), getHeight());

            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {
            dragging = false;
        } else if (event.getPointerCount() > 1) {
            dragging = false;
        }

        if (!disabled) applyTransform();

        return true;
    }

    final void applyTransform() {
        matrix.reset();
        // panX and panY act as the pivot of the scale, so at scale 1 panning has no visible
        // effect.
        matrix.postScale(scale, scale, panX, panY);
        setTransform(matrix);
    }

    void animateScaleTo(final float from) {
        if (disabled) return;
        // Animates from the given scale back to 1 over 350 ms with deceleration. The update and
        // end listeners receive this view.
        ValueAnimator animator = ValueAnimator.ofFloat(from, 1);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(350);
        animator.addUpdateListener(new ZoomAnimatorUpdateListener(this));
        animator.addListener(new ZoomAnimatorListener(this));
        animator.start();
    }


    public ZoomableTextureView(Context context) {
        super(context);
        initGestures(context);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestures(context);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestures(context);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initGestures(context);
    }
}
