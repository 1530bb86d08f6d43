/*
 * Holds the timers and random thresholds that a script polls once per loop. Each checker compares
 * its timer or the game state with a limit, acts once the limit is passed, and draws a new random
 * limit for the next round. A timer is started by the first call that finds it stopped, so that
 * call only starts the clock. The event, eating, running and dropping helpers read the game afresh
 * on each call and pause briefly after each interaction that succeeds.
 */
package special;

import com.runemate.game.api.hybrid.Environment;
import com.runemate.game.api.hybrid.GameEvents;
import com.runemate.game.api.hybrid.RuneScape;
import com.runemate.game.api.hybrid.entities.Npc;
import com.runemate.game.api.hybrid.entities.Player;
import com.runemate.game.api.hybrid.local.hud.interfaces.Health;
import com.runemate.game.api.hybrid.local.hud.interfaces.Inventory;
import com.runemate.game.api.hybrid.local.hud.interfaces.SpriteItem;
import com.runemate.game.api.hybrid.location.navigation.Traversal;
import com.runemate.game.api.hybrid.region.Npcs;
import com.runemate.game.api.hybrid.region.Players;
import com.runemate.game.api.hybrid.util.Timer;
import com.runemate.game.api.hybrid.util.calculations.Random;
import com.runemate.game.api.osrs.local.hud.interfaces.Prayer;
import com.runemate.game.api.script.Execution;

/**
 * Shared helpers of the scripts: behaviour swaps, random events, session and break timing,
 * eating, running, idle checks and dropping.
 */
public class Assist {

    //VARIANT FEATURES
    //Same rule as RimTrees.behaviorChange and SolidSilver's behaviorChange
    public int behaviorNum = 0;
    final Timer variantTimer = new Timer(900000000L);
    long elapsedTime = Random.nextLong(780000, 1740000);   //13-29 minutes
    /**
     * While above zero, a swap draws from the range that can reach 2 and uses up one; at zero only
     * the narrower draw is used.
     */
    int redundantInt = Random.nextInt(7);

    /**
     * With switchNow the swap happens at once. Otherwise the first call starts the timer and later
     * calls swap once it passes elapsedTime. swapBehavior stops the timer, so the next call
     * restarts it and each behavior gets a fresh span.
     */
    public void behaviorChange(boolean switchNow) {
        if (switchNow) {
            swapBehavior();

        //Start variant timer if not already
        } else if (!variantTimer.isRunning()) {
            variantTimer.reset();
            variantTimer.start();

        // if variant timer ran longer than elapsedTime
        } else if (variantTimer.getElapsedTime() > elapsedTime) {
            swapBehavior();
        }
    }

    /**
     * A draw of 2 pauses this thread for 120000 to 240000 ms and then draws again from the
     * narrower range, so behaviorNum is never left at 2.
     */
    void swapBehavior() {
        if (redundantInt > 0) {
            behaviorNum = Random.nextInt(0, 2);
            redundantInt = redundantInt - 1;
        } else {
            behaviorNum = Random.nextInt(0, 1);
        }
        // reset variant timer and generate a new elapsed time for it
        variantTimer.stop();
        elapsedTime = Random.nextLong(780000, 1740000);

        if (behaviorNum == 2) {
            System.out.println("Redundant break");
            Execution.delay(120000, 240000);
            behaviorNum = Random.nextInt(0, 1);
        }

        System.out.println("Behavior = " + behaviorNum);
    }

    //RANDOM EVENTS
    //A random event is an NPC with a "Dismiss" option that targets the player
    public boolean randomEventHandler(Player player) {
        Npc randomEvent = getRandomEvent(player);
        if (randomEvent == null) {
            return false;
        }
        System.out.println("Dismissing " + randomEvent.getName());
        if (randomEvent.interact("Dismiss")) {
            // Each check reruns the query, so the wait ends as soon as no Dismiss NPC targets the
            // player.
            Execution.delayUntil(() -> getRandomEvent(player) == null, 3333, 5555);
        }
        // True even when the click fails, so the caller skips its own step and tries again on its
        // next loop.
        return true;
    }

    /**
     * A null player gives null before any query. Only an NPC whose target equals the player
     * counts, so an event aimed at another player is ignored.
     */
    Npc getRandomEvent(Player player) {
        if (player == null) {
            return null;
        }
        for (Npc npc : Npcs.newQuery().actions("Dismiss").results()) {
            if (player.equals(npc.getTarget())) {
                return npc;
            }
        }
        return null;
    }

    //SESSION
    final Timer sessionClock = new Timer(999999999);
    long sessionLimit = 0;

    public boolean sessionTimer() {
        return sessionTimer(-1);
    }

    //Limit in minutes when positive, otherwise a random 3-5 hours
    public boolean sessionTimer(int minutes) {
        // Only the call that starts the clock sets the limit; the argument of later calls is
        // ignored while the clock runs.
        if (!sessionClock.isRunning()) {
            if (minutes > 0) {
                // The 60000L keeps the product long, so a large minute count does not overflow
                // int; 90 gives 5400000 ms.
                sessionLimit = minutes * 60000L;
            } else {
                sessionLimit = Random.nextLong(10800000, 18000000);
            }
            sessionClock.reset();
            sessionClock.start();
            return false;
        }
        if (sessionClock.getElapsedTime() > sessionLimit) {
            System.out.println("Session over");
            // Logs out, stops the bot, and returns true so the caller can leave its loop.
            RuneScape.logout();
            Environment.getBot().stop("Session over");
            return true;
        }
        return false;
    }

