// Stand-in for the bot client's API: a query over inventory or equipment items.
package com.runemate.game.api.hybrid.queries;

import com.runemate.game.api.hybrid.entities.Item;
import com.runemate.game.api.hybrid.local.hud.interfaces.SpriteItem;
import com.runemate.game.api.hybrid.queries.results.QueryResults;

import java.util.List;
import java.util.function.Supplier;

public class SpriteItemQueryBuilder extends QueryBuilder<SpriteItem, SpriteItemQueryBuilder> {
    public SpriteItemQueryBuilder(Supplier<List<SpriteItem>> source) {
        super(source, Item::getName, Item::getActions);
    }

    public SpriteItemQueryBuilder unnoted() {
        return filter(item -> !item.noted);
    }

    public QueryResults<SpriteItem> results() {
        return new QueryResults<>(found());
    }
}
