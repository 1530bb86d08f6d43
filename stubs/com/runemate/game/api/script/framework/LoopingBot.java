// Stand-in for the bot client's API: a bot whose onLoop the client calls again and again.
package com.runemate.game.api.script.framework;

public abstract class LoopingBot extends AbstractBot {
    public abstract void onLoop();
}
