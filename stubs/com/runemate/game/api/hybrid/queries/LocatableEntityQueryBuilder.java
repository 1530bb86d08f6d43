// Stand-in for the bot client's API: a query over players, NPCs, game objects or ground items.
package com.runemate.game.api.hybrid.queries;

import com.runemate.game.api.hybrid.entities.LocatableEntity;
import com.runemate.game.api.hybrid.location.Area;
import com.runemate.game.api.hybrid.queries.results.LocatableEntityQueryResults;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

public class LocatableEntityQueryBuilder<T extends LocatableEntity> extends QueryBuilder<T, LocatableEntityQueryBuilder<T>> {
    public LocatableEntityQueryBuilder(Supplier<List<T>> source) {
        super(source, LocatableEntity::getName, LocatableEntity::getActions);
    }

    /** Those standing in any of the areas. */
    public LocatableEntityQueryBuilder<T> within(Area... areas) {
        return within(Arrays.asList(areas));
    }

    public LocatableEntityQueryBuilder<T> within(Collection<? extends Area> areas) {
        return filter(thing -> areas.stream().anyMatch(area -> area != null && area.contains(thing)));
    }

    public LocatableEntityQueryResults<T> results() {
        return new LocatableEntityQueryResults<>(found());
    }
}
