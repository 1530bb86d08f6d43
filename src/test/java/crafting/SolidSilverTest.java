/*
 * Tests for the SolidSilver loop, whose expected actions cover mining silver rocks, smelting and
 * crafting through interface 270, selling at a store clerk, and hopping when no rock is left or a
 * door is closed. The run helper loads a world, runs a fresh bot for the given loops and returns
 * every recorded action.
 */
package crafting;

import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SolidSilverTest {

    static List<String> run(String world, int loops) {
        // Each call reloads the world, so earlier runs leave nothing behind.
        World.load(world);
        Host.run(new SolidSilver(), loops);
        return World.get().actions();
    }

    @Test
    void minesEachSilverRockThenHopsWhenNoneAreLeft() {
        // Each silver rock becomes plain Rocks, at 2000 ms and at 5000 ms, so the third loop finds
        // no silver and hops.
        List<String> actions = run("""
                player Smith; 3298 3305 0; local
                object Silver rocks; 3297 3303 0; actions=Mine; id=a
                object Silver rocks; 3300 3303 0; actions=Mine; id=b
                at 2000 remove a
                at 2000 object Rocks; 3297 3303 0
                at 5000 remove b
                at 5000 object Rocks; 3300 3303 0
                """, 3);
        assertEquals("Mine Silver rocks (3297, 3303, 0)", actions.get(0));
        assertEquals("Mine Silver rocks (3300, 3303, 0)", actions.get(1));
        assertTrue(actions.get(2).startsWith("Hop to world"), actions.get(2));
    }

    @Test
    void walksFromTheEntranceToARockOffScreen() {
        // The rock is 25 tiles north of the player, so a step to (3298, 3297, 0) is expected
        // before mining it.
        List<String> actions = run("""
                player Smith; 3298 3285 0; local
                object Silver rocks; 3298 3310 0; actions=Mine
                """, 2);
        assertTrue(actions.contains("Step (3298, 3297, 0)"), actions.toString());
        assertEquals("Mine Silver rocks (3298, 3310, 0)", actions.get(actions.size() - 1));
    }

    /**
     * Shared world pieces: the player at the furnace, the smelt choice as component 270 14, and 28
     * silver ores, which fill the inventory.
     */
    static final String FURNACE = "player Smith; 3270 3186 0; local\n";
    static final String SMELT = "component 270 14; name=Silver bar; actions=Smelt\n";
    static final String ORE = "inventory Silver ore\n".repeat(28);

    @Test
    void inventoryLeadsToMiningSmeltingOrSelling() {
        String mine = "player Smith; 3298 3305 0; local\nobject Silver rocks; 3297 3303 0; actions=Mine\n";
        // With 27 ores a slot is free and the bot mines. With 28 it stops mining and steps away.
        assertTrue(run(mine + "inventory Silver ore\n".repeat(27), 1).contains("Mine Silver rocks (3297, 3303, 0)"));
        List<String> full = run(mine + ORE, 1);
        assertTrue(full.stream().noneMatch(a -> a.startsWith("Mine")) && full.stream().anyMatch(a -> a.startsWith("Step")), full.toString());

        // With ore at the furnace, the furnace is used when no smelt choice is shown and Silver
        // bar is picked when it is. With 28 bars the Holy symbol at 270 15 is crafted.
        assertEquals("Smelt Furnace (3272, 3185, 0)", run(FURNACE + "object Furnace; 3272 3185 0; actions=Smelt\n" + ORE, 1).get(0));
        assertEquals(List.of("Smelt Silver bar [270, 14]"), run(FURNACE + SMELT + ORE, 1));
        assertEquals(List.of("Craft Holy symbol [270, 15]"), run(FURNACE
                + "component 270 15; name=Holy symbol; actions=Craft\n" + "inventory Silver bar\n".repeat(28), 1));

        // Near the clerk with a symbol the bot trades. Once the shop is open it sells the 27
        // symbols first, then the sapphire.
        String store = "player Smith; 3315 3182 0; local\nnpc Clerk; 3316 3183 0; actions=Trade\ninventory Unstrung symbol\n";
        assertEquals(List.of("Trade Clerk (3316, 3183, 0)"), run(store, 1));
        assertEquals(List.of("Sell 27 Unstrung symbol", "Sell 1 Sapphire"),
                run(store + "inventory Unstrung symbol\n".repeat(26) + "inventory Sapphire\nset; shop open\n", 2));
    }

    @Test
    void closedDoorMakesItHopInsteadOfSmelting() {
        // A door at (3279, 3185) offering Open makes a hop the only action. The same door offering
        // Close lets smelting go on.
        List<String> closed = run(FURNACE + SMELT + ORE + "object Door; 3279 3185 0; actions=Open\n", 1);
        assertEquals(1, closed.size());
        assertTrue(closed.get(0).startsWith("Hop to world"), closed.toString());
        assertEquals(List.of("Smelt Silver bar [270, 14]"), run(FURNACE + SMELT + ORE + "object Door; 3279 3185 0; actions=Close\n", 1));
    }
}
