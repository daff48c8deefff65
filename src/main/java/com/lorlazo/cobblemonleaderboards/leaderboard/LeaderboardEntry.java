/*
 * Immutable row of a leaderboard: a player's UUID, name and numeric score.
 */
package com.lorlazo.cobblemonleaderboards.leaderboard;

import java.util.UUID;

public record LeaderboardEntry(UUID uuid, String name, long value) {}
