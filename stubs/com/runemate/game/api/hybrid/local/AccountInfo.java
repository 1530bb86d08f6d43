// Stand-in for the bot client's API: the account's membership.
package com.runemate.game.api.hybrid.local;

import standin.World;

public class AccountInfo {
    public static boolean isMember() {
        return World.get().member;
    }
}