    //BREAKS
    final Timer playTimer = new Timer(999999999);
    long playLimit = Random.nextLong(2400000, 4800000);   //40-80 minutes

    public void breakHandler() {
        breakHandler(null);
    }

    public void breakHandler(PrayerFlicker flicker) {
        if (!playTimer.isRunning()) {
            playTimer.reset();
            playTimer.start();
        } else if (playTimer.getElapsedTime() > playLimit) {
            // Prayer is turned off through the flicker before logout, with a short pause after the
            // flag changes.
            if (flicker != null && flicker.prayerEnabled) {
                flicker.prayerEnabled = false;
                Execution.delay(1111, 1333);
            }

            // The handler's state is saved so it can be put back as found; disabling it keeps the
            // account from being logged straight back in.
            boolean handlerWasOn = GameEvents.Universal.LOGIN_HANDLER.isEnabled();
            GameEvents.Universal.LOGIN_HANDLER.disable();
            RuneScape.logout();
            if (!Execution.delayUntil(() -> !RuneScape.isLoggedIn(), 7777, 11111)) {
                if (handlerWasOn) GameEvents.Universal.LOGIN_HANDLER.enable();
                // The play timer is left running, so the next call is still past playLimit and
                // tries the logout again.
                return;     //Try again next loop, e.g. still in combat
            }

            long breakLength = Random.nextLong(300000, 1200000);   //5-20 minutes
            System.out.println("Break for " + breakLength / 60000 + " minutes");
            Execution.delay(breakLength);

            // the login handler brings the account back
            GameEvents.Universal.LOGIN_HANDLER.enable();
            // Waits 60000 to 90000 ms for the handler to log in. It is disabled again only if it
            // was off before and the login worked.
            Execution.delayUntil(RuneScape::isLoggedIn, 60000, 90000);
            if (!handlerWasOn && RuneScape.isLoggedIn()) {
                GameEvents.Universal.LOGIN_HANDLER.disable();
            }

            // Stopping the clock lets the next call restart it, so the new limit counts from the
            // end of the break.
            playTimer.stop();
            playLimit = Random.nextLong(2400000, 4800000);
        }
    }

    //FOOD AND POTIONS
    final String[] prayerPotions = {"Prayer potion(1)", "Prayer potion(2)", "Prayer potion(3)", "Prayer potion(4)"};
    int nextPrayerNumber = Random.nextInt(8, 20);

    public boolean drinkEat() {
        // Health below half: 30 of 70 gives 60 < 70 and eats, while 35 gives 70 and does not. With
        // no food it falls through to the prayer check.
        if (Health.getCurrent() * 2 < Health.getMaximum()) {
            SpriteItem food = Inventory.newQuery().actions("Eat").results().first();
            if (food != null && food.interact("Eat")) {
                Execution.delay(1111, 1777);
                return true;
            }
        }
        // At most one item is used per call; the threshold is redrawn only after a drink succeeds.
        if (Prayer.getPoints() < nextPrayerNumber) {
            SpriteItem potion = Inventory.newQuery().names(prayerPotions).results().first();
            if (potion != null && potion.interact("Drink")) {
                Execution.delay(1111, 1777);
                nextPrayerNumber = Random.nextInt(8, 20);
                return true;
            }
        }
        return false;
    }

    //RUNNING
    //Same rule as SolidSilver.customRun
    int nextRunNumber = Random.nextInt(1, 25);

    public void toggleRun() {
        // With nextRunNumber 10, run is switched on at 80 energy or more. The number is redrawn
        // even when the toggle fails.
        if (Traversal.getRunEnergy() >= 70 + nextRunNumber && !Traversal.isRunEnabled()) {
            if (Traversal.toggleRun()) Execution.delay(400, 707);
            nextRunNumber = Random.nextInt(1, 25);
        }
    }

    //IDLE
    //Same rule as SolidSilver.playerIsIdle
    final Timer idleTimer = new Timer(100000000L);

    public void resetIdleTimer() {
        idleTimer.stop();
    }

    /**
     * True only once the player has shown no animation and no movement for over 6666 ms of calls.
     * Any animation or movement stops the timer and the next call restarts it, so the count starts
     * over; after a true result another 6666 ms must pass.
     */
    public boolean playerIsIdle() {
        Player myPlayer = Players.getLocal();
        boolean rval = false;
        if (myPlayer == null) {
            return false;
        }
        if (!idleTimer.isRunning()) {
            idleTimer.reset();
            idleTimer.start();
        } else if (myPlayer.getAnimationId() == -1 && !myPlayer.isMoving()) {
            if (idleTimer.getElapsedTime() > 6666) {
                rval = true;
                idleTimer.stop();
            }
        } else idleTimer.stop();

        return rval;
    }

    //DROPPING
    public void itemDropper(String... names) {
        // Each matching item gets one Drop click, with a pause only after a click that succeeds.
        for (SpriteItem item : Inventory.newQuery().names(names).results()) {
            if (item.interact("Drop")) {
                Execution.delay(222, 444);
            }
        }
    }
}
