/*
 * Describes a leaderboard to create or update, validated once when built and immutable after that.
 * Values reach the Builder in one of four ways: set directly, seeded by the board or hologram
 * shortcuts, copied from an existing LeaderboardDefinition, or parsed from JSON by fromJson. Every
 * path ends in build, whose private constructor checks and normalizes them. width and height
 * measure the stored corners inclusively, and toPersistentDefinition hands the validated values to
 * a new LeaderboardDefinition. Builder setters accept anything, so bad input only surfaces as an
 * exception from build.
 */
package com.lorlazo.cobblemonleaderboards.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardDefinition;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardType;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2960;

public final class LeaderboardProvisionDefinition {
    private final String id;
    private final String dimension;
    private final LeaderboardType type;
    private final LeaderboardDefinition.DisplayMode mode;
    private final class_2338 min;
    private final class_2338 max;
    private final class_2350 facing;
    private final class_2350 mountedFacing;
    private final int hologramLineCount;
    private final boolean refreshAfterCreateOrUpdate;

    /**
     * Validates every field. mountedFacing is checked before facing because a missing facing is
     * derived from it. A null type, mode, min or max raises NullPointerException. A blank id or
     * dimension, or a non-horizontal facing, raises IllegalArgumentException.
     */
    private LeaderboardProvisionDefinition(Builder builder) {
        this.id = requireId(builder.id);
        this.dimension = requireDimension(builder.dimension);
        this.type = Objects.requireNonNull(builder.type, "type");
        this.mode = Objects.requireNonNull(builder.mode, "mode");
        this.min = Objects.requireNonNull(builder.min, "min");
        this.max = Objects.requireNonNull(builder.max, "max");
        this.mountedFacing = requireHorizontal(builder.mountedFacing, "mountedFacing");
        this.facing = requireHorizontal(builder.facing != null ? builder.facing : defaultFacingForMounted(this.mountedFacing), "facing");
        // The requested line count is not stored as given but passed through the shared clamp in
        // LeaderboardDefinition.
        this.hologramLineCount = LeaderboardDefinition.clampHologramLineCount(builder.hologramLineCount);
        this.refreshAfterCreateOrUpdate = builder.refreshAfterCreateOrUpdate;
    }

    public String id() {
        return id;
    }

    public String dimension() {
        return dimension;
    }

    public LeaderboardType type() {
        return type;
    }

    public LeaderboardDefinition.DisplayMode mode() {
        return mode;
    }

    public class_2338 min() {
        return min;
    }

    public class_2338 max() {
        return max;
    }

    public class_2350 facing() {
        return facing;
    }

    public class_2350 mountedFacing() {
        return mountedFacing;
    }

    public int hologramLineCount() {
        return hologramLineCount;
    }

    public boolean refreshAfterCreateOrUpdate() {
        return refreshAfterCreateOrUpdate;
    }

    /**
     * Corners count inclusively and the larger of the method_10263 and method_10260 spans wins, so
     * corners differing by 3 on one and 0 on the other give width 4. Corner order does not matter
     * because of Math.abs.
     */
    public int width() {
        return Math.max(Math.abs(max.method_10263() - min.method_10263()), Math.abs(max.method_10260() - min.method_10260())) + 1;
    }

    /**
     * Inclusive span on method_10264: equal values give 1, and a difference of 4 gives 5.
     */
    public int height() {
        return Math.abs(max.method_10264() - min.method_10264()) + 1;
    }

    /**
     * Each call passes 0L and a fresh empty ArrayList, so two definitions built here never share a
     * list.
     */
    public LeaderboardDefinition toPersistentDefinition() {
        return new LeaderboardDefinition(id, dimension, min, max, facing, mountedFacing, type, mode, hologramLineCount, 0L, new ArrayList<>());
    }

    public static Builder builder(String id) {
        return new Builder(id);
    }

