// Stand-in for the bot client's API: prayer points and the quick prayers.
package com.runemate.game.api.osrs.local.hud.interfaces;

import standin.World;

public class Prayer {
    public static int getPoints() {
        return World.get().prayerPoints;
    }

    public static boolean isQuickPraying() {
        return World.get().quickPrayers;
    }

    /**
     * Flips at once and always gives true; the client's toggle can fail.
     */
    public static boolean toggleQuickPrayers() {
        World.get().quickPrayers = !World.get().quickPrayers;
        World.get().act("Quick prayers " + (World.get().quickPrayers ? "on" : "off"));
        return true;
    }
}
