// Replacement for com.google.android.gms.vision.barcode.Barcode of Play services vision (not
// served): a barcode found in a frame, with its text and corners.
package com.google.android.gms.vision.barcode;

import android.graphics.Point;
import android.graphics.Rect;

public class Barcode {
    public static final int ALL_FORMATS = 0;
    public static final int CODE_128 = 1;
    public static final int CODE_39 = 2;
    public static final int CODE_93 = 4;
    public static final int CODABAR = 8;
    public static final int DATA_MATRIX = 16;
    public static final int EAN_13 = 32;
    public static final int EAN_8 = 64;
    public static final int ITF = 128;
    public static final int QR_CODE = 256;
    public static final int UPC_A = 512;
    public static final int UPC_E = 1024;
    public static final int PDF417 = 2048;
    public static final int AZTEC = 4096;

    /** The value is plain text. */
    public static final int TEXT = 7;

    public int format;
    public String rawValue;
    public String displayValue;
    /**
     * Stays TEXT for every barcode this detector makes, whereas Play services sets a URL, contact
     * or other kind when the value is one.
     */
    public int valueFormat = TEXT;
    public Point[] cornerPoints = new Point[0];

    /** The smallest rectangle holding the corners. */
    public Rect getBoundingBox() {
        if (cornerPoints.length == 0) {
            return new Rect();
        }
        Rect box = new Rect(cornerPoints[0].x, cornerPoints[0].y, cornerPoints[0].x,
                cornerPoints[0].y);
        for (Point point : cornerPoints) {
            box.union(point.x, point.y);
        }
        return box;
    }
}
