// Stand-in for the bot client's API: the messages of the chat box.
package com.runemate.game.api.hybrid.local.hud.interfaces;

import standin.World;

import java.util.ArrayList;
import java.util.List;

public class Chatbox {
    /** Oldest first. */
    public static List<String> getMessages() {
        return new ArrayList<>(World.get().chat);
    }
}
