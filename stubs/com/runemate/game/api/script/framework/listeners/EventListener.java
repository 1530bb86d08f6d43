// Stand-in for the bot client's API: something that hears the client's events.
package com.runemate.game.api.script.framework.listeners;

public interface EventListener {
}
