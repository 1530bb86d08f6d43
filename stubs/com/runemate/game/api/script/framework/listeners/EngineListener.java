// Stand-in for the bot client's API: hears the start of each game tick.
package com.runemate.game.api.script.framework.listeners;

public interface EngineListener extends EventListener {
    default void onTickStart() {
    }
}
