// Stand-in for the bot client's API: random numbers, the upper bound exclusive.
package com.runemate.game.api.hybrid.util.calculations;

import java.util.concurrent.ThreadLocalRandom;

public class Random {
    public static int nextInt(int max) {
        return nextInt(0, max);
    }

    public static int nextInt(int min, int max) {
        return max <= min ? min : ThreadLocalRandom.current().nextInt(min, max);
    }

    public static long nextLong(long min, long max) {
        return max <= min ? min : ThreadLocalRandom.current().nextLong(min, max);
    }
}
