// Stand-in for the bot client's API: the seed vault window.
package com.runemate.game.api.hybrid.local.hud.interfaces;

import standin.World;

public class SeedVault {
    public static boolean isOpen() {
        return World.get().vaultOpen;
    }
}
