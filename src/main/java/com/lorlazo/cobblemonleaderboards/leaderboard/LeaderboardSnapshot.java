/*
 * Immutable result of one leaderboard calculation: its type, computation time in epoch
 * milliseconds and entries.
 */
package com.lorlazo.cobblemonleaderboards.leaderboard;

import java.util.List;

public record LeaderboardSnapshot(LeaderboardType type, long calculatedAtEpochMs, List<LeaderboardEntry> entries) {}
