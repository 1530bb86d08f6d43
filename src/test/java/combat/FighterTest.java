/*
 * Tests for the Fighter combat loop. Each test loads a world from text, runs the bot for some
 * loops through Host.run, and checks the actions the world recorded or the bot's stop reason.
 * Lines starting "at <ms>" change the world at set times, so the expected order of actions follows
 * from when fights end and loot appears. Between runs a test edits the world with WorldFile.apply
 * or advances its clock, then calls resume before running the bot again.
 */
package combat;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.runemate.game.api.hybrid.local.hud.interfaces.Inventory;
import standin.Host;
import standin.World;
import standin.WorldFile;

class FighterTest {

    /** The actions from index from on, without the prayer flicks. */
    static List<String> moves(int from) {
        // Takes the recorded actions from index from to the end and drops those that start with
        // "Quick prayers", so checks don't depend on how often prayer was flicked; for example [A,
        // Quick prayers on, B] gives [A, B].
        return World.get().actions().subList(from, World.get().actions().size()).stream()
                .filter(a -> !a.startsWith("Quick prayers")).collect(Collectors.toList());
    }

    @Test
    void eatsFightsLootsItsKillBuriesHopsAlchsAndStopsWhenFull() {
        // Health starts at 40 with a shark to eat and rises to 99 at 600 ms. The player targets
        // the near goblin at 4200 ms, and at 9000 ms that goblin is gone, leaving bones and a rune
        // dagger on its tile. The far goblin, the genie and the iron dagger do not appear in the
        // expected moves.
        World.load("""
                set; run; prayer=30; health=40
                player Me; 3030 3234 0; local
                npc Goblin; 3036 3238 0; actions=Attack; id=far
                npc Genie; 3029 3233 0; actions=Talk-to,Dismiss; target=Me
                npc Goblin; 3032 3236 0; actions=Attack; id=near
                ground Iron dagger; 3034 3230 0
                inventory Shark; actions=Eat
                at 600 set; health=99
                at 4200 move Me; 3031 3235 0; target=near
                at 9000 remove near
                at 9000 move Me; 3031 3235 0; target=
                at 9000 ground Bones; 3032 3236 0
                at 9000 ground Rune dagger; 3032 3236 0
                """);
        World w = World.get();
        Fighter bot = new Fighter();
        Host.run(bot, 60);
        // Only the first five moves are fixed, because the later loops out of the 60 may add more.
        assertEquals(List.of("Eat Shark", "Attack Goblin (3032, 3236, 0)", "Take Bones (3032, 3236, 0)",
                "Take Rune dagger (3032, 3236, 0)", "Bury Bones"), moves(0).subList(0, 5));
        // The prayer flicks that moves filters out must still have happened, both on and off.
        assertTrue(w.actions().contains("Quick prayers on") && w.actions().contains("Quick prayers off"));

        // The bones are gone; a guest attacks the other goblin and is not on the next world.
        w.takeFromInventory("Bones", 1);
        // A guest fighting the far goblin, removed three seconds from now, is expected to make the
        // bot hop. The bones were taken out just above, so the next move after the hop is alching
        // the rune dagger rather than burying.
        WorldFile.apply(w, "player Guest; 3035 3237 0; target=far");
        WorldFile.apply(w, "at " + (w.now() + 3000) + " remove Guest");
        int seen = w.actions().size();
        bot.resume();
        Host.run(bot, 2);
        // Exactly two moves in two loops: the hop, then the alch.
        assertEquals(2, moves(seen).size());
        assertTrue(moves(seen).get(0).startsWith("Hop to world "));
        assertEquals("Cast High Level Alchemy on Rune dagger", moves(seen).get(1));

        // Adds feathers one at a time until exactly one empty slot is left, which makes the bot
        // stop with the reason Stopping within three loops.
        while (Inventory.getEmptySlots() > 1) {
            WorldFile.apply(w, "inventory Feather");
        }
        bot.resume();
        Host.run(bot, 3);
        assertEquals("Stopping", bot.getStopReason());
    }

