// Stand-in for the bot client's API: run energy and the run toggle.
package com.runemate.game.api.hybrid.location.navigation;

import standin.World;

public class Traversal {
    public static int getRunEnergy() {
        return World.get().runEnergy;
    }

    public static boolean isRunEnabled() {
        return World.get().runEnabled;
    }

    public static boolean toggleRun() {
        World.get().runEnabled = !World.get().runEnabled;
        World.get().act("Toggle run " + (World.get().runEnabled ? "on" : "off"));
        return true;
    }
}
