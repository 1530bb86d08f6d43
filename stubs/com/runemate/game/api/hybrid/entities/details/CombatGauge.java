// Stand-in for the bot client's API: the health bar shown over a fighting NPC.
package com.runemate.game.api.hybrid.entities.details;

public class CombatGauge {
    private final int percent;

    public CombatGauge(int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }
}
