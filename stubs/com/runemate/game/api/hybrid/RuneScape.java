// Stand-in for the bot client's API: the game session.
package com.runemate.game.api.hybrid;

import standin.World;

public class RuneScape {
    public static boolean isLoggedIn() {
        return World.get().loggedIn;
    }

    public static boolean logout() {
        World.get().act("Logout " + World.get().local.getName());
        World.get().loggedIn = false;
        return true;
    }
}
