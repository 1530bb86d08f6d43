// Stand-in for the bot client's API: a task-tree node that does the work.
package com.runemate.game.api.script.framework.tree;

public abstract class LeafTask extends TreeTask {
    public abstract void execute();
}
