// Stand-in for the bot client's API: a player or an NPC.
package com.runemate.game.api.hybrid.entities;

import com.runemate.game.api.hybrid.entities.details.CombatGauge;
import com.runemate.game.api.hybrid.location.Coordinate;
import standin.World;

import java.util.ArrayList;
import java.util.List;

public abstract class Actor extends LocatableEntity {
    /** The id or name of what it targets, or null. */
    public volatile String target;
    public volatile int animationId = -1;
    public volatile boolean moving;
    /** Health gauge in percent, null while no gauge shows. */
    public volatile Integer gauge;

    protected Actor(String name, Coordinate position, List<String> actions) {
        super(name, position, actions);
    }

    public Actor getTarget() {
        if (target == null) {
            return null;
        }
        List<Actor> all = new ArrayList<>(World.get().players);
        all.addAll(World.get().npcs);
        for (Actor actor : all) {
            if (actor != this && (target.equals(actor.id) || actor.id == null && target.equals(actor.getName()))) {
                return actor;
            }
        }
        return null;
    }

    public int getAnimationId() {
        return animationId;
    }

    public boolean isMoving() {
        return moving;
    }

    public CombatGauge getHealthGauge() {
        Integer percent = gauge;
        return percent == null ? null : new CombatGauge(percent);
    }
}
