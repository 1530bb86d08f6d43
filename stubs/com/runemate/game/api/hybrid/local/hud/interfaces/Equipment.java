// Stand-in for the bot client's API: the items worn.
package com.runemate.game.api.hybrid.local.hud.interfaces;

import com.runemate.game.api.hybrid.queries.SpriteItemQueryBuilder;
import standin.World;

import java.util.ArrayList;

public class Equipment {
    public static SpriteItemQueryBuilder newQuery() {
        return new SpriteItemQueryBuilder(() -> new ArrayList<>(World.get().equipment));
    }

    public static boolean contains(String name) {
        return !newQuery().names(name).results().isEmpty();
    }
}
