// Stand-in for the bot client's API: the GroundItems loaded around the player.
package com.runemate.game.api.hybrid.region;

import com.runemate.game.api.hybrid.entities.GroundItem;
import com.runemate.game.api.hybrid.queries.LocatableEntityQueryBuilder;
import standin.World;

import java.util.ArrayList;

public class GroundItems {
    public static LocatableEntityQueryBuilder<GroundItem> newQuery() {
        return new LocatableEntityQueryBuilder<>(() -> new ArrayList<>(World.get().groundItems));
    }
}
