package com.transsion.gamead.proguard;

/** Where the float ball was (x and y as fractions of the screen size) and whether its red point showed. */
public final class LayoutInfo {
    public final float[] origin;
    public final boolean redPoint;

    public LayoutInfo(float[] origin, boolean redPoint) {
        this.origin = origin;
        this.redPoint = redPoint;
    }
}
