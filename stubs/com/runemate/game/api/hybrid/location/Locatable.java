// Stand-in for the bot client's API: anything with a tile in the game world.
package com.runemate.game.api.hybrid.location;

public interface Locatable {
    Coordinate getPosition();

    Area getArea();
}
