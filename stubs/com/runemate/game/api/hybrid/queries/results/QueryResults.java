// Stand-in for the bot client's API: what a query found, as a list.
package com.runemate.game.api.hybrid.queries.results;

import com.runemate.game.api.hybrid.util.calculations.Random;

import java.util.ArrayList;
import java.util.Collection;

public class QueryResults<T> extends ArrayList<T> {
    public QueryResults(Collection<? extends T> found) {
        super(found);
    }

    public T first() {
        return isEmpty() ? null : get(0);
    }

    public T random() {
        return isEmpty() ? null : get(Random.nextInt(size()));
    }
}