    /**
     * Copies every stored value, taking the id from definition.key, and forces
     * refreshAfterCreateOrUpdate to true whatever the source held. The values are checked again
     * only when build is called.
     */
    public static Builder builderFromExisting(LeaderboardDefinition definition) {
        return builder(definition.key)
                .dimension(definition.dimension)
                .type(definition.type)
                .mode(definition.mode)
                .area(definition.min, definition.max)
                .facing(definition.facing)
                .mountedFacing(definition.mountedFacing)
                .hologramLineCount(definition.hologramLineCount)
                .refreshAfterCreateOrUpdate(true);
    }

    /**
     * Sets facing explicitly through defaultFacingForMounted. A null mountedFacing therefore
     * throws here, before build, because that method dereferences it.
     */
    public static Builder board(String id, String dimension, LeaderboardType type, class_2338 min, class_2338 max, class_2350 mountedFacing) {
        return builder(id)
                .dimension(dimension)
                .type(type)
                .mode(LeaderboardDefinition.DisplayMode.BOARD)
                .area(min, max)
                .mountedFacing(mountedFacing)
                .facing(defaultFacingForMounted(mountedFacing));
    }

    public static Builder hologram(String id, String dimension, LeaderboardType type, class_2338 base, int height, class_2350 facing) {
        // Heights below 1 become 1, so the area always covers at least the base. Height 5 puts max
        // at base.method_10086(4), while height 0 or -2 gives base.method_10086(0). The facing
        // argument becomes mountedFacing, and a null one throws in defaultFacingForMounted.
        int clampedHeight = Math.max(1, height);
        return builder(id)
                .dimension(dimension)
                .type(type)
                .mode(LeaderboardDefinition.DisplayMode.HOLOGRAM)
                .area(base, base.method_10086(clampedHeight - 1))
                .mountedFacing(facing)
                .facing(defaultFacingForMounted(facing));
    }

    /**
     * Turns one JSON object into a built definition. It throws IllegalArgumentException for
     * missing id, type or position data and for an unknown mode or direction name.
     */
    public static LeaderboardProvisionDefinition fromJson(JsonObject json) {
        String id = stringValue(json, "id");
        // A missing or blank "id" falls back to "key", and parsing fails only when both are
        // unusable.
        if (id == null || id.isBlank()) {
            id = stringValue(json, "key");
        }
        if (id == null || id.isBlank()) {
            throw new IllegalArgumentException("Leaderboard definition is missing 'id' or 'key'.");
        }

        // Passed on as is. A missing "dimension" sets the builder's dimension to null, which
        // replaces its default, so build rejects it as blank.
        String dimension = stringValue(json, "dimension");
        String typeRaw = stringValue(json, "type");
        if (typeRaw == null || typeRaw.isBlank()) {
            throw new IllegalArgumentException("Leaderboard '" + id + "' is missing 'type'.");
        }

        String modeRaw = stringValue(json, "mode");
        // Mode text is trimmed and upper-cased with Locale.ROOT, so " hologram" selects HOLOGRAM.
        // A missing mode means BOARD, and an unknown name makes valueOf throw.
        LeaderboardDefinition.DisplayMode mode = modeRaw == null || modeRaw.isBlank()
                ? LeaderboardDefinition.DisplayMode.BOARD
                : LeaderboardDefinition.DisplayMode.valueOf(modeRaw.trim().toUpperCase(Locale.ROOT));

        class_2350 mountedFacing = parseDirection(json, "mountedFacing");
        class_2350 facing = parseDirection(json, "facing");

        JsonObject minJson = objectValue(json, "min");
        JsonObject maxJson = objectValue(json, "max");
        // Origin is looked up in the order "origin", then "base", then "min", so a JSON object
        // holding only "min" is still placed from that corner.
        JsonObject originJson = objectValue(json, "origin");
        if (originJson == null) {
            originJson = objectValue(json, "base");
        }
        if (originJson == null) {
            originJson = minJson;
        }

        class_2338 min;
        class_2338 max;
        // Explicit corners win whenever both are JSON objects, and any origin or size fields are
        // then ignored.
        if (minJson != null && maxJson != null) {
            min = parsePos(minJson, "min");
            max = parsePos(maxJson, "max");
        } else if (originJson != null) {
            // The error text says "origin" even when the position came from "base" or "min".
            class_2338 origin = parsePos(originJson, "origin");
            int width = intValue(json, "width", 1);
            // Hologram mode defaults to 5 rows and other modes to 1. Width defaults to 1, and both
            // values are raised to at least 1 before the area is built.
            int height = intValue(json, "height", mode == LeaderboardDefinition.DisplayMode.HOLOGRAM ? 5 : 1);
            // For laying out the area, mountedFacing is preferred, then facing, then field_11043.
            class_2350 face = mountedFacing != null ? mountedFacing : (facing != null ? facing : class_2350.field_11043);
            Area area = areaFromOrigin(origin, Math.max(1, width), Math.max(1, height), face);
            min = area.min();
            max = area.max();
        } else {
            throw new IllegalArgumentException("Leaderboard '" + id + "' is missing 'min'/'max' or 'origin'.");
        }

        // Uses the same priority as the area layout, so the stored mountedFacing matches the one
        // the corners were computed with. An absent facing is derived from it.
        class_2350 resolvedMountedFacing = mountedFacing != null ? mountedFacing : (facing != null ? facing : class_2350.field_11043);
        class_2350 resolvedFacing = facing != null ? facing : defaultFacingForMounted(resolvedMountedFacing);

        // hologramLineCount defaults to 10 and refreshAfterCreateOrUpdate to true when absent, and
        // LeaderboardType.parse reads the type text.
        return LeaderboardProvisionDefinition.builder(id)
                .dimension(dimension)
                .type(LeaderboardType.parse(typeRaw))
                .mode(mode)
                .area(min, max)
                .mountedFacing(resolvedMountedFacing)
                .facing(resolvedFacing)
                .hologramLineCount(intValue(json, "hologramLineCount", 10))
                .refreshAfterCreateOrUpdate(booleanValue(json, "refreshAfterCreateOrUpdate", true))
                .build();
    }

