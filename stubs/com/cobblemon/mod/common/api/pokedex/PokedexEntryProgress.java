// Stand-in for Cobblemon (not served here): the pokedex, species and stats the mod reads, and the catches, wins and hatches a player makes in play.
package com.cobblemon.mod.common.api.pokedex;

public enum PokedexEntryProgress {
    NONE,
    ENCOUNTERED,
    CAUGHT
}
