/*
 * Persists the list of leaderboard definitions as class_18 data stored under STORAGE_KEY and
 * mirrors it to the JSON export. Mutators call method_80 after changing the list; method_75 writes
 * every definition into a tag, and load rebuilds them through LeaderboardDefinition.fromTag.
 * findByKey, remove and replace compare keys ignoring case. get fetches the instance from
 * method_30002's storage, and markDirty and syncJson also rewrite the JSON files.
 */
package com.lorlazo.cobblemonleaderboards.persist;

import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

public final class LeaderboardSavedData extends class_18 {
    public static final String STORAGE_KEY = "cobblemon_leaderboards";

    private final List<LeaderboardDefinition> leaderboards = new ArrayList<>();

    public LeaderboardSavedData() {}

    public List<LeaderboardDefinition> getLeaderboards() {
        // A read-only view backed by the live list: callers see later changes but must go through
        // add, remove or replace to modify it.
        return Collections.unmodifiableList(leaderboards);
    }

    /**
     * Performs no duplicate check; addIfAbsent adds that check, ignoring case.
     */
    public void add(LeaderboardDefinition def) {
        leaderboards.add(def);
        method_80();
    }

    public boolean addIfAbsent(LeaderboardDefinition def) {
        if (findByKey(def.key) != null) return false;
        add(def);
        return true;
    }

    public boolean remove(String key) {
        // removeIf drops every definition whose key matches ignoring case, not just the first.
        boolean removed = leaderboards.removeIf(lb -> lb.key.equalsIgnoreCase(key));
        if (removed) method_80();
        return removed;
    }

    /**
     * Linear scan returning the first definition whose display entities include the UUID, or null.
     */
    public LeaderboardDefinition findByEntity(UUID entityId) {
        for (LeaderboardDefinition def : leaderboards) {
            if (def.displayEntityIds.contains(entityId)) return def;
        }
        return null;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 provider) {
        class_2499 list = new class_2499();
        for (LeaderboardDefinition def : leaderboards) {
            list.add(def.toTag());
        }
        tag.method_10566("leaderboards", list);
        return tag;
    }

    public static LeaderboardSavedData load(class_2487 tag, class_7225.class_7874 provider) {
        LeaderboardSavedData data = new LeaderboardSavedData();
        // 10 is the compound tag type id
        class_2499 list = tag.method_10554("leaderboards", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 defTag = list.method_10602(i);
            data.leaderboards.add(LeaderboardDefinition.fromTag(defTag));
        }
        return data;
    }

    public static LeaderboardSavedData get(MinecraftServer server) {
        // Looks up STORAGE_KEY in method_30002's storage, using the no-argument constructor for a
        // new instance and load for existing data.
        return server.method_30002().method_17983().method_17924(
                new class_18.class_8645<>(
                        LeaderboardSavedData::new,
                        LeaderboardSavedData::load,
                        class_4284.field_19212
                ),
                STORAGE_KEY
        );
    }

    /**
     * Use after changing a definition's public fields in place, since those edits do not call
     * method_80 themselves; this marks the data and rewrites the JSON in one step.
     */
    public static void markDirty(MinecraftServer server) {
        LeaderboardSavedData data = get(server);
        data.method_80();
        syncJson(server, data);
    }

    public static void syncJson(MinecraftServer server) {
        syncJson(server, get(server));
    }

    private static void syncJson(MinecraftServer server, LeaderboardSavedData data) {
        // Hands over the internal list rather than the read-only view; write only reads it.
        LeaderboardPlacementJsonStore.write(server, data.leaderboards);
    }

    public LeaderboardDefinition findByKey(String key) {
        for (LeaderboardDefinition def : leaderboards) {
            if (def.key.equalsIgnoreCase(key)) return def;
        }
        return null;
    }

    /**
     * Replaces the first case-insensitive key match in place, keeping its position, and returns
     * true; with no match it appends and returns false, so false still means the list changed.
     */
    public boolean replace(LeaderboardDefinition replacement) {
        for (int i = 0; i < leaderboards.size(); i++) {
            if (leaderboards.get(i).key.equalsIgnoreCase(replacement.key)) {
                leaderboards.set(i, replacement);
                method_80();
                return true;
            }
        }
        leaderboards.add(replacement);
        method_80();
        return false;
    }
}
