// Stand-in for the bot client's API: the mouse.
package com.runemate.game.api.hybrid.input;

import com.runemate.game.api.hybrid.entities.LocatableEntity;
import standin.World;

public class Mouse {
    public enum Button { LEFT }

    /** Does the first menu action of what is under the mouse. */
    public static boolean click(Button button) {
        Object under = World.get().hovered;
        if (under instanceof LocatableEntity && !((LocatableEntity) under).getActions().isEmpty()) {
            String action = ((LocatableEntity) under).getActions().get(0);
            World.get().act(action + " " + under);
            World.get().perform(under, action);
        } else {
            World.get().act("Click " + (under == null ? "nothing" : under));
        }
        return true;
    }
}
