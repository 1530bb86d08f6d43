// Stand-in for the bot client's API: what a kind of game object is.
package com.runemate.game.api.hybrid.entities.definitions;

import java.util.ArrayList;
import java.util.List;

public class GameObjectDefinition {
    private final String name;
    private final int colours;

    public GameObjectDefinition(String name, int colours) {
        this.name = name;
        this.colours = colours;
    }

    public String getName() {
        return name;
    }

    public List<Integer> getColorSubstitutions() {
        List<Integer> substitutions = new ArrayList<>();
        for (int i = 0; i < colours; i++) {
            substitutions.add(i);
        }
        return substitutions;
    }
}