    private static String requireId(String raw) {
        if (raw == null || raw.isBlank()) {
            throw new IllegalArgumentException("id cannot be blank");
        }
        // Surrounding whitespace is removed, so " spawn " is stored as "spawn".
        return raw.trim();
    }

    private static String requireDimension(String raw) {
        if (raw == null || raw.isBlank()) {
            throw new IllegalArgumentException("dimension cannot be blank");
        }
        // A null result from method_12829 becomes an IllegalArgumentException. Otherwise the
        // identifier's toString form is stored rather than the raw text.
        class_2960 identifier = class_2960.method_12829(raw.trim());
        if (identifier == null) {
            throw new IllegalArgumentException("Invalid dimension id: " + raw);
        }
        return identifier.toString();
    }

    private static class_2350 requireHorizontal(class_2350 direction, String field) {
        // Accepts only directions whose method_10166 result returns true from method_10179. Null
        // also fails, and the message names the field.
        if (direction == null || !direction.method_10166().method_10179()) {
            throw new IllegalArgumentException(field + " must be north, south, east or west.");
        }
        return direction;
    }

    private static class_2350 defaultFacingForMounted(class_2350 mountedFacing) {
        // A direction whose method_10166 equals field_11048 is replaced by its method_10153
        // result, and any other direction is returned unchanged.
        return mountedFacing.method_10166() == class_2350.class_2351.field_11048 ? mountedFacing.method_10153() : mountedFacing;
    }

