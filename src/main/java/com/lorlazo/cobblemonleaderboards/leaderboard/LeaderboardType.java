/*
 * Lists the leaderboard statistics and maps them to and from text. parse accepts several
 * case-insensitive aliases per type, displayName gives a title, and formatValue renders a score,
 * showing Pokédex completion as a fraction of the species count.
 */
package com.lorlazo.cobblemonleaderboards.leaderboard;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;

import java.util.Locale;

public enum LeaderboardType {
    POKEDEX_COMPLETION,
    TOTAL_POKEMON_CAPTURED,
    SHINY_CAPTURED,
    BATTLES_WON,
    EGGS_HATCHED;

    /**
     * Lowercases with Locale.ROOT so matching ignores case and the default locale; "DEX" parses to
     * POKEDEX_COMPLETION, while null or an unlisted id throws IllegalArgumentException.
     */
    public static LeaderboardType parse(String id) {
        if (id == null) throw new IllegalArgumentException("Type is null");
        return switch (id.toLowerCase(Locale.ROOT)) {
            case "pokedex", "pokedex_completion", "dex" -> POKEDEX_COMPLETION;
            case "captured", "total_pokemon_captured", "catches" -> TOTAL_POKEMON_CAPTURED;
            case "shiny", "shinies", "shiny_captured" -> SHINY_CAPTURED;
            case "battles", "battles_won" -> BATTLES_WON;
            case "eggs", "eggs_hatched" -> EGGS_HATCHED;
            default -> throw new IllegalArgumentException("Unknown type: " + id);
        };
    }

    public String displayName() {
        return switch (this) {
            case POKEDEX_COMPLETION -> "Pok\u00e9dex Completion";
            case TOTAL_POKEMON_CAPTURED -> "Total Pok\u00e9mon Captured";
            case SHINY_CAPTURED -> "Shiny Captured";
            case BATTLES_WON -> "Battles Won";
            case EGGS_HATCHED -> "Eggs Hatched";
        };
    }

    public String formatValue(long value) {
        return switch (this) {
            case POKEDEX_COMPLETION -> {
                int total = PokemonSpecies.count();
                // With a species count of 500 a value of 42 renders as 42/500; with a count of
                // zero or less it renders as 42/?.
                yield total <= 0 ? value + "/?" : value + "/" + total;
            }
            default -> String.valueOf(value);
        };
    }
}
