// Stand-in for the bot client's API: an item in an inventory slot, the equipment or the bank.
package com.runemate.game.api.hybrid.local.hud.interfaces;

import com.runemate.game.api.hybrid.entities.Item;
import com.runemate.game.api.hybrid.entities.details.Interactable;
import standin.World;

import java.util.List;

public class SpriteItem extends Item implements Interactable {
    private volatile int index = -1;

    public SpriteItem(String name, int quantity, boolean noted, List<String> actions) {
        super(name, quantity, noted, actions);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public boolean interact(String action) {
        World.get().act(action + " " + this);
        World.get().perform(this, action);
        return true;
    }

    /** Shown while it sits in its inventory slot. */
    @Override
    public boolean isVisible() {
        return index >= 0 && World.get().inventory[index] == this;
    }
}
