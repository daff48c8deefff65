package com.lorlazo.cobblemonleaderboards.client;

import java.util.function.ToIntFunction;

/**
 * Size-dependent layout values for leaderboard panels.
 */
public final class BoardLayout {
    private BoardLayout() {}

    /**
     * Horizontal inner padding for a panel of the given width, in world units.
     */
    public static int padX(int width) {
        // Widths 1 and 2 share the smallest padding; any other value, including zero or negatives,
        // falls to the default of 22.
        switch (width) {
            case 1:
            case 2:
                return 14;
            case 3:
                return 18;
            default:
                return 22;
        }
    }

    /**
     * Top inner padding for a panel of the given height, in world units.
     */
    public static int padTop(int height) {
        switch (height) {
            case 1:
            case 2:
                return 14;
            case 3:
                return 18;
            default:
                return 22;
        }
    }

    /**
     * Bottom inner padding for a panel of the given height, in world units.
     */
    public static int padBottom(int height) {
        // Bottom padding is always 4 more than top padding for the same height; for example,
        // height 3 gives 18 top and 22 bottom.
        switch (height) {
            case 1:
            case 2:
                return 18;
            case 3:
                return 22;
            default:
                return 26;
        }
    }

    /**
     * Maximum header scale; boards two blocks tall or less get a smaller cap.
     */
    public static float headerMaxScale(int height) {
        return height <= 2 ? 0.9f : 1.0f;
    }

    /**
     * Maximum footer scale, growing with board height.
     */
    public static float footerMaxScale(int height) {
        // Heights of zero or below also get the 0.7 cap.
        return height <= 2 ? 0.7f : (height == 3 ? 0.76f : 0.82f);
    }

    /**
     * Horizontal padding inside a column: 8 for boards at least four blocks
     * wide, otherwise 7.
     */
    public static int columnInnerPadding(int width) {
        return Math.max(6, width >= 4 ? 8 : 7);
    }

    /**
     * Clamps the body scale to the range 0.60 to 1.15.
     */
    public static float clampBodyScale(float bodyScale) {
        // NaN fails both comparisons and is returned unchanged.
        if (bodyScale > 1.15f) {
            return 1.15f;
        }
        if (bodyScale < 0.60f) {
            return 0.60f;
        }
        return bodyScale;
    }

    /**
     * Splits a footer into up to two lines. Segments are separated by " | ";
     * with three or more segments the first two share the first line and the
     * third becomes the second line. A single line that is still too wide is
     * cut in half by character count.
     */
    public static FooterLines splitFooter(String footer, ToIntFunction<String> widthFn, float maxLineWidth) {
        if (footer == null || footer.isEmpty()) {
            return new FooterLines(null, null);
        }
        String first = null;
        String second = null;
        // The separator is matched as a regex, and any segments after the third are dropped.
        String[] parts = footer.split(" \\| ");
        if (parts.length >= 3) {
            first = parts[0] + " | " + parts[1];
            second = parts[2];
        } else if (parts.length == 2) {
            first = parts[0];
            second = parts[1];
        } else {
            first = footer;
        }
        // Only a single-segment footer is width-checked, so a two-segment footer is kept even if
        // either line is too wide.
        if (second == null && widthFn.applyAsInt(first) > maxLineWidth) {
            // For example, "abcdefgh" (length 8) is cut at 4 into "abcd" and "efgh". The cut can
            // fall mid-word, and trim drops spaces at the break. A one-character footer is cut at
            // 1 and leaves an empty second line.
            int cut = Math.max(1, first.length() / 2);
            second = first.substring(cut).trim();
            first = first.substring(0, cut).trim();
        }
        return new FooterLines(first, second);
    }

    /** Footer text broken across up to two lines. */
    public record FooterLines(String first, String second) {
        public int lineCount() {
            // An empty second line counts as one line, which covers the one-character split case.
            if (first == null || first.isEmpty()) {
                return 0;
            }
            return second == null || second.isEmpty() ? 1 : 2;
        }
    }
}
