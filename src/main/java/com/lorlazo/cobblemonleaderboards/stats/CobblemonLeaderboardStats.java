/*
 * Works out one leaderboard number for a player by type. Pokédex completion counts the species
 * records whose progress is at least CAUGHT. The other four types each read a Cobblemon custom
 * statistic: a player found in the server's player list has the live counter read, and any other
 * player has their saved stats JSON read through JsonStatExtractor. Missing data, a missing file
 * and any read or parse error all give 0.
 */
package com.lorlazo.cobblemonleaderboards.stats;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.pokedex.PokedexManager;
import com.cobblemon.mod.common.api.pokedex.SpeciesDexRecord;
import com.cobblemon.mod.common.api.stats.CobblemonStats;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardType;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3445;
import net.minecraft.class_3468;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public final class CobblemonLeaderboardStats {

	private CobblemonLeaderboardStats() {
	}

	/**
	 * The switch expression has no default, so it must cover every LeaderboardType constant; a new
	 * constant will not compile until it gets an arm here.
	 */
	public static long getValue(MinecraftServer server, UUID playerUuid, LeaderboardType type) {
		return switch (type) {
			case POKEDEX_COMPLETION -> getPokedexCaughtCount(server, playerUuid);
			case TOTAL_POKEMON_CAPTURED -> getCobblemonCustomStat(server, playerUuid, CobblemonStats.CAPTURED.getResourceLocation());
			case SHINY_CAPTURED -> getCobblemonCustomStat(server, playerUuid, CobblemonStats.SHINIES_CAPTURED.getResourceLocation());
			case BATTLES_WON -> getCobblemonCustomStat(server, playerUuid, CobblemonStats.BATTLES_WON.getResourceLocation());
			case EGGS_HATCHED -> getCobblemonCustomStat(server, playerUuid, CobblemonStats.EGGS_HATCHED.getResourceLocation());
		};
	}

	private static long getPokedexCaughtCount(MinecraftServer server, UUID playerUuid) {
		final PokedexManager pokedex = Cobblemon.INSTANCE.getPlayerDataManager().getPokedexData(playerUuid);
		// A UUID with no Pokédex data scores 0 rather than failing.
		if (pokedex == null) return 0L;

		int caught = 0;
		for (SpeciesDexRecord record : pokedex.getSpeciesRecords().values()) {
			// Null records are skipped; with three records where two reach CAUGHT and one is below
			// it, the count is 2.
			if (record == null) continue;
			if (record.hasAtLeast(PokedexEntryProgress.CAUGHT)) {
				caught++;
			}
		}
		return Math.max(0, caught);
	}

	private static long getCobblemonCustomStat(MinecraftServer server, UUID playerUuid, class_2960 statId) {
		// The player list lookup is null for anyone not online, which sends the read to the saved
		// file instead.
		final class_3222 online = server.method_3760().method_14602(playerUuid);
		if (online != null) {
			final class_3445<class_2960> stat = class_3468.field_15419.method_14956(statId);
			return online.method_14248().method_15025(stat);
		}

		// Offline players: read the saved per-player stats file
		final Path statsDir = server.method_27050(class_5218.field_24181);
		// The file is named by the UUID, so a player with no saved stats file scores 0.
		final Path statsPath = statsDir.resolve(playerUuid.toString() + ".json");
		if (!Files.exists(statsPath)) return 0L;

		try {
			final String json = Files.readString(statsPath);
			return JsonStatExtractor.extractCustomStat(json, statId);
		} catch (Exception ignored) {
			return 0L;
		}
	}
}
