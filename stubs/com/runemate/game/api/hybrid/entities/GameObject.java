// Stand-in for the bot client's API: a scenery object such as a rock, a tree or an obstacle.
package com.runemate.game.api.hybrid.entities;

import com.runemate.game.api.hybrid.entities.definitions.GameObjectDefinition;
import com.runemate.game.api.hybrid.location.Coordinate;

import java.util.List;

public class GameObject extends LocatableEntity {
    /** How many colour substitutions its model has (a rock with ore has some). */
    public volatile int colours;

    public GameObject(String name, Coordinate position, List<String> actions) {
        super(name, position, actions);
    }

    public GameObjectDefinition getDefinition() {
        return new GameObjectDefinition(getName(), colours);
    }
}
