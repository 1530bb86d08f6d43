/*
 * Tests for the Guardians runecrafting bot. GAME sets up interface 746, which the bot reads for
 * power, countdown, soldiers and guardian sprites. step runs one loop with the player placed and
 * holding only the given items, then reports the loop's first action. game ticks a fresh bot twice
 * so that it reads the interface, then sets myPlayer, so tests can call decision methods such as
 * readyToPortal or enterAltar directly. hold sets an exact item count, and firstSince returns
 * "nothing" when a call recorded no action.
 */
package runecrafting;

import com.runemate.game.api.hybrid.Environment;
import com.runemate.game.api.hybrid.local.hud.interfaces.Interfaces;
import com.runemate.game.api.hybrid.local.hud.interfaces.SpriteItem;
import com.runemate.game.api.hybrid.location.Coordinate;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;
import standin.WorldFile;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class GuardiansTest {

    // A game is on: power 50 %, the rift opens in 1:05, 4 soldiers, fire and nature guardians.
    static final String GAME = """
            player Crafter; 3615 9497 0; local
            component 746 18; text=Guardian's Power: 50%
            component 746 5; text=1:05
            component 746 30; text=4/10
            component 746 20; sprite=4357
            component 746 23; sprite=4361
            """;

    /** Holds quantity of the item, in one slot (none at 0). */
    static void hold(String name, int quantity) {
        // Integer.MAX_VALUE takes every stack of the item, however large.
        World.get().takeFromInventory(name, Integer.MAX_VALUE);
        if (quantity > 0) {
            World.get().addToInventory(new SpriteItem(name, quantity, false, List.of()));
        }
    }

    /** Moves the player, gives it the items, runs one loop and returns the loop's first action. */
    static String step(Guardians bot, int x, int y, String... items) {
        World world = World.get();
        // Clearing every slot first means only the listed items are held during the loop.
        Arrays.fill(world.inventory, null);
        for (String item : items) {
            WorldFile.apply(world, "inventory " + item);
        }
        world.local.setPosition(new Coordinate(x, y, 0));
        int before = world.actions().size();
        bot.resume();
        Host.run(bot, 1);
        return firstSince(before);
    }

    static String firstSince(int before) {
        List<String> actions = World.get().actions();
        // The action at index before is the first one recorded since the count was taken.
        return actions.size() > before ? actions.get(before) : "nothing";
    }

    @Test
    void playsTheGameFromTheMineToTheAltarAndBack() {
        // Each step below places the player and items for one stage of a round, and the stages run
        // in the game's order.
        World.load("skill runecrafting; level=27\n" + GAME + """
                object Guardian remains; 3637 9500 0; actions=Mine
                object Workbench; 3614 9487 0; actions=Work-at
                object Guardian of Fire; 3615 9500 0; actions=Enter
                object Guardian of Nature; 3612 9500 0; actions=Enter
                npc The Great Guardian; 3615 9502 0; actions=Power-up
                object Deposit pool; 3617 9499 0; actions=Deposit-runes
                object Altar; 2465 4830 0; actions=Craft-rune
                object Portal; 2465 4816 0; actions=Use
                object Barrier; 3615 9483 0; actions=Quick-pass
                """);
        Guardians bot = new Guardians();
        // At runecrafting 27 the nature (catalytic) guardian is not worth it, so fire is entered.
        assertEquals("Mine Guardian remains (3637, 9500, 0)", step(bot, 3638, 9500));
        // 140 fragments at the workbench lead to working at the bench.
        assertEquals("Work-at Workbench (3614, 9487, 0)", step(bot, 3612, 9488, "Guardian fragments; quantity=140"));
        assertEquals("Enter Guardian of Fire (3615, 9500, 0)", step(bot, 3615, 9497, "Guardian essence; quantity=20"));
        assertEquals("Craft-rune Altar (2465, 4830, 0)", step(bot, 2465, 4825, "Guardian essence; quantity=20"));
        assertEquals("Use Portal (2465, 4816, 0)", step(bot, 2465, 4825, "Fire rune; quantity=20"));
        // Holding an elemental guardian stone near the great guardian leads to power-up. Without
        // it the runes go to the deposit pool.
        assertEquals("Power-up The Great Guardian (3615, 9502, 0)",
                step(bot, 3615, 9497, "Fire rune; quantity=20", "Elemental guardian stone"));
        assertEquals("Deposit-runes Deposit pool (3617, 9499, 0)", step(bot, 3615, 9497, "Fire rune; quantity=20"));
        // The barrier lets the player through 2 s after the first pass.
        WorldFile.apply(World.get(), "at " + (World.get().now() + 2000) + " move Crafter; 3615 9490 0");
        assertEquals("Quick-pass Barrier (3615, 9483, 0)", step(bot, 3615, 9475));
    }

    @Test
    void aHiddenPowerBarEndsTheGameAndThePearlsAreRepaired() {
        // The power component is hidden at 3000 ms. Before that the small pouch is filled with the
        // held essence; after it the game counts as over and the pearls are repaired at Cordelia.
        World.load(GAME + """
                move Crafter; 3612 9490 0
                npc Apprentice Cordelia; 3610 9492 0; actions=Talk-to,Repair
                inventory Small pouch; actions=Fill,Empty
                inventory Guardian essence; quantity=20
                inventory Abyssal pearls; quantity=10
                at 3000 component 746 18; hidden
                """);
        Guardians bot = new Guardians();
        Host.run(bot, 30);
        assertFalse(bot.gameInProgress);
        assertEquals(List.of("Fill Small pouch", "Repair Apprentice Cordelia (3610, 9492, 0)"),
                World.get().actions().subList(0, 2));
    }

    static Guardians game(String world) {
        World.load(GAME + world);
        Guardians bot = new Guardians();
        // Sets this bot as the environment's bot before the two ticks read interface 746.
        Environment.setBot(bot);
        bot.mainTick();
        bot.mainTick();
        bot.myPlayer = World.get().local;
        return bot;
    }

    @Test
    void readsPowerCountdownAndSoldiersFromInterface746() {
        Guardians bot = game("");
        assertTrue(bot.gameInProgress);
        assertEquals(50, bot.guardianPower);
        // "1:05" is read as 65 seconds and "4/10" as 4 soldiers.
        assertEquals(65, bot.runeSeconds);
        assertEquals(4, bot.soldierNum);
        Interfaces.getAt(746, 18).text = "Guardian's Power: 7%";
        Interfaces.getAt(746, 5).text = "0:42";
        Interfaces.getAt(746, 30).text = "10/10";
        bot.mainTick();
        assertEquals(List.of(7, 42, 10), List.of(bot.guardianPower, bot.runeSeconds, bot.soldierNum));
        Interfaces.getAt(746, 18).text = "Guardian's Power: 100%";
        Interfaces.getAt(746, 30).text = "3/9";
        bot.mainTick();
        // The last tick leaves runeSeconds as it was and reads 100% power. With "3/9" it yields a
        // soldier count of 1 and raises errorCounter to 1.
        assertEquals(List.of(100, 10, 1), List.of(bot.guardianPower, bot.soldierNum, bot.errorCounter));
    }

    @Test
    void pouchRulesForFillingPortalAndWorkbench() {
        Guardians bot = game("""
                inventory Small pouch
                inventory Medium pouch
                inventory Large pouch
                inventory Giant pouch
                object Portal; 3615 9490 0; actions=Enter
                """);
        // setPouchList collects the four carried pouches. pouchFillLimiter 0 and essenceLimit 2
        // fix the thresholds used below.
        bot.setPouchList();
        bot.pouchFillLimiter = 0;
        bot.essenceLimit = 2;
        // Filling waits for the small, medium and large pouches' 18 (the giant would pass 20).
        hold("Guardian essence", 17);
        assertFalse(bot.readyToFillPouches());
        hold("Guardian essence", 18);
        assertTrue(bot.readyToFillPouches());
        // The portal is due while carried essence stays under (20 + 2 + 30) / 2 = 26, within range.
        assertTrue(bot.readyToPortal(35));
        assertFalse(bot.readyToPortal(6));
        // With the small, medium and large pouches counted as filled, 7 carried essence still
        // allows the portal and 8 does not.
        bot.filledPouches.addAll(List.of("Small pouch", "Medium pouch", "Large pouch"));
        hold("Guardian essence", 7);
        assertTrue(bot.readyToPortal(35));
        hold("Guardian essence", 8);
        assertFalse(bot.readyToPortal(35));
        assertFalse(bot.readyToFillPouches()); // the giant's 12 left
        bot.filledPouches.add("Giant pouch");
        hold("Guardian essence", 20);
        // With all four pouches filled, nothing is left to fill, even with 20 essence.
        assertFalse(bot.readyToFillPouches());
        // The workbench is due at 27 + 30 - the filled pouches' capacity in fragments.
        bot.filledPouches.clear();
        hold("Guardian fragments", 56);
        assertFalse(bot.shouldWorkbench());
        hold("Guardian fragments", 57);
        // 56 fragments is not enough and 57 is. Counting the small pouch as filled lowers the
        // threshold, so 54 already suffices.
        assertTrue(bot.shouldWorkbench());
        bot.filledPouches.add("Small pouch");
        hold("Guardian fragments", 54);
        assertTrue(bot.shouldWorkbench());
    }

    static String enter(Guardians bot) {
        int before = World.get().actions().size();
        // Calls enterAltar on its own and reports its first action, or "nothing".
        bot.enterAltar();
        return firstSince(before);
    }

    @Test
    void entersTheGuardianOfTalismanCatalyticOrElemental() {
        Guardians bot = game("""
                object Guardian of Air; 3610 9500 0; actions=Enter
                object Guardian of Water; 3611 9500 0; actions=Enter
                object Guardian of Fire; 3612 9500 0; actions=Enter
                object Guardian of Body; 3613 9500 0; actions=Enter
                object Guardian of Nature; 3614 9500 0; actions=Enter
                inventory Portal talisman (air)
                """);
        bot.runeSeconds = 1;
        // A held air talisman sends the bot to the air guardian even with 1 second left. Without
        // the talisman, 1 second is too soon for any guardian.
        assertEquals("Enter Guardian of Air (3610, 9500, 0)", enter(bot));
        hold("Portal talisman (air)", 0);
        assertEquals("nothing", enter(bot)); // the rift opens too soon
        bot.runeSeconds = 30;
        bot.elementalSpriteIC.spriteId = 4355;
        assertEquals("Enter Guardian of Water (3611, 9500, 0)", enter(bot)); // Nature is not viable
        bot.catalyticSpriteIC.spriteId = 4358;
        // With catalytic sprite 4358 the bot picks body over the elemental water.
        assertEquals("Enter Guardian of Body (3613, 9500, 0)", enter(bot));
        bot.soldierMode = true;
        bot.elementalSpriteIC.spriteId = 4357;
        // In soldier mode with elemental sprite 4357 the bot picks fire, and holding an
        // overcharged cell switches it back to body.
        assertEquals("Enter Guardian of Fire (3612, 9500, 0)", enter(bot));
        hold("Overcharged cell", 1);
        assertEquals("Enter Guardian of Body (3613, 9500, 0)", enter(bot));
    }

    /**
     * Loads only the given world and returns viableCatalytic, in its order, after
     * setCatalyticRunes.
     */
    static List<String> catalytic(String world) {
        World.load(world);
        Guardians bot = new Guardians();
        bot.setCatalyticRunes();
        return List.of(bot.viableCatalytic);
    }

    @Test
    void setsCatalyticRunesFromCarriedRunesOrQuestsAndLevels() {
        // Only the carried catalytic runes are listed, not fire, in the order nature, cosmic,
        // death, law.
        assertEquals(List.of("Nature", "Cosmic", "Death", "Law"), catalytic("""
                inventory Law rune
                inventory Death rune
                inventory Cosmic rune
                inventory Nature rune
                inventory Fire rune
                """));
        // With level 77 and these quests the list is blood, death, law, nature.
        assertEquals(List.of("Blood", "Death", "Law", "Nature"), catalytic("""
                skill runecrafting; level=77
                quest Sins of the Father
                quest Mourning's End Part II
                quest Troll Stronghold
                quest Lost City
                inventory Law rune
                """));
        // Level 35 with Lost City gives cosmic, chaos, body, mind. One level lower the four places
        // repeat body and mind.
        assertEquals(List.of("Cosmic", "Chaos", "Body", "Mind"), catalytic("skill runecrafting; level=35\nquest Lost City"));
        assertEquals(List.of("Body", "Mind", "Body", "Mind"), catalytic("skill runecrafting; level=34\nquest Lost City"));
    }
}
