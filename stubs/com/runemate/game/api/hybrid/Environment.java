// Stand-in for the bot client's API: the bot the client is running.
package com.runemate.game.api.hybrid;

import com.runemate.game.api.script.framework.AbstractBot;

public class Environment {
    private static volatile AbstractBot bot;

    public static AbstractBot getBot() {
        return bot;
    }

    public static void setBot(AbstractBot running) {
        bot = running;
    }
}
