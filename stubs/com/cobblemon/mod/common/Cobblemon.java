// Stand-in for Cobblemon (not served here): the pokedex, species and stats the mod reads, and the catches, wins and hatches a player makes in play.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.pokedex.PokedexManager;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.stats.CobblemonStats;

import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3468;

public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();

    private final PlayerDataManager playerDataManager = new PlayerDataManager();

    private Cobblemon() {}

    public PlayerDataManager getPlayerDataManager() {
        return playerDataManager;
    }

    /** A catch marks the species caught in the player's pokedex and raises the capture stats. */
    public void catchPokemon(class_3222 player, String species, boolean shiny) {
        class_2960 id = PokemonSpecies.getByName(species);
        if (id == null) throw new IllegalArgumentException("Unknown species: " + species);
        PokedexManager pokedex = playerDataManager.getPokedexData(player.method_5667());
        pokedex.record(id, PokedexEntryProgress.CAUGHT);
        playerDataManager.save(pokedex);
        raise(player, CobblemonStats.CAPTURED);
        if (shiny) raise(player, CobblemonStats.SHINIES_CAPTURED);
    }

    public void winBattle(class_3222 player) {
        raise(player, CobblemonStats.BATTLES_WON);
    }

    public void hatchEgg(class_3222 player) {
        raise(player, CobblemonStats.EGGS_HATCHED);
    }

    private static void raise(class_3222 player, CobblemonStats stat) {
        player.method_14248().increment(class_3468.field_15419.method_14956(stat.getResourceLocation()), 1);
    }

    /** Pokedex data lives in the world folder under pokedex/UUID.json. */
    public static final class PlayerDataManager {
        private PlayerDataManager() {}

        private static Path folder() {
            return FabricLoader.getInstance().getGameDir().resolve("world").resolve("pokedex");
        }

        public PokedexManager getPokedexData(UUID uuid) {
            return PokedexManager.load(uuid, folder().resolve(uuid + ".json"));
        }

        void save(PokedexManager pokedex) {
            pokedex.save(folder().resolve(pokedex.getUuid() + ".json"));
        }
    }
}
