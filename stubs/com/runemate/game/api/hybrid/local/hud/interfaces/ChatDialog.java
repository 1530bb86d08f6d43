// Stand-in for the bot client's API: an NPC's chat dialog.
package com.runemate.game.api.hybrid.local.hud.interfaces;

import standin.World;

public class ChatDialog {
    public static boolean isOpen() {
        return World.get().dialogOpen;
    }

    /** The "Click here to continue" option while a dialog is open, else null. */
    public static Continue getContinue() {
        return isOpen() ? new Continue() : null;
    }

    public static class Continue {
    }
}
