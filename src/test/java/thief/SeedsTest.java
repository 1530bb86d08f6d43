/*
 * Tests the Seeds pickpocketing bot, both over a whole run and through its bank and inventory
 * checks. The full run uses a scripted world in which the bank opens, seeds fill the inventory and
 * the vault opens at set times. The bot is then moved beside the spirit tree and resumed for one
 * more loop. The other tests build small worlds through load and call single checks on a new
 * Seeds.
 */
package thief;

import com.runemate.game.api.hybrid.location.Coordinate;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SeedsTest {

    @Test
    void banksTheCompostBucketPickpocketsFillsTheVaultAndTravelsBack() {
        // 27 Potato seeds arrive at 4000, which together with the seed box and the bucket fills
        // the 28 inventory slots and sends the bot to the vault.
        World.load("""
                player Thief; 1248 3750 0; local
                npc Master Farmer; 1249 3750 0; actions=Talk-to,Pickpocket
                object Seed vault; 1253 3745 0; actions=Open
                object Bank chest; 1253 3741 0; actions=Use
                object Spirit tree; 1250 3762 0; actions=Travel
                component 12 1; name=Deposit; actions=Deposit All from Inventory
                inventory Open seed box
                inventory Bottomless compost bucket
                at 1200 set; bank open
                at 7000 set; vault open
                """ + "at 4000 inventory Potato seed\n".repeat(27));
        Seeds bot = new Seeds();
        Host.run(bot, 8);
        World world = World.get();
        // The vault is shut and the player stands two tiles from the Spirit tree, so the single
        // loop after resume must travel.
        world.vaultOpen = false;
        world.local.setPosition(new Coordinate(1250, 3760, 0));
        bot.resume();
        Host.run(bot, 1);
        List<String> actions = world.actions();
        // The bucket is banked first, keeping only the seed box, and pickpocketing starts only
        // after the bank is closed.
        assertEquals(List.of("Use Bank chest (1253, 3741, 0)", "Deposit all except Open seed box", "Close bank",
                "Pickpocket Master Farmer (1249, 3750, 0)"), actions.subList(0, 4));
        int vault = actions.indexOf("Open Seed vault (1253, 3745, 0)");
        assertTrue(vault > 3, actions.toString());
        // Right after opening the vault, the bot deposits through the vault's component.
        assertEquals("Deposit All from Inventory Deposit [12, 1]", actions.get(vault + 1));
        assertEquals("Travel Spirit tree (1250, 3762, 0)", actions.get(actions.size() - 1));
    }

    @Test
    void closesTheBankOnlyWithTheCompostItemsOfItsStage() {
        // One Compost potion(1), Volcanic ash, a Woad leaf and the bucket are enough to close the
        // bank both at the default stage and at stage 3.
        Seeds bot = load("Compost potion(1)", "Volcanic ash", "Woad leaf", "Bottomless compost bucket");
        assertTrue(bot.shouldCloseBank());
        bot.compostStage = 3;
        assertTrue(bot.shouldCloseBank());
        bot = load("Compost potion(1)", "Compost potion(1)", "Volcanic ash", "Woad leaf", "Bottomless compost bucket");
        // A second potion, or a missing Woad leaf, keeps the bank open.
        assertFalse(bot.shouldCloseBank());
        bot = load("Compost potion(1)", "Volcanic ash", "Bottomless compost bucket");
        assertFalse(bot.shouldCloseBank());
        bot = load("Open seed box");
        bot.compostStage = 3;
        // At stage 3, an inventory without the compost items keeps the bank open.
        assertFalse(bot.shouldCloseBank());
    }

    @Test
    void countsOnlyTheSeedBoxAsNoSeeds() {
        // The seed box alone counts as no seeds, while both seeds and spores count as seeds.
        assertTrue(load("Open seed box", "Bottomless compost bucket").inventoryHasNoSeeds());
        assertFalse(load("Open seed box", "Potato seed").inventoryHasNoSeeds());
        assertFalse(load("Open seed box", "Mushroom spore").inventoryHasNoSeeds());
    }

    /**
     * Builds a world holding only Thief at the farmer's tile and the given inventory, then returns
     * a fresh Seeds over it.
     */
    static Seeds load(String... inventory) {
        StringBuilder world = new StringBuilder("player Thief; 1248 3750 0; local\n");
        for (String item : inventory) {
            world.append("inventory ").append(item).append('\n');
        }
        World.load(world.toString());
        return new Seeds();
    }
}
