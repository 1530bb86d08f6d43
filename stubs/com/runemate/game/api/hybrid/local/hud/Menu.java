// Stand-in for the bot client's API: the right-click menu of what is under the mouse.
package com.runemate.game.api.hybrid.local.hud;

import com.runemate.game.api.hybrid.entities.LocatableEntity;
import standin.World;

public class Menu {
    public static boolean contains(String action) {
        Object under = World.get().hovered;
        return under instanceof LocatableEntity && ((LocatableEntity) under).getActions().contains(action);
    }
}
