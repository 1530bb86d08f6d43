// Stand-in for the bot client's API: the GameObjects loaded around the player.
package com.runemate.game.api.hybrid.region;

import com.runemate.game.api.hybrid.entities.GameObject;
import com.runemate.game.api.hybrid.queries.LocatableEntityQueryBuilder;
import standin.World;

import java.util.ArrayList;

public class GameObjects {
    public static LocatableEntityQueryBuilder<GameObject> newQuery() {
        return new LocatableEntityQueryBuilder<>(() -> new ArrayList<>(World.get().objects));
    }
}
