// Stand-in for the bot client's API: query results of things with a tile.
package com.runemate.game.api.hybrid.queries.results;

import com.runemate.game.api.hybrid.entities.LocatableEntity;
import com.runemate.game.api.hybrid.location.Locatable;
import com.runemate.game.api.hybrid.util.calculations.Distance;
import standin.World;

import java.util.Collection;

public class LocatableEntityQueryResults<T extends LocatableEntity> extends QueryResults<T> {
    public LocatableEntityQueryResults(Collection<? extends T> found) {
        super(found);
    }

    public T nearest() {
        return nearestTo(World.get().local);
    }

    /** The first of the closest ones, or null when none is on the same plane. */
    public T nearestTo(Locatable locatable) {
        T best = null;
        for (T entity : this) {
            if (Distance.between(entity, locatable) < (best == null ? Double.POSITIVE_INFINITY : Distance.between(best, locatable))) {
                best = entity;
            }
        }
        return best;
    }
}
