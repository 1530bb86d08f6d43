// Stand-in for the bot client's API: what a kind of item is.
package com.runemate.game.api.hybrid.entities.definitions;

public class ItemDefinition {
    private final String name;

    public ItemDefinition(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
