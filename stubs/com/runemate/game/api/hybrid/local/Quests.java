// Stand-in for the bot client's API: the quest list.
package com.runemate.game.api.hybrid.local;

import standin.World;

public class Quests {
    public static Quest get(String name) {
        return new Quest(Quest.Status.valueOf(World.get().quests.getOrDefault(name, "NOT_STARTED")));
    }
}
