// Stand-in for the game (not served here): Level: blocks (air where nothing was set) and entities, under the runtime name the mod is written against.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "overworld"));
    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "the_nether"));

    public final boolean field_9236;
    private final class_5321<class_1937> dimension;
    private final Map<Long, class_2680> blocks = new HashMap<>();
    private final Map<UUID, class_1297> entities = new LinkedHashMap<>();

    protected class_1937(class_5321<class_1937> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.field_9236 = isClientSide;
    }

    public class_5321<class_1937> method_27983() {
        return dimension;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos.method_10063(), class_2680.AIR);
    }

    public void setBlock(class_2338 pos, class_2680 state) {
        if (state.method_26215()) blocks.remove(pos.method_10063());
        else blocks.put(pos.method_10063(), state);
    }

    /** Every block of the box between the two corners, in any order. */
    public void fill(class_2338 a, class_2338 b, class_2680 state) {
        for (int x = Math.min(a.method_10263(), b.method_10263()); x <= Math.max(a.method_10263(), b.method_10263()); x++)
            for (int y = Math.min(a.method_10264(), b.method_10264()); y <= Math.max(a.method_10264(), b.method_10264()); y++)
                for (int z = Math.min(a.method_10260(), b.method_10260()); z <= Math.max(a.method_10260(), b.method_10260()); z++)
                    setBlock(new class_2338(x, y, z), state);
    }

    public Map<Long, class_2680> blocks() {
        return java.util.Collections.unmodifiableMap(blocks);
    }

    /** False when an entity with the same UUID is already in the level. */
    public boolean method_8649(class_1297 entity) {
        if (entities.containsKey(entity.method_5667())) return false;
        entity.setLevel(this);
        entities.put(entity.method_5667(), entity);
        return true;
    }

    void removeEntity(class_1297 entity) {
        entities.remove(entity.method_5667(), entity);
    }

    public class_1297 entity(UUID uuid) {
        return entities.get(uuid);
    }

    public List<class_1297> entities() {
        return new ArrayList<>(entities.values());
    }

    public void tickEntities() {
        for (class_1297 entity : entities()) {
            if (!entity.isRemoved()) entity.method_5773();
        }
    }

    /** The first non-air block the segment enters, with the face it enters by; null if none. */
    public class_3965 clip(class_243 from, class_243 to) {
        // Unlike the game's clip, which takes a ClipContext, follows each block's shape and
        // returns a miss result rather than null, this walk counts any non-air block as a full
        // cube.
        double[] start = {from.field_1352, from.field_1351, from.field_1350};
        double[] delta = {to.field_1352 - from.field_1352, to.field_1351 - from.field_1351, to.field_1350 - from.field_1350};
        int[] cell = {(int) Math.floor(start[0]), (int) Math.floor(start[1]), (int) Math.floor(start[2])};
        int[] step = new int[3];
        double[] tMax = new double[3];
        double[] tDelta = new double[3];
        for (int a = 0; a < 3; a++) {
            step[a] = delta[a] > 0 ? 1 : delta[a] < 0 ? -1 : 0;
            tDelta[a] = step[a] == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(delta[a]);
            double edge = step[a] > 0 ? cell[a] + 1 - start[a] : start[a] - cell[a];
            tMax[a] = step[a] == 0 ? Double.POSITIVE_INFINITY : edge * tDelta[a];
        }
        class_2350[][] entered = {
                {class_2350.field_11034, class_2350.field_11039},
                {class_2350.field_11036, class_2350.field_11033},
                {class_2350.field_11035, class_2350.field_11043}};
        while (true) {
            int a = tMax[0] <= tMax[1] && tMax[0] <= tMax[2] ? 0 : tMax[1] <= tMax[2] ? 1 : 2;
            double t = tMax[a];
            if (t > 1.0) return null;
            cell[a] += step[a];
            tMax[a] += tDelta[a];
            class_2338 pos = new class_2338(cell[0], cell[1], cell[2]);
            if (!method_8320(pos).method_26215()) {
                class_2350 face = entered[a][step[a] > 0 ? 1 : 0];
                return new class_3965(from.method_1031(delta[0] * t, delta[1] * t, delta[2] * t), face, pos);
            }
        }
    }
}
