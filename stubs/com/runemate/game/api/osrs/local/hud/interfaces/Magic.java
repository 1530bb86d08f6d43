// Stand-in for the bot client's API: the spells the bots cast.
package com.runemate.game.api.osrs.local.hud.interfaces;

import standin.World;

public enum Magic {
    HIGH_LEVEL_ALCHEMY("High Level Alchemy"), TELEPORT_TO_HOUSE("Teleport to House");

    private final String spell;

    Magic(String spell) {
        this.spell = spell;
    }

    /**
     * Always gives true here; a cast in the client can fail.
     */
    public boolean activate() {
        World.get().act("Cast " + spell);
        return true;
    }

    @Override
    public String toString() {
        return spell;
    }
}
