// Stand-in for the bot client's API: the listeners of a bot.
package com.runemate.game.api.script.framework.core;

import com.runemate.game.api.script.framework.listeners.EventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatcher {
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public List<EventListener> getListeners() {
        return listeners;
    }
}
