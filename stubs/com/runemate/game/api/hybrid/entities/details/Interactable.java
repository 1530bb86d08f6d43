// Stand-in for the bot client's API: something the mouse can hover, click and use.
package com.runemate.game.api.hybrid.entities.details;

import standin.World;

public interface Interactable {
    boolean interact(String action);

    boolean isVisible();

    default boolean click() {
        World.get().act("Click " + this);
        return true;
    }

    /** Puts it under the mouse; prints nothing. */
    default boolean hover() {
        World.get().hovered = this;
        return true;
    }

    default boolean isHovered() {
        return World.get().hovered == this;
    }
}
