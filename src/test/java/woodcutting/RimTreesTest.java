/*
 * Tests RimTrees over a full run at Port Sarim: it chops oaks until the logs fill the inventory
 * and burns them from the fire-start area. After 78 minutes pass and the logs are taken away, the
 * same bot is resumed and switches to fighting seagulls. The checks read World's recorded actions,
 * splitting them at the count seen before the resume.
 */
package woodcutting;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import standin.Host;
import standin.World;

class RimTreesTest {

    @Test
    void chopsOaksBurnsTheLogsThenTakesItsTurnFightingAtPortSarim() {
        // Stumps show at once so each chop ends; oak A falls at 1200; the 28th log comes at 9000.
        World.load("""
                skill woodcutting; level=15
                player Me; 2984 3205 0; local
                object Oak tree; 2983 3206 0; actions=Chop down; id=oakA
                object Oak tree; 2986 3204 0; actions=Chop down
                npc Seagull; 3029 3232 0; actions=Attack
                equipment Staff of air
                inventory Tinderbox
                set; selected=Tinderbox
                at 600 object Tree stump; 2983 3206 0
                at 600 object Tree stump; 2986 3204 0
                at 1200 remove oakA
                at 9000 inventory Oak logs
                """ + "inventory Oak logs\n".repeat(26));
        World w = World.get();
        RimTrees bot = new RimTrees();
        Host.run(bot, 10);
        List<String> chops = w.actions().stream().filter(a -> a.startsWith("Chop")).collect(Collectors.toList());
        assertTrue(chops.size() >= 2);
        // OakA is removed at 1200, so the last chop must be on the second oak.
        assertEquals("Chop down Oak tree (2986, 3204, 0)", chops.get(chops.size() - 1));
        // Burning happens from fireStartArea, after a walk click that comes just before the first
        // log is clicked.
        assertTrue(bot.fireStartArea.contains(w.local));
        assertTrue(w.actions().get(w.actions().indexOf("Click Oak logs") - 1).startsWith("Walk here"));

        // Past the longest woodcutting turn (77 min), with the logs burnt: off to the seagulls.
        w.takeFromInventory("Oak logs", 27);
        w.advance(78 * 60_000);
        // Actions recorded up to here belong to the first turn; only later ones are checked below.
        int seen = w.actions().size();
        bot.resume();
        Host.run(bot, 10);
        List<String> later = w.actions().subList(seen, w.actions().size());
        // The fighting turn starts by stepping toward the seagulls before it attacks one.
        assertTrue(later.get(0).startsWith("Step "));
        assertTrue(later.contains("Attack Seagull (3029, 3232, 0)"));
    }
}
