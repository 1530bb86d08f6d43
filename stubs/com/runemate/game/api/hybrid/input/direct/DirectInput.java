// Stand-in for the bot client's API: menu actions sent straight to the game, without the mouse.
package com.runemate.game.api.hybrid.input.direct;

import com.runemate.game.api.hybrid.local.hud.interfaces.SpriteItem;
import com.runemate.game.api.hybrid.location.Coordinate;
import com.runemate.game.api.osrs.local.hud.interfaces.Magic;
import standin.World;

import java.util.Objects;

public class DirectInput {
    public static boolean send(MenuAction entry) {
        Objects.requireNonNull(entry.target);
        World.get().act(entry.action + " " + entry.target);
        World.get().perform(entry.target, entry.action);
        return true;
    }

    /**
     * Like sendSpellCastOn below, this only records the line and never calls perform, so the stub
     * changes nothing in the world, whereas the client sends the action to the game.
     */
    public static boolean sendItemUseOn(SpriteItem item, Object target) {
        World.get().act("Use " + Objects.requireNonNull(item) + " on " + Objects.requireNonNull(target));
        return true;
    }

    public static boolean sendSpellCastOn(Magic spell, SpriteItem item) {
        World.get().act("Cast " + spell + " on " + Objects.requireNonNull(item));
        return true;
    }

    public static boolean sendMovement(Coordinate destination) {
        World.get().act("Walk here " + destination);
        World.get().perform(destination, "Walk here");
        return true;
    }
}
