// Stand-in for the bot client's API: a player, the local one included.
package com.runemate.game.api.hybrid.entities;

import com.runemate.game.api.hybrid.location.Coordinate;

import java.util.List;

public class Player extends Actor {
    public volatile boolean visible = true;

    public Player(String name, Coordinate position) {
        super(name, position, List.of());
    }

    @Override
    public boolean isVisible() {
        return visible;
    }
}
