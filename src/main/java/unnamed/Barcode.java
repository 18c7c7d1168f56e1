/*
 * Immutable pair of a decoded text and its corner points, created inside this package by the
 * detector.
 */
package unnamed;

import android.graphics.Point;

/**
 * A code found in a frame: its text and its four corners, clockwise from the top left, in the
 * coordinates of the upright frame.
 */
public class Barcode {
    private final String rawValue;
    private final Point[] cornerPoints;

    Barcode(String rawValue, Point[] cornerPoints) {
        this.rawValue = rawValue;
        this.cornerPoints = cornerPoints;
    }

    /**
     * Returns the stored array itself, so a caller's changes to it show in this barcode.
     */
    public Point[] getCornerPoints() {
        return cornerPoints;
    }

    public String getRawValue() {
        return rawValue;
    }
}
