// Stand-in for the bot client's API: something the mouse can hover, click and use.
package com.runemate.game.api.hybrid.entities.details;

public interface Interactable {
    boolean interact(String action);

    boolean click();

    boolean hover();

    boolean isHovered();

    boolean isVisible();
}
