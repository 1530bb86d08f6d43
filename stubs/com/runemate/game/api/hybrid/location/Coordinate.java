// Stand-in for the bot client's API: one tile of the game world.
package com.runemate.game.api.hybrid.location;

import com.runemate.game.api.hybrid.entities.Player;
import standin.World;

import java.util.Objects;

public class Coordinate implements Locatable {
    private final int x, y, plane;

    public Coordinate(int x, int y, int plane) {
        this.x = x;
        this.y = y;
        this.plane = plane;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getPlane() {
        return plane;
    }

    @Override
    public Coordinate getPosition() {
        return this;
    }

    @Override
    public Area getArea() {
        return new Area.Rectangular(this, this);
    }

    /** On screen while on the local player's plane and less than 16 tiles from the player. */
    public boolean isVisible() {
        // Only plane and distance decide here; unlike the client, this stub never looks at the
        // camera or the screen.
        Player local = World.get().local;
        return local != null && local.getPosition().plane == plane
                && Math.hypot(local.getPosition().x - x, local.getPosition().y - y) < 16;
    }

    public boolean hover() {
        World.get().hovered = this;
        return true;
    }

    public boolean interact(String action) {
        World.get().act(action + " " + this);
        World.get().perform(this, action);
        return true;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Coordinate && ((Coordinate) other).x == x && ((Coordinate) other).y == y
                && ((Coordinate) other).plane == plane;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, plane);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + plane + ")";
    }
}
