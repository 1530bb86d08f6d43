// Stand-in for the bot client's API: an item with a name and a quantity.
package com.runemate.game.api.hybrid.entities;

import com.runemate.game.api.hybrid.entities.definitions.ItemDefinition;

import java.util.ArrayList;
import java.util.List;

public class Item {
    private final String name;
    private final List<String> actions;
    private volatile int quantity;
    public final boolean noted;

    public Item(String name, int quantity, boolean noted, List<String> actions) {
        this.name = name;
        this.quantity = quantity;
        this.noted = noted;
        this.actions = new ArrayList<>(actions);
    }

    public String getName() {
        return name;
    }

    public List<String> getActions() {
        return actions;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public ItemDefinition getDefinition() {
        return new ItemDefinition(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
