// Stand-in for the bot client's API: the players loaded around the local one, itself included.
package com.runemate.game.api.hybrid.region;

import com.runemate.game.api.hybrid.entities.Player;
import com.runemate.game.api.hybrid.queries.LocatableEntityQueryBuilder;
import standin.World;

import java.util.ArrayList;

public class Players {
    public static Player getLocal() {
        return World.get().local;
    }

    public static LocatableEntityQueryBuilder<Player> newQuery() {
        return new LocatableEntityQueryBuilder<>(() -> new ArrayList<>(World.get().players));
    }
}