    private static String stringValue(JsonObject json, String field) {
        JsonElement element = json.get(field);
        // Only JSON primitives count, so objects, arrays and JSON null read as missing. Numbers
        // and booleans come back in their string form.
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    private static JsonObject objectValue(JsonObject json, String field) {
        JsonElement element = json.get(field);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static int intValue(JsonObject json, String field, int defaultValue) {
        JsonElement element = json.get(field);
        // A missing or non-primitive field yields the default, but a primitive that is not numeric
        // makes getAsInt throw instead of falling back.
        return element != null && element.isJsonPrimitive() ? element.getAsInt() : defaultValue;
    }

    private static boolean booleanValue(JsonObject json, String field, boolean defaultValue) {
        JsonElement element = json.get(field);
        // Uses the same fallback rule as intValue, applied to booleans.
        return element != null && element.isJsonPrimitive() ? element.getAsBoolean() : defaultValue;
    }

    private static class_2350 parseDirection(JsonObject json, String field) {
        String raw = stringValue(json, field);
        // Missing or blank text means no direction, so callers can apply their own fallback.
        // Non-blank text is looked up without trimming.
        if (raw == null || raw.isBlank()) {
            return null;
        }
        class_2350 direction = class_2350.method_10168(raw);
        // Unknown or non-horizontal names are rejected here, so a bad direction fails while
        // parsing rather than in build.
        if (direction == null || !direction.method_10166().method_10179()) {
            throw new IllegalArgumentException("Invalid " + field + ": " + raw);
        }
        return direction;
    }

    private static class_2338 parsePos(JsonObject json, String field) {
        // All three keys must be present. Their values are read with getAsInt, so a non-numeric
        // value throws from Gson instead.
        if (!json.has("x") || !json.has("y") || !json.has("z")) {
            throw new IllegalArgumentException("Position '" + field + "' must contain x, y and z.");
        }
        return new class_2338(json.get("x").getAsInt(), json.get("y").getAsInt(), json.get("z").getAsInt());
    }

    private static Area areaFromOrigin(class_2338 origin, int width, int height, class_2350 mountedFacing) {
        // For field_11043 and field_11035, width goes into the first offset argument; for
        // field_11034 and field_11039 it goes into the third. Height always goes into the second.
        // Width 3 and height 5 give offsets (2,4,0) in the first case and (0,4,2) in the second.
        return switch (mountedFacing) {
            case field_11043, field_11035 -> new Area(origin, origin.method_10069(width - 1, height - 1, 0));
            case field_11034, field_11039 -> new Area(origin, origin.method_10069(0, height - 1, width - 1));
            // Any direction outside the four listed cases throws IllegalArgumentException.
            default -> throw new IllegalArgumentException("mountedFacing must be horizontal.");
        };
    }

    /**
     * Carries the two corners from areaFromOrigin back to fromJson, with the origin always as min.
     */
    private record Area(class_2338 min, class_2338 max) {
    }

    /**
     * Mutable and unchecked: setters only store a value and return the builder, and all validation
     * waits for build.
     */
    public static final class Builder {
        private final String id;
        /**
         * This default applies only while dimension is never set, because calling dimension(null)
         * overwrites it.
         */
        private String dimension = class_1937.field_25179.method_29177().toString();
        /**
         * There is no default here, so build throws NullPointerException unless type is set. min
         * and max likewise need area to be called.
         */
        private LeaderboardType type;
        private LeaderboardDefinition.DisplayMode mode = LeaderboardDefinition.DisplayMode.BOARD;
        private class_2338 min;
        private class_2338 max;
        /**
         * Stays null unless set, and in that case the constructor derives facing from
         * mountedFacing.
         */
        private class_2350 facing;
        private class_2350 mountedFacing = class_2350.field_11043;
        private int hologramLineCount = 10;
        private boolean refreshAfterCreateOrUpdate = true;

        private Builder(String id) {
            this.id = id;
        }

        public Builder dimension(String dimension) {
            this.dimension = dimension;
            return this;
        }

        public Builder type(LeaderboardType type) {
            this.type = type;
            return this;
        }

        public Builder mode(LeaderboardDefinition.DisplayMode mode) {
            this.mode = mode;
            return this;
        }

        public Builder area(class_2338 min, class_2338 max) {
            this.min = min;
            this.max = max;
            return this;
        }

        public Builder facing(class_2350 facing) {
            this.facing = facing;
            return this;
        }

        public Builder mountedFacing(class_2350 mountedFacing) {
            this.mountedFacing = mountedFacing;
            return this;
        }

        public Builder hologramLineCount(int hologramLineCount) {
            this.hologramLineCount = hologramLineCount;
            return this;
        }

        public Builder refreshAfterCreateOrUpdate(boolean refreshAfterCreateOrUpdate) {
            this.refreshAfterCreateOrUpdate = refreshAfterCreateOrUpdate;
            return this;
        }

        public LeaderboardProvisionDefinition build() {
            // Each call validates again and returns a new instance, so one builder can produce
            // several definitions.
            return new LeaderboardProvisionDefinition(this);
        }
    }
}
