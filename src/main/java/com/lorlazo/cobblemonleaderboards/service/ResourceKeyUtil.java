/*
 * Turns a dimension id string into a level registry key, falling back to class_1937.field_25179
 * when method_12829 returns null because the string can't be parsed.
 */
package com.lorlazo.cobblemonleaderboards.service;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public final class ResourceKeyUtil {
    private ResourceKeyUtil() {}

    public static class_5321<class_1937> fromString(String dimensionId) {
        class_2960 id = class_2960.method_12829(dimensionId);
        if (id == null) return class_1937.field_25179;
        return class_5321.method_29179(class_7924.field_41223, id);
    }
}
