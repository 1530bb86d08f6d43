/*
 * Tests StallThief's choice between pickpocketing men and stealing from stalls, its dropping of
 * loot and its need for a Tea seller. Each case goes through run, which loads a world, runs a new
 * bot for some loops and returns the recorded actions without key presses.
 */
package thief;

import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class StallThiefTest {

    /**
     * The stall click is a fixed screen point, unlike the entity interactions recorded with names.
     */
    static final String STALL_CLICK = "Click point (620, 260)";

    static List<String> run(String world, int loops) {
        World.load(world);
        Host.run(new StallThief(), loops);
        return World.get().actions().stream().filter(a -> !a.startsWith("Press key")).toList();
    }

    @Test
    void stealsFromTheTeaStallAndDropsEachLoot() {
        // Each loop first drops the cup of tea in the inventory, then clicks the stall again; the
        // second cup arrives at 2000.
        assertEquals(List.of("Drop Cup of tea", STALL_CLICK, "Drop Cup of tea", STALL_CLICK), run("""
                skill thieving; level=5
                player Thief; 3268 3410 0; local
                npc Tea seller; 3270 3412 0; actions=Talk-to,Trade
                object Tea stall; 3269 3410 0; actions=Steal-from
                inventory Cup of tea
                at 2000 inventory Cup of tea
                """, 4));
    }

    @Test
    void pickpocketsMenBelowThieving5AndStealsFrom5() {
        String men = "player Thief; 1796 3607 0; local\nnpc Man; 1798 3609 0; actions=Pickpocket\n";
        // Below level 5 the bot pickpockets the Man, but it opens a pouch of 18 coins first; from
        // level 5 it steals from the Baker's stall.
        assertEquals(List.of("Pickpocket Man (1798, 3609, 0)"), run("skill thieving; level=4\n" + men, 1));
        assertEquals(List.of("Open-all Coin pouch"),
                run("skill thieving; level=4\n" + men + "inventory Coin pouch; quantity=18; actions=Open-all", 1));
        assertEquals(List.of(STALL_CLICK),
                run("skill thieving; level=5\n" + men + "object Baker's stall; 1795 3607 0; actions=Steal-from", 1));
    }

    @Test
    void usesTheTeaStallOnlyWhereATeaSellerStands() {
        String tea = "skill thieving; level=5\nplayer Thief; 3268 3410 0; local\nobject Tea stall; 3269 3410 0; actions=Steal-from\n";
        // Without a Tea seller, three loops record nothing.
        assertEquals(List.of(), run(tea, 3));
        assertEquals(List.of(STALL_CLICK), run(tea + "npc Tea seller; 3270 3412 0", 2));
    }
}
