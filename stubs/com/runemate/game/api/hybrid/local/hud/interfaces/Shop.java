// Stand-in for the bot client's API: a shop window.
package com.runemate.game.api.hybrid.local.hud.interfaces;

import standin.World;

public class Shop {
    public static boolean isOpen() {
        return World.get().shopOpen;
    }

    public static boolean sell(String name, int amount) {
        // Items vanish and no coins are added, unlike a real shop.
        int sold = World.get().takeFromInventory(name, amount);
        if (sold > 0) {
            World.get().act("Sell " + sold + " " + name);
        }
        return sold > 0;
    }
}
