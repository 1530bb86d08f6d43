// Stand-in for the bot client's API: a non-player character.
package com.runemate.game.api.hybrid.entities;

import com.runemate.game.api.hybrid.location.Coordinate;

import java.util.List;

public class Npc extends Actor {
    public Npc(String name, Coordinate position, List<String> actions) {
        super(name, position, actions);
    }
}
