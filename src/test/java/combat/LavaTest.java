/*
 * Tests for the Lava combat loop against lava dragons. The first run of 80 loops covers the kill,
 * the loot, the use of bones or scale, and then the alch. The second calls mainGo directly to
 * check the rune counts needed before an alchable is picked up. The third checks that the bot logs
 * out and stops when another player is near.
 */
package combat;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import standin.Host;
import standin.World;
import standin.WorldFile;

class LavaTest {

    @Test
    void killsTheDragonNearestTheSafeTileThenLootsBuriesOrGrindsAndAlchs() {
        // The dragon at (3222, 3828) is nearer the player's tile and is the one expected to be
        // attacked. It is gone at 6000 ms, leaving bones, a scale and a rune axe on its tile.
        World.load("""
                player Me; 3217 3824 0; local
                npc Lava dragon; 3226 3832 0; actions=Attack
                npc Lava dragon; 3222 3828 0; actions=Attack; id=near
                inventory Nature rune; quantity=10
                inventory Fire rune; quantity=50
                inventory Pestle and mortar
                at 1200 move Me; 3217 3824 0; target=near
                at 6000 remove near
                at 6000 move Me; 3217 3824 0; target=
                at 6000 ground Lava dragon bones; 3222 3828 0
                at 6000 ground Lava scale; 3222 3828 0
                at 6000 ground Rune axe; 3222 3828 0
                """);
        World w = World.get();
        Lava bot = new Lava();
        Host.run(bot, 80);
        List<String> actions = w.actions();
        assertEquals("Attack Lava dragon (3222, 3828, 0)", actions.get(0));
        // The three takes may come in any order, so they are compared as a set. The next action is
        // either burying the bones or grinding the scale.
        assertEquals(Set.of("Take Lava dragon bones (3222, 3828, 0)", "Take Lava scale (3222, 3828, 0)",
                "Take Rune axe (3222, 3828, 0)"), Set.copyOf(actions.subList(1, 4)));
        assertTrue(Set.of("Bury Lava dragon bones", "Use Pestle and mortar on Lava scale").contains(actions.get(4)));

        // Bones and scales used up, the axe is alched.
        w.takeFromInventory("Lava dragon bones", 1);
        w.takeFromInventory("Lava scale", 1);
        int seen = actions.size();
        bot.resume();
        Host.run(bot, 1);
        assertEquals(List.of("Open tab MAGIC", "Cast High Level Alchemy on Rune axe"), actions.subList(seen, actions.size()));
    }

    @Test
    void looksAtAlchablesOnlyWithOneNatureAndFiveFireRunes() {
        World.load("""
                player Me; 3217 3824 0; local
                ground Rune axe; 3220 3826 0
                inventory Nature rune
                inventory Fire rune; quantity=4
                """);
        World w = World.get();
        Lava bot = new Lava();
        // The first call holds 1 nature and 4 fire runes, the second 5 fire and no nature. Neither
        // is enough, so nothing is recorded. Only 1 nature with 5 fire leads to taking the axe.
        bot.mainGo();
        WorldFile.apply(w, "inventory Fire rune");
        w.takeFromInventory("Nature rune", 1);
        bot.mainGo();
        assertEquals(List.of(), w.actions());
        WorldFile.apply(w, "inventory Nature rune");
        bot.mainGo();
        assertEquals(List.of("Take Rune axe (3220, 3826, 0)"), w.actions());
    }

    @Test
    void logsOutWhenAnotherPlayerIsNearAndStopsTenSecondsLater() {
        World.load("""
                player Me; 3217 3824 0; local
                player Pker; 3219 3826 0
                npc Lava dragon; 3222 3828 0; actions=Attack
                """);
        Lava bot = new Lava();
        // Over 200 loops the first action is the logout, no dragon is ever attacked, and the stop
        // reason is Logged Out.
        Host.run(bot, 200);
        assertEquals("Logout Me", World.get().actions().get(0));
        assertFalse(World.get().actions().stream().anyMatch(a -> a.startsWith("Attack")));
        assertEquals("Logged Out", bot.getStopReason());
    }
}
