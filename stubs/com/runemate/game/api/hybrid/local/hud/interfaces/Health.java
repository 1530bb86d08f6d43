// Stand-in for the bot client's API: the local player's hitpoints.
package com.runemate.game.api.hybrid.local.hud.interfaces;

import standin.World;

public class Health {
    public static int getCurrent() {
        return World.get().health;
    }

    public static int getMaximum() {
        return World.get().maxHealth;
    }
}
