// Stand-in for Cobblemon (not served here): the pokedex, species and stats the mod reads, and the catches, wins and hatches a player makes in play.
package com.cobblemon.mod.common.api.pokedex;

public final class SpeciesDexRecord {
    private PokedexEntryProgress progress;

    public SpeciesDexRecord(PokedexEntryProgress progress) {
        this.progress = progress;
    }

    public PokedexEntryProgress getKnowledge() {
        return progress;
    }

    void raiseTo(PokedexEntryProgress reached) {
        if (reached.ordinal() > progress.ordinal()) progress = reached;
    }

    public boolean hasAtLeast(PokedexEntryProgress wanted) {
        return progress.ordinal() >= wanted.ordinal();
    }
}
