/*
 * Tests how CombatSense picks a target, which ground items LootSense returns and how
 * SpecialActions.checkChat reads chat. Each test loads a world around the local player Me and
 * builds the sense on a fresh BotField. It then reads the result back from the field or from the
 * return value.
 */
package special;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.runemate.game.api.hybrid.location.Coordinate;
import standin.World;

class FightSenseTest {

    @Test
    void combatSenseTargetsTheNearestNpcNoOtherPlayerFightsThatStillLives() {
        // The goblins lie 1, 2, 3 and 4 tiles away: the nearest is dead, Guest fights the second,
        // the third targets Other, so only the fourth is left.
        World.load("""
                player Me; 3000 3000 0; local
                player Guest; 3005 3005 0; target=fought
                player Other; 2995 2995 0
                npc Goblin; 3001 3001 0; actions=Attack; health=0
                npc Goblin; 3002 3002 0; actions=Attack; id=fought
                npc Goblin; 3000 3003 0; actions=Attack; target=Other
                npc Goblin; 3004 3004 0; actions=Attack; id=free
                """);
        BotField field = new BotField();
        new CombatSense(field).onTickStart();
        // No NPC targets Me, so the sense must not mark the player as in combat.
        assertFalse(field.inCombat);
        assertEquals("free", field.myTarget.id);
    }

    @Test
    void lootSenseLeavesBlackListedTilesWorthlessItemsAndLootElsewhere() {
        World.load("""
                player Me; 3000 3000 0; local
                ground Bones; 3001 3001 0
                ground Jug; 3002 3002 0
                ground Coins; 3002 3002 0
                ground Rune dagger; 3003 3003 0
                """);
        BotField field = new BotField();
        // Loot is only looked for on these two single tiles, so the Rune dagger on 3003 3003 is
        // never returned.
        field.lootAreas.add(new Coordinate(3001, 3001, 0).getArea());
        field.lootAreas.add(new Coordinate(3002, 3002, 0).getArea());
        LootSense loot = new LootSense(field);
        assertEquals("Bones", loot.getGroundItem().getName());
        loot.addBlackListArea(new Coordinate(3001, 3001, 0).getArea());
        // With the Bones tile blacklisted, Coins is returned from the shared tile while the Jug on
        // it is passed over.
        assertEquals("Coins", loot.getGroundItem().getName());
        loot.addBlackListArea(new Coordinate(3002, 3002, 0).getArea());
        assertNull(loot.getGroundItem());
    }

    @Test
    void checkChatSeesOnlyMessagesAfterSetChatSize() {
        World.load("""
                player Me; 3000 3000 0; local
                chat You can't take that.
                """);
        SpecialActions special = new SpecialActions();
        // Matching ignores case: "TAKE" finds "can't take".
        assertTrue(special.checkChat("TAKE"));
        // Marks the current chat length, so later checks only see messages added after this call.
        special.setChatSize();
        assertFalse(special.checkChat("take"));
        World.get().chat.add("Somebody else is fighting that.");
        assertFalse(special.checkChat("take"));
        assertTrue(special.checkChat("somebody"));
    }
}
