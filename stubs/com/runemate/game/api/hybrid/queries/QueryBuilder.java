// Stand-in for the bot client's API: a filter over the things of the game world.
package com.runemate.game.api.hybrid.queries;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
public abstract class QueryBuilder<T, Q extends QueryBuilder<T, Q>> {
    private final Supplier<List<T>> source;
    private final Function<T, String> name;
    private final Function<T, List<String>> actions;
    private final List<Predicate<T>> filters = new ArrayList<>();

    protected QueryBuilder(Supplier<List<T>> source, Function<T, String> name, Function<T, List<String>> actions) {
        this.source = source;
        this.name = name;
        this.actions = actions;
    }

    protected Q filter(Predicate<T> filter) {
        filters.add(filter);
        return (Q) this;
    }

    /** Exact names. */
    public Q names(String... names) {
        return filter(thing -> Arrays.asList(names).contains(name.apply(thing)));
    }

    /** Names in which one of the patterns is found. */
    public Q names(Pattern... patterns) {
        return filter(thing -> Arrays.stream(patterns).anyMatch(p -> name.apply(thing) != null && p.matcher(name.apply(thing)).find()));
    }

    public Q actions(String... wanted) {
        return filter(thing -> Arrays.stream(wanted).anyMatch(actions.apply(thing)::contains));
    }

    public Q actions(Pattern... patterns) {
        return filter(thing -> actions.apply(thing).stream().anyMatch(a -> Arrays.stream(patterns).anyMatch(p -> p.matcher(a).find())));
    }

    protected List<T> found() {
        List<T> found = new ArrayList<>();
        for (T thing : source.get()) {
            if (filters.stream().allMatch(filter -> filter.test(thing))) {
                found.add(thing);
            }
        }
        return found;
    }
}
