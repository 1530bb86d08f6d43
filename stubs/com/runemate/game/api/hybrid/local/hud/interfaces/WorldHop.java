// Stand-in for the bot client's API: hopping to another game world.
package com.runemate.game.api.hybrid.local.hud.interfaces;

import com.runemate.game.api.hybrid.util.calculations.Random;
import standin.World;

public class WorldHop {
    public static boolean hopToRandom(boolean members) {
        // May reach a number no real world has; members is only logged.
        int next = World.get().worldNumber + Random.nextInt(1, 60);
        World.get().act("Hop to world " + next + (members ? " (members)" : ""));
        World.get().worldNumber = next;
        return true;
    }
}
