// Stand-in for the bot client's API: the Npcs loaded around the player.
package com.runemate.game.api.hybrid.region;

import com.runemate.game.api.hybrid.entities.Npc;
import com.runemate.game.api.hybrid.queries.LocatableEntityQueryBuilder;
import standin.World;

import java.util.ArrayList;

public class Npcs {
    public static LocatableEntityQueryBuilder<Npc> newQuery() {
        return new LocatableEntityQueryBuilder<>(() -> new ArrayList<>(World.get().npcs));
    }
}
