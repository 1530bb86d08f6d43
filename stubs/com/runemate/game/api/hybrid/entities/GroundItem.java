// Stand-in for the bot client's API: an item lying on a tile.
package com.runemate.game.api.hybrid.entities;

import com.runemate.game.api.hybrid.location.Coordinate;

import java.util.List;

public class GroundItem extends LocatableEntity {
    public final int quantity;
    /** The player it belongs to, when it is not free for anyone to take. */
    public volatile String owner;

    public GroundItem(String name, Coordinate position, int quantity) {
        super(name, position, List.of("Take"));
        this.quantity = quantity;
    }
}
