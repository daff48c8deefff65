// Stand-in for Cobblemon (not served here): the pokedex, species and stats the mod reads, and the catches, wins and hatches a player makes in play.
package com.cobblemon.mod.common.api.pokemon;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_2960;

/** The stand-in's own short species list. */
public final class PokemonSpecies {
    private static final List<String> NAMES = List.of(
            "bulbasaur", "charmander", "squirtle", "pikachu", "eevee",
            "snorlax", "magikarp", "gengar", "dratini", "mew");

    private PokemonSpecies() {}

    public static int count() {
        return NAMES.size();
    }

    /** The species id, or null when the name is not a known species. */
    public static class_2960 getByName(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return NAMES.contains(lower) ? class_2960.method_60655("cobblemon", lower) : null;
    }
}
