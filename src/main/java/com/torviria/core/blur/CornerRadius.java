/*
 * Holds four separately settable corner radii in pixels, in clockwise order from top-left. The
 * single-value constructor gives all four corners the same radius.
 */
package com.torviria.core.blur;

/** The four corner radii, in px, of a blurred background. */
public class CornerRadius {
    public float topLeft;
    public float topRight;
    public float bottomRight;
    public float bottomLeft;

    public CornerRadius(float radius) {
        this(radius, radius, radius, radius);
    }

    public CornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }
}
