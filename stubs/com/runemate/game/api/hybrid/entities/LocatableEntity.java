// Stand-in for the bot client's API: a thing of the game world with a name, a tile and menu actions.
package com.runemate.game.api.hybrid.entities;

import com.runemate.game.api.hybrid.entities.details.Interactable;
import com.runemate.game.api.hybrid.local.hud.InteractablePoint;
import com.runemate.game.api.hybrid.location.Area;
import com.runemate.game.api.hybrid.location.Coordinate;
import com.runemate.game.api.hybrid.location.Locatable;
import standin.World;

import java.util.ArrayList;
import java.util.List;

public abstract class LocatableEntity implements Locatable, Interactable {
    private final String name;
    private final List<String> actions;
    private volatile Coordinate position;
    /** What the world file calls it when names repeat; targets refer to it. */
    public volatile String id;
    public volatile double visibility = 100;

    protected LocatableEntity(String name, Coordinate position, List<String> actions) {
        this.name = name;
        this.position = position;
        this.actions = new ArrayList<>(actions);
    }

    public String getName() {
        return name;
    }

    public List<String> getActions() {
        return actions;
    }

    @Override
    public Coordinate getPosition() {
        return position;
    }

    public void setPosition(Coordinate position) {
        this.position = position;
    }

    @Override
    public Area getArea() {
        return new Area.Rectangular(position, position);
    }

    /** Its share on screen in percent: 0 while its tile is off screen. */
    public double getVisibility() {
        return position.isVisible() ? visibility : 0;
    }

    @Override
    public boolean isVisible() {
        return getVisibility() > 0;
    }

    /**
     * Unlike the client, which moves the mouse and picks a menu entry, this stub just records a
     * listed action and returns true.
     */
    @Override
    public boolean interact(String action) {
        if (!actions.contains(action)) {
            return false;
        }
        World.get().act(action + " " + this);
        World.get().perform(this, action);
        return true;
    }

    /** A screen point that follows the tile's offset from the local player. */
    public InteractablePoint getInteractionPoint() {
        Coordinate me = World.get().local.getPosition();
        return new InteractablePoint(256 + 20 * (position.getX() - me.getX()), 170 - 20 * (position.getY() - me.getY()));
    }

    @Override
    public String toString() {
        return name + " " + position;
    }
}
