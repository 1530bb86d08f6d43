// Stand-in for the bot client's API: waits, on the game clock instead of sleeping.
package com.runemate.game.api.script;

import com.runemate.game.api.hybrid.util.calculations.Random;
import standin.World;

import java.util.function.BooleanSupplier;

public class Execution {
    private static final int STEP = 50;

    public static boolean delay(long millis) {
        World.get().advance(millis);
        return true;
    }

    public static boolean delay(long min, long max) {
        return delay(Random.nextLong(min, max));
    }

    /** Checks the condition while the clock steps on, until it holds or the timeout passes. */
    public static boolean delayUntil(BooleanSupplier condition, long min, long max) {
        long timeout = Random.nextLong(min, max);
        for (long waited = 0; ; waited += STEP) {
            if (condition.getAsBoolean()) {
                return true;
            }
            if (waited >= timeout) {
                return false;
            }
            World.get().advance(STEP);
        }
    }
}
