// Stand-in for the bot client's API: the game world the account is on.
package com.runemate.game.api.hybrid.local;

import standin.World;

public class Worlds {
    public static int getCurrent() {
        return World.get().worldNumber;
    }

    public static Overview getCurrentOverview() {
        return new Overview(World.get().membersWorld);
    }

    public static class Overview {
        private final boolean membersOnly;

        Overview(boolean membersOnly) {
            this.membersOnly = membersOnly;
        }

        public boolean isMembersOnly() {
            return membersOnly;
        }
    }
}
