// Stand-in for the bot client's API: a node of a bot's task tree.
package com.runemate.game.api.script.framework.tree;

public abstract class TreeTask {
}
