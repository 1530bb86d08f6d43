// Stand-in for the bot client's API: the game's interfaces.
package com.runemate.game.api.hybrid.local.hud.interfaces;

import com.runemate.game.api.hybrid.queries.InterfaceComponentQueryBuilder;
import standin.World;

public class Interfaces {
    public static InterfaceComponent getAt(int container, int index) {
        for (InterfaceComponent component : World.get().components) {
            if (component.container == container && component.index == index) {
                return component;
            }
        }
        return null;
    }

    public static InterfaceComponentQueryBuilder newQuery() {
        return new InterfaceComponentQueryBuilder();
    }
}
