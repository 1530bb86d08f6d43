// Stand-in for the bot client's API: a point on the game screen.
package com.runemate.game.api.hybrid.local.hud;

import standin.World;

import java.awt.Point;

public class InteractablePoint extends Point {
    public InteractablePoint(int x, int y) {
        super(x, y);
    }

    public boolean click() {
        World.get().act("Click point (" + x + ", " + y + ")");
        return true;
    }

    public boolean hover() {
        World.get().hovered = new Point(this);
        return true;
    }

    public boolean isHovered() {
        return equals(World.get().hovered);
    }
}
