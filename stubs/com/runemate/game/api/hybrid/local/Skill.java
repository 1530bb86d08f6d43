// Stand-in for the bot client's API: the skills the bots read.
package com.runemate.game.api.hybrid.local;

import standin.World;

public enum Skill {
    MINING, RUNECRAFTING, THIEVING, WOODCUTTING;

    /** Level 1 unless the world file says otherwise. */
    public int getBaseLevel() {
        return World.get().skills.getOrDefault(name(), 1);
    }
}
