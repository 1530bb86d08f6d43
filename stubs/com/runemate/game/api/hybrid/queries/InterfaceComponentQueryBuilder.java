// Stand-in for the bot client's API: a query over the visible interface components.
package com.runemate.game.api.hybrid.queries;

import com.runemate.game.api.hybrid.local.hud.interfaces.InterfaceComponent;
import com.runemate.game.api.hybrid.queries.results.QueryResults;
import standin.World;

import java.util.ArrayList;
import java.util.Arrays;

public class InterfaceComponentQueryBuilder extends QueryBuilder<InterfaceComponent, InterfaceComponentQueryBuilder> {
    public InterfaceComponentQueryBuilder() {
        super(() -> new ArrayList<>(World.get().components), InterfaceComponent::getName, InterfaceComponent::getActions);
        filter(InterfaceComponent::isVisible);
    }

    public InterfaceComponentQueryBuilder textContains(String... parts) {
        return filter(component -> component.getText() != null && Arrays.stream(parts).anyMatch(component.getText()::contains));
    }

    public QueryResults<InterfaceComponent> results() {
        return new QueryResults<>(found());
    }
}
