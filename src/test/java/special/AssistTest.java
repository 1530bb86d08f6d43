/*
 * Tests Assist's session timer, run toggling and idle check, and StallThief's handling of random
 * events. Each test loads a text world into World and drives the code under test, either directly
 * or through Host.run for a number of loops. It then checks the list of recorded actions and the
 * state of World. World.get() stays valid only after World.load, so every test loads a world
 * first.
 */
package special;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.runemate.game.api.hybrid.Environment;
import com.runemate.game.api.script.framework.LoopingBot;
import standin.Host;
import standin.World;
import thief.StallThief;

class AssistTest {

    @Test
    void stallThiefDismissesTheRandomEventAimedAtItsPlayerOnly() {
        // Two random events appear, the Genie aimed at Thief (the local player) and the Drunken
        // Dwarf aimed at Guest; the Genie is scripted to be removed at 1800, after the bot has had
        // time to deal with it.
        World.load("""
                skill thieving; level=5
                player Thief; 3268 3410 0; local
                player Guest; 3266 3412 0
                npc Tea seller; 3270 3412 0; actions=Talk-to,Trade
                object Tea stall; 3269 3410 0; actions=Steal-from
                npc Genie; 3267 3411 0; actions=Talk-to,Dismiss; target=Thief
                npc Drunken Dwarf; 3266 3411 0; actions=Dismiss; target=Guest
                at 1800 remove Genie
                """);
        Host.run(new StallThief(), 10);
        List<String> actions = World.get().actions();
        // Exactly one Dismiss may appear: the dwarf belongs to Guest, so dismissing it as well
        // would add a second entry.
        assertEquals(List.of("Dismiss Genie (3267, 3411, 0)"),
                actions.stream().filter(a -> a.startsWith("Dismiss")).collect(Collectors.toList()));
        // Once the event is dealt with, the bot goes back to clicking, so the last recorded action
        // is a screen click.
        assertTrue(actions.get(actions.size() - 1).startsWith("Click point"));
    }

    @Test
    void sessionEndsOnlyPastItsLimitOfMinutesOrElseThreeToFiveHours() {
        World.load("player Me; 0 0 0; local");
        LoopingBot bot = new LoopingBot() {
            public void onLoop() {
            }
        };
        // Assist ends the session through the running bot, so this empty LoopingBot must be set
        // first for isStopped and getStopReason to mean anything.
        Environment.setBot(bot);
        Assist assist = new Assist();
        assertFalse(assist.sessionTimer(1));            // the one-minute session starts
        World.get().advance(60_000);
        assertFalse(assist.sessionTimer(1));
        assertFalse(bot.isStopped());
        // The limit is strict: at exactly 60_000 ms the session goes on, and at 60_001 ms it is
        // over.
        World.get().advance(1);
        assertTrue(assist.sessionTimer(1));
        assertEquals("Session over", bot.getStopReason());
        assertEquals(List.of("Logout Me"), World.get().actions());

        // A negative limit draws a random one, checked twenty times to lie in 10_800_000 up to but
        // not including 18_000_000 ms.
        for (int i = 0; i < 20; i++) {
            Assist unlimited = new Assist();
            unlimited.sessionTimer(-1);
            assertTrue(unlimited.sessionLimit >= 3 * 3_600_000 && unlimited.sessionLimit < 5 * 3_600_000);
        }
    }

    @Test
    void runGoesOnFromSeventyPlusOneToTwentyFourEnergyWhileOff() {
        World.load("""
                player Me; 0 0 0; local
                set; energy=79
                """);
        World w = World.get();
        Assist assist = new Assist();
        // A fresh Assist has already drawn a threshold in 1..24.
        assertTrue(assist.nextRunNumber >= 1 && assist.nextRunNumber <= 24);
        assist.nextRunNumber = 10;
        // With the number set to 10, run turns on only from energy 70 + 10 = 80, so 79 leaves it
        // off.
        assist.toggleRun();
        assertFalse(w.runEnabled);
        w.runEnergy = 80;
        assist.toggleRun();
        assertTrue(w.runEnabled);
        assertTrue(assist.nextRunNumber >= 1 && assist.nextRunNumber <= 24);
        w.runEnergy = 100;
        assist.toggleRun();                             // already on: left on
        // Only one toggle is recorded: the call at full energy found run already on and did
        // nothing.
        assertEquals(List.of("Toggle run on"), w.actions());
    }

    @Test
    void playerIsIdleAfter6666MsWithoutAnimationOrMovement() {
        World.load("player Me; 0 0 0; local");
        Environment.setBot(null);
        World w = World.get();
        Assist assist = new Assist();
        assertFalse(assist.playerIsIdle());             // the count starts
        w.advance(6666);
        assertFalse(assist.playerIsIdle());
        w.advance(1);
        // 6667 ms without animation or movement is the first time that counts as idle.
        assertTrue(assist.playerIsIdle());

        // Reporting idle restarts the count, so an immediate second call is false.
        assertFalse(assist.playerIsIdle());
        w.advance(5000);
        w.local.animationId = 879;                      // busy: the count stops
        assertFalse(assist.playerIsIdle());
        w.local.animationId = -1;
        assertFalse(assist.playerIsIdle());             // and starts again from 0
        w.advance(5000);
        assertFalse(assist.playerIsIdle());
        w.local.moving = true;
        assertFalse(assist.playerIsIdle());
        w.local.moving = false;
        assertFalse(assist.playerIsIdle());
        w.advance(5000);
        assertFalse(assist.playerIsIdle());
        w.advance(1667);
        // The count restarted at the call after moving stopped, so 5000 + 1667 = 6667 ms is just
        // past the limit.
        assertTrue(assist.playerIsIdle());
    }
}
