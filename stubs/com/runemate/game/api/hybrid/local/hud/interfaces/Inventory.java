// Stand-in for the bot client's API: the 28 inventory slots.
package com.runemate.game.api.hybrid.local.hud.interfaces;

import com.runemate.game.api.hybrid.queries.SpriteItemQueryBuilder;
import com.runemate.game.api.hybrid.queries.results.QueryResults;
import standin.World;

import java.util.regex.Pattern;

public class Inventory {
    public static SpriteItemQueryBuilder newQuery() {
        return new SpriteItemQueryBuilder(World.get()::inventoryItems);
    }

    public static SpriteItem getItemIn(int slot) {
        return World.get().inventory[slot];
    }

    public static QueryResults<SpriteItem> getItems(String... names) {
        return newQuery().names(names).results();
    }

    public static boolean contains(String name) {
        return !getItems(name).isEmpty();
    }

    public static boolean contains(Pattern name) {
        return !newQuery().names(name).results().isEmpty();
    }

    /** All units of the named items, over every slot. */
    public static int getQuantity(String... names) {
        return getItems(names).stream().mapToInt(SpriteItem::getQuantity).sum();
    }

    public static int getUsedSlots() {
        return World.get().inventoryItems().size();
    }

    public static int getEmptySlots() {
        return 28 - getUsedSlots();
    }

    public static boolean isFull() {
        return getEmptySlots() == 0;
    }

    public static SpriteItem getSelectedItem() {
        return World.get().selected;
    }
}
