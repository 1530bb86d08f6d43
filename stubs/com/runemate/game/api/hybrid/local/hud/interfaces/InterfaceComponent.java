// Stand-in for the bot client's API: one component of a game interface.
package com.runemate.game.api.hybrid.local.hud.interfaces;

import com.runemate.game.api.hybrid.local.hud.InteractablePoint;
import standin.World;

import java.util.ArrayList;
import java.util.List;

public class InterfaceComponent {
    public final int container, index;
    public volatile String name, text;
    public volatile int spriteId = -1, layer = -1;
    public volatile boolean visible = true;
    public final List<String> actions = new ArrayList<>();

    public InterfaceComponent(int container, int index) {
        this.container = container;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public int getSpriteId() {
        return spriteId;
    }

    public List<String> getActions() {
        return actions;
    }

    public boolean isVisible() {
        return visible;
    }

    /** The component of the same interface that it lies on, or null. */
    public InterfaceComponent getLayer() {
        return layer < 0 ? null : Interfaces.getAt(container, layer);
    }

    public InteractablePoint getInteractionPoint() {
        // This stub works the point out from container and index, while the client takes it from
        // the component's bounds on screen.
        return new InteractablePoint(520 + 3 * index, 200 + 5 * container % 300);
    }

    public boolean interact(String action) {
        if (!actions.contains(action)) {
            return false;
        }
        World.get().act(action + " " + this);
        return true;
    }

    public boolean click() {
        World.get().act("Click " + this);
        return true;
    }

    @Override
    public String toString() {
        return (name != null ? name : text != null ? text : "component") + " [" + container + ", " + index + "]";
    }
}
