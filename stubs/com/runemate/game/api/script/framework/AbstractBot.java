// Stand-in for the bot client's API: what every bot has; standin.Host runs it.
package com.runemate.game.api.script.framework;

import com.runemate.game.api.client.embeddable.EmbeddableUI;
import com.runemate.game.api.script.framework.core.EventDispatcher;

public abstract class AbstractBot {
    private final EventDispatcher dispatcher = new EventDispatcher();
    private volatile boolean paused;
    private volatile String stopReason;
    private int minLoopDelay, maxLoopDelay;

    public void onStart(String... arguments) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void setLoopDelay(int min, int max) {
        minLoopDelay = min;
        maxLoopDelay = max;
    }

    public int getMinLoopDelay() {
        return minLoopDelay;
    }

    public int getMaxLoopDelay() {
        return maxLoopDelay;
    }

    public EventDispatcher getEventDispatcher() {
        return dispatcher;
    }

    public void setEmbeddableUI(EmbeddableUI ui) {
    }

    public void pause() {
        if (!paused) {
            paused = true;
            onPause();
        }
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Only records the reason in this stub; standin.Host sees it between loops and calls onStop,
     * where the client would stop the bot itself.
     */
    public void stop(String reason) {
        stopReason = reason;
    }

    public boolean isStopped() {
        return stopReason != null;
    }

    public String getStopReason() {
        return stopReason;
    }
}
