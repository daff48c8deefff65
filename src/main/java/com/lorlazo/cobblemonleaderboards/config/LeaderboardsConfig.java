package com.lorlazo.cobblemonleaderboards.config;

/**
 * Server settings read at start. The refresh interval is whole minutes, at least 1.
 */
public final class LeaderboardsConfig {
    private static volatile int refreshIntervalMinutes = 5;

    private LeaderboardsConfig() {}

    /**
     * A value below 1 is refused with IllegalArgumentException, so the loader falls back to its
     * default.
     */
    public static void setRefreshIntervalMinutes(int minutes) {
        if (minutes < 1) {
            throw new IllegalArgumentException("refresh_interval_minutes must be at least 1, got " + minutes);
        }
        refreshIntervalMinutes = minutes;
    }

    public static int refreshIntervalMinutes() {
        return refreshIntervalMinutes;
    }

    public static long refreshIntervalMs() {
        return refreshIntervalMinutes * 60_000L;
    }

    /**
     * Whole seconds rounded down, shown as hours, minutes and seconds with the zero parts left
     * out: 255000 gives "4m 15s", 300000 gives "5m", 45000 gives "45s" and anything under a second
     * gives "0s".
     */
    public static String formatDurationMs(long ms) {
        long totalSeconds = Math.max(0L, ms) / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        StringBuilder out = new StringBuilder();
        if (hours > 0) out.append(hours).append("h ");
        if (minutes > 0) out.append(minutes).append("m ");
        if (seconds > 0 || out.isEmpty()) out.append(seconds).append("s");
        return out.toString().trim();
    }
}
