// Stand-in for the bot client's API: a set of tiles on one plane.
package com.runemate.game.api.hybrid.location;

import com.runemate.game.api.hybrid.util.calculations.Random;

import java.util.ArrayList;
import java.util.List;

public abstract class Area implements Locatable {

    public static Rectangular rectangular(Coordinate corner, Coordinate other) {
        return new Rectangular(corner, other);
    }

    public abstract boolean contains(Locatable locatable);

    /** Every tile, west to east, then south to north. */
    public abstract List<Coordinate> getCoordinates();

    public abstract Coordinate getCenter();

    public Coordinate getRandomCoordinate() {
        List<Coordinate> tiles = getCoordinates();
        return tiles.get(Random.nextInt(tiles.size()));
    }

    public boolean isVisible() {
        return getCenter().isVisible();
    }

    @Override
    public Coordinate getPosition() {
        return getCenter();
    }

    @Override
    public Area getArea() {
        return this;
    }

    /** A rectangle between two corners in any order, on the first corner's plane. */
    public static class Rectangular extends Area {
        private final int minX, minY, maxX, maxY, plane;

        public Rectangular(Coordinate corner, Coordinate other) {
            minX = Math.min(corner.getX(), other.getX());
            maxX = Math.max(corner.getX(), other.getX());
            minY = Math.min(corner.getY(), other.getY());
            maxY = Math.max(corner.getY(), other.getY());
            plane = corner.getPlane();
        }

        @Override
        public boolean contains(Locatable locatable) {
            Coordinate tile = locatable == null ? null : locatable.getPosition();
            return tile != null && tile.getPlane() == plane && tile.getX() >= minX && tile.getX() <= maxX
                    && tile.getY() >= minY && tile.getY() <= maxY;
        }

        @Override
        public List<Coordinate> getCoordinates() {
            List<Coordinate> tiles = new ArrayList<>();
            for (int y = minY; y <= maxY; y++) {
                for (int x = minX; x <= maxX; x++) {
                    tiles.add(new Coordinate(x, y, plane));
                }
            }
            return tiles;
        }

        @Override
        public Coordinate getCenter() {
            return new Coordinate((minX + maxX) / 2, (minY + maxY) / 2, plane);
        }

        @Override
        public String toString() {
            return "Area" + new Coordinate(minX, minY, plane) + ".." + new Coordinate(maxX, maxY, plane);
        }
    }
}
