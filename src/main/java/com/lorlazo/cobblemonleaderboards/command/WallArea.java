package com.lorlazo.cobblemonleaderboards.command;

import net.minecraft.class_2338;
import net.minecraft.class_2350;

/**
 * A wall area one block thick along X or along Z, between two corners given in any order.
 */
public final class WallArea {
    public final class_2338 min;
    public final class_2338 max;
    /** The longer horizontal span, inclusive. */
    public final int width;
    /** The vertical span, inclusive. */
    public final int height;
    /** The axis the area is one block thick along. */
    public final class_2350.class_2351 normalAxis;

    private WallArea(class_2338 min, class_2338 max, class_2350.class_2351 normalAxis) {
        this.min = min;
        this.max = max;
        this.normalAxis = normalAxis;
        this.width = Math.max(max.method_10263() - min.method_10263(), max.method_10260() - min.method_10260()) + 1;
        this.height = max.method_10264() - min.method_10264() + 1;
    }

    /**
     * Corners on one X plane give normal axis X, on one Z plane normal axis Z. A single column
     * (same X and same Z, as a hologram's) counts as a Z plane. Corners that differ in both X and
     * Z are refused.
     */
    public static WallArea from(class_2338 a, class_2338 b) {
        class_2338 min = new class_2338(
                Math.min(a.method_10263(), b.method_10263()),
                Math.min(a.method_10264(), b.method_10264()),
                Math.min(a.method_10260(), b.method_10260()));
        class_2338 max = new class_2338(
                Math.max(a.method_10263(), b.method_10263()),
                Math.max(a.method_10264(), b.method_10264()),
                Math.max(a.method_10260(), b.method_10260()));
        if (min.method_10260() == max.method_10260()) {
            return new WallArea(min, max, class_2350.class_2351.field_11051);
        }
        if (min.method_10263() == max.method_10263()) {
            return new WallArea(min, max, class_2350.class_2351.field_11048);
        }
        throw new IllegalArgumentException("Selection is not flat: both corners must share the same X or the same Z.");
    }

    /**
     * Inclusive on every axis, with each pair of corners in any order.
     */
    public static boolean intersects(class_2338 aMin, class_2338 aMax, class_2338 bMin, class_2338 bMax) {
        return overlaps(aMin.method_10263(), aMax.method_10263(), bMin.method_10263(), bMax.method_10263())
                && overlaps(aMin.method_10264(), aMax.method_10264(), bMin.method_10264(), bMax.method_10264())
                && overlaps(aMin.method_10260(), aMax.method_10260(), bMin.method_10260(), bMax.method_10260());
    }

    private static boolean overlaps(int a1, int a2, int b1, int b2) {
        return Math.min(a1, a2) <= Math.max(b1, b2) && Math.max(a1, a2) >= Math.min(b1, b2);
    }
}
