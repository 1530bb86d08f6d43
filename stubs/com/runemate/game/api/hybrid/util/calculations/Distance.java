// Stand-in for the bot client's API: straight-line distance between two tiles.
package com.runemate.game.api.hybrid.util.calculations;

import com.runemate.game.api.hybrid.location.Coordinate;
import com.runemate.game.api.hybrid.location.Locatable;

public class Distance {
    /** Euclidean on one plane; infinite across planes or when a side is missing. */
    public static double between(Locatable one, Locatable other) {
        Coordinate a = one == null ? null : one.getPosition();
        Coordinate b = other == null ? null : other.getPosition();
        if (a == null || b == null || a.getPlane() != b.getPlane()) {
            return Double.POSITIVE_INFINITY;
        }
        return Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
    }
}