    @Test
    void waitsTheFightOutThenTeleportsHomeWhenTheTaskIsDone() {
        // The player fights the first moss giant, and that giant targets the player from 3600 ms.
        // At 9000 ms it is gone, with a task-complete chat message and a law rune drop, and at
        // 15000 ms the player is moved elsewhere.
        World.load("""
                set; run
                player Me; 3165 9880 0; local
                npc Moss giant; 3168 9883 0; actions=Attack; id=fought
                npc Moss giant; 3160 9877 0; actions=Attack
                at 3000 move Me; 3167 9882 0; target=fought
                at 3600 move fought; 3168 9883 0; target=Me
                at 9000 remove fought
                at 9000 move Me; 3167 9882 0; target=
                at 9000 chat You have completed your task! You killed 14 Moss giants.
                at 9000 ground Law rune; 3168 9883 0
                at 15000 move Me; 1850 5710 0
                """);
        Fighter bot = new Fighter();
        Host.run(bot, 60);
        // The whole list must match, so after the task message the second moss giant is never
        // attacked.
        assertEquals(List.of("Attack Moss giant (3168, 9883, 0)", "Take Law rune (3168, 9883, 0)",
                "Cast Teleport to House"), moves(0));
    }

    @Test
    void blacklistsLootThatATakeMessageSaysIsNotItsOwn() {
        // The big bones belong to Guest, and the chat line at 2400 ms says they can't be taken.
        World.load("""
                set; run
                player Me; 3030 3234 0; local
                ground Big bones; 3032 3236 0; owner=Guest
                at 2400 chat You can't take items that other players have dropped.
                """);
        Fighter bot = new Fighter();
        // Makes the bones' area a loot area so the bot goes for them.
        bot.myBotField.lootAreas.add(World.get().groundItems.get(0).getArea());
        Host.run(bot, 3);
        assertEquals(List.of("Take Big bones (3032, 3236, 0)"), moves(0));
        // One take only, and afterwards lootSense holds no ground item, so the bones are not tried
        // again.
        assertNull(bot.lootSense.getGroundItem());
    }

    @Test
    void freeAccountLongBreakRestartsItsClock() {
        World.load("""
                player Me; 3030 3234 0; local
                set; run; free account
                """);
        World w = World.get();
        Fighter bot = new Fighter();
        // The first loop starts the play clock.
        Host.run(bot, 1);
        w.advance(106 * 60_000);                // past the longest free play (105 min)
        long before = w.now();
        // With the clock past the longest free play, this loop must take the long break. The next
        // loop shows that the break restarted the clock.
        bot.resume();
        Host.run(bot, 1);
        assertTrue(w.now() - before >= 88 * 60_000);    // the long break
        before = w.now();
        bot.resume();
        Host.run(bot, 1);
        assertTrue(w.now() - before < 60 * 60_000);     // no second one straight after
    }

    @Test
    void sessionTakesABreakSwitchesBehaviourAndEnds() {
        World.load("""
                player Me; 3030 3234 0; local
                set; run
                """);
        World w = World.get();
        Fighter bot = new Fighter();
        Host.run(bot, 1);                       // the session, play and behaviour clocks start
        w.advance(81 * 60_000);                 // past the longest play (80 min) and behaviour (29 min) spans
        // -1 is neither behaviour, so the check below shows that a new behaviour, 0 or 1, was
        // chosen during the break.
        bot.myAssist.behaviorNum = -1;
        bot.resume();
        Host.run(bot, 1);
        // The break is recorded as a logout followed by a login.
        assertEquals(List.of("Logout Me", "Login Me"), w.actions());
        assertTrue(bot.myAssist.behaviorNum == 0 || bot.myAssist.behaviorNum == 1);

        w.advance(5 * 3_600_000);               // past the longest session (5 h)
        bot.resume();
        Host.run(bot, 1);
        // Past the session limit the bot logs out and stops without logging back in.
        assertEquals("Session over", bot.getStopReason());
        assertEquals(List.of("Logout Me", "Login Me", "Logout Me"), w.actions());
        assertFalse(w.loggedIn);
    }
}
