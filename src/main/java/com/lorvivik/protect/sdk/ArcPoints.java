package com.lorvivik.protect.sdk;

import android.graphics.PointF;

/**
 * Defines the points of a circle arc.
 */
public final class ArcPoints {

    public final PointF startPoint;
    public final PointF endPoint;

    /**
     * Computes from arc definition the points to draw it.
     *
     * @param diameterWithoutPadding the diameter of the canvas or the circle
     * @param mAngle                 the angle for splitting the arc
     */
    public ArcPoints(int diameterWithoutPadding, float mAngle) {
        // Both points lie on the same radius: one on the circle edge, one 20 units inside it.
        // Together they form a short radial tick.
        this.startPoint = pointOnCircle(diameterWithoutPadding, mAngle, 0);
        this.endPoint = pointOnCircle(diameterWithoutPadding, mAngle, 20);
    }

    /**
     * Computes a point on a circle defined by its diameter.
     *
     * @param mDiameter the diameter of the circle
     * @param angle     the angle for computing the position
     * @param padding   interior offset to the circle
     * @return the point on the circle
     */
    public static PointF pointOnCircle(int mDiameter, float angle, int padding) {
        // convert polar to cartesian
        float radius = mDiameter / 2f - padding;
        // Subtracting 90 puts angle 0 at the top, increasing clockwise in screen coordinates.
        // Example: diameter 100, angle 0, padding 0 gives (50, 0).
        float x = radius * (float) Math.cos(Math.toRadians(angle - 90));
        float y = radius * (float) Math.sin(Math.toRadians(angle - 90));
        // relocate from given center
        x += mDiameter / 2f;
        y += mDiameter / 2f;
        return new PointF(x, y);
    }
}
