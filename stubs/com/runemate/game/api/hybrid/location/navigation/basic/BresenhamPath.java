// Stand-in for the bot client's API: a straight path from the local player to a destination.
package com.runemate.game.api.hybrid.location.navigation.basic;

import com.runemate.game.api.hybrid.location.Coordinate;
import com.runemate.game.api.hybrid.location.Locatable;
import standin.World;

public class BresenhamPath {
    private static final int STEP = 12;
    private final Coordinate destination;

    private BresenhamPath(Coordinate destination) {
        this.destination = destination;
    }

    public static BresenhamPath buildTo(Locatable destination) {
        return destination == null || destination.getPosition() == null ? null : new BresenhamPath(destination.getPosition());
    }

    /** The tile one step (at most 12 tiles) along the line, on the player's plane. */
    public Coordinate getNext() {
        Coordinate from = World.get().local.getPosition();
        int dx = destination.getX() - from.getX(), dy = destination.getY() - from.getY();
        double scale = Math.min(1, STEP / Math.max(1, Math.hypot(dx, dy)));
        return new Coordinate(from.getX() + (int) Math.round(dx * scale), from.getY() + (int) Math.round(dy * scale), from.getPlane());
    }

    public boolean step() {
        Coordinate next = getNext();
        World.get().act("Step " + next);
        World.get().perform(next, "Walk here");
        return true;
    }
}
