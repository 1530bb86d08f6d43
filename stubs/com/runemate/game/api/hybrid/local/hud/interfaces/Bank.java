// Stand-in for the bot client's API: the bank, moving items between it and the inventory.
package com.runemate.game.api.hybrid.local.hud.interfaces;

import standin.World;

import java.util.Arrays;
import java.util.List;

public class Bank {
    public static boolean isOpen() {
        return World.get().bankOpen;
    }

    public static boolean close() {
        World.get().act("Close bank");
        World.get().bankOpen = false;
        return true;
    }

    public static boolean deposit(SpriteItem item, int amount) {
        return item != null && deposit(item.getName(), amount);
    }

    public static boolean deposit(String name, int amount) {
        int moved = World.get().takeFromInventory(name, amount);
        if (moved > 0) {
            World.get().act("Deposit " + moved + " " + name);
            toBank(name, moved);
        }
        return moved > 0;
    }

    public static boolean depositAllExcept(String... names) {
        World.get().act("Deposit all except " + String.join(", ", names));
        for (SpriteItem item : World.get().inventoryItems()) {
            if (!Arrays.asList(names).contains(item.getName())) {
                World.get().removeFromInventory(item);
                toBank(item.getName(), item.getQuantity());
            }
        }
        return true;
    }

    /** Withdraws up to amount units into one inventory slot. */
    public static boolean withdraw(String name, int amount) {
        for (SpriteItem item : World.get().bank) {
            if (item.getName().equals(name) && item.getQuantity() > 0) {
                int moved = Math.min(amount, item.getQuantity());
                if (!World.get().addToInventory(new SpriteItem(name, moved, false, item.getActions()))) {
                    return false;
                }
                World.get().act("Withdraw " + moved + " " + name);
                item.setQuantity(item.getQuantity() - moved);
                return true;
            }
        }
        return false;
    }

    private static void toBank(String name, int amount) {
        for (SpriteItem item : World.get().bank) {
            if (item.getName().equals(name)) {
                item.setQuantity(item.getQuantity() + amount);
                return;
            }
        }
        World.get().bank.add(new SpriteItem(name, amount, false, List.of()));
    }
}
