// Stand-in for the bot client's API: a bot run as a task tree.
package com.runemate.game.api.script.framework.tree;

import com.runemate.game.api.script.framework.AbstractBot;

public abstract class TreeBot extends AbstractBot {
    public abstract TreeTask createRootTask();
}
