/*
 * Holds one placed leaderboard (key, dimension id, corner positions, two facings, type, display
 * mode, hologram line count, last refresh time and display entity UUIDs) and converts it to and
 * from a class_2487 tag. fromTag falls back to defaults for a missing or unresolvable facing, mode
 * or line count, but not for the type. The constructor and fromTag both pass the line count
 * through clampHologramLineCount, so a freshly built definition holds 3..20.
 */
package com.lorlazo.cobblemonleaderboards.leaderboard;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;

public final class LeaderboardDefinition {
    public enum DisplayMode { HOLOGRAM, BOARD }

    public final String key;
    public final DisplayMode mode;
    public final String dimension;
    /**
     * min and max are mutable and need not be ordered per axis; width and height take absolute
     * differences, so swapped corners give the same size.
     */
    public class_2338 min;
    public class_2338 max;
    public class_2350 facing;
    public class_2350 mountedFacing;
    public final LeaderboardType type;
    /**
     * Public and mutable, so the 3..20 clamp holds only for values set through the constructor or
     * fromTag.
     */
    public int hologramLineCount;

    public long lastRefreshEpochMs;

    /**
     * Assigned by reference in the constructor; toTag and the JSON export iterate whatever list
     * the caller passed in.
     */
    public final List<UUID> displayEntityIds;

    public LeaderboardDefinition(String key, String dimension,
                                 class_2338 min, class_2338 max,
                                 class_2350 facing,
                                 class_2350 mountedFacing,
                                 LeaderboardType type,
                                 DisplayMode mode,
                                 int hologramLineCount,
                                 long lastRefreshEpochMs,
                                 List<UUID> displayEntityIds) {
        this.key = key;
        this.mode = mode;
        this.dimension = dimension;
        this.min = min;
        this.max = max;
        this.facing = facing;
        this.mountedFacing = mountedFacing;
        this.type = type;
        this.hologramLineCount = clampHologramLineCount(hologramLineCount);
        this.lastRefreshEpochMs = lastRefreshEpochMs;
        this.displayEntityIds = displayEntityIds;
    }

    /**
     * Takes the larger horizontal span, so a board can run along X or Z. Example: min (0,64,0) and
     * max (3,66,0) give max(3,0)+1 = 4 wide, and height gives 66-64+1 = 3.
     */
    public int width() {
        return Math.max(Math.abs(max.method_10263() - min.method_10263()), Math.abs(max.method_10260() - min.method_10260())) + 1;
    }

    public int height() {
        return Math.abs(max.method_10264() - min.method_10264()) + 1;
    }

    /**
     * Exact string match between the level's dimension key location and the stored dimension id.
     */
    public boolean isIn(class_1937 level) {
        return level.method_27983().method_29177().toString().equals(dimension);
    }

    public class_2487 toTag() {
        class_2487 tag = new class_2487();
        tag.method_10582("key", key);
        tag.method_10582("dimension", dimension);
        tag.method_10544("lastRefreshEpochMs", lastRefreshEpochMs);
        tag.method_10582("type", type.name());
        tag.method_10582("mode", mode.name());
        tag.method_10582("facing", facing.method_10151());
        tag.method_10582("mountedFacing", mountedFacing.method_10151());
        tag.method_10569("hologramLineCount", hologramLineCount);

        // Corners are stored as packed longs from method_10063; fromTag unpacks them with
        // class_2338.method_10092.
        tag.method_10544("min", min.method_10063());
        tag.method_10544("max", max.method_10063());

        class_2499 entityIds = new class_2499();
        for (UUID uuid : displayEntityIds) {
            class_2487 u = new class_2487();
            u.method_25927("uuid", uuid);
            entityIds.add(u);
        }
        tag.method_10566("displayEntityIds", entityIds);

        return tag;
    }

    public static LeaderboardDefinition fromTag(class_2487 tag) {
        String key = tag.method_10558("key");
        String dimension = tag.method_10558("dimension");
        long lastRefresh = tag.method_10537("lastRefreshEpochMs");
        // valueOf throws IllegalArgumentException for any string that is not a constant name, and
        // nothing here catches it, unlike the mode lookup below.
        LeaderboardType type = LeaderboardType.valueOf(tag.method_10558("type"));
        class_2350 facing = class_2350.method_10168(tag.method_10558("facing"));
        // Used when the stored facing name does not resolve; mountedFacing then falls back to this
        // facing in turn.
        if (facing == null) facing = class_2350.field_11043;
        class_2350 mountedFacing = class_2350.method_10168(tag.method_10558("mountedFacing"));
        if (mountedFacing == null) mountedFacing = facing;

        class_2338 min = class_2338.method_10092(tag.method_10537("min"));
        class_2338 max = class_2338.method_10092(tag.method_10537("max"));
        // HOLOGRAM is the result both when the key is absent and when valueOf rejects the stored
        // name.
        DisplayMode mode = DisplayMode.HOLOGRAM;
        if (tag.method_10545("mode")) {
            try {
                mode = DisplayMode.valueOf(tag.method_10558("mode"));
            } catch (Exception ignored) {
                mode = DisplayMode.HOLOGRAM;
            }
        }
        // An absent count becomes 10; a stored one is clamped, so 25 loads as 20 and 1 loads as 3.
        int hologramLineCount = tag.method_10545("hologramLineCount")
                ? clampHologramLineCount(tag.method_10550("hologramLineCount"))
                : 10;

        List<UUID> entities = new ArrayList<>();
        // Only a class_2499 is read, and list entries without a uuid key are skipped, dropping
        // just that id.
        class_2520 listAny = tag.method_10580("displayEntityIds");
        if (listAny instanceof class_2499 list) {
            for (int i = 0; i < list.size(); i++) {
                class_2487 u = list.method_10602(i);
                if (u.method_25928("uuid")) entities.add(u.method_25926("uuid"));
            }
        }

        return new LeaderboardDefinition(key, dimension, min, max, facing, mountedFacing, type, mode, hologramLineCount, lastRefresh, entities);
    }

    /**
     * Clamps into 3..20: values below 3 become 3 and values above 20 become 20.
     */
    public static int clampHologramLineCount(int lineCount) {
        return Math.max(3, Math.min(20, lineCount));
    }
}
