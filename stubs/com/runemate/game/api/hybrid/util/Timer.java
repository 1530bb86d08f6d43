// Stand-in for the bot client's API: a stopwatch on the game clock that runs out after its duration.
package com.runemate.game.api.hybrid.util;

import com.runemate.game.api.hybrid.util.calculations.Random;
import standin.World;

public class Timer {
    private final long duration;
    private long startedAt = -1;
    private long elapsed;

    public Timer(long duration) {
        this.duration = duration;
    }

    public Timer(long min, long max) {
        this(Random.nextLong(min, max));
    }

    /** Counts on from where it stopped; a run-out timer starts again from 0. */
    public synchronized void start() {
        if (startedAt < 0) {
            if (elapsed >= duration) {
                elapsed = 0;
            }
            startedAt = World.get().now() - elapsed;
        }
    }

    public synchronized void stop() {
        elapsed = getElapsedTime();
        startedAt = -1;
    }

    public synchronized void reset() {
        elapsed = 0;
        if (startedAt >= 0) {
            startedAt = World.get().now();
        }
    }

    public synchronized long getElapsedTime() {
        return startedAt < 0 ? elapsed : World.get().now() - startedAt;
    }

    public synchronized boolean isRunning() {
        return startedAt >= 0 && getElapsedTime() < duration;
    }
}
