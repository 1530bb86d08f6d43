// Stand-in for the bot client's API: the client's own handlers a bot can switch off.
package com.runemate.game.api.hybrid;

import standin.World;

public class GameEvents {
    public static class Universal {
        public static final GameEvent LOGIN_HANDLER = new GameEvent("LOGIN_HANDLER");
        public static final GameEvent GENIE_HANDLER = new GameEvent("GENIE_HANDLER");
    }

    public static class OSRS {
        public static final GameEvent NPC_DISMISSER = new GameEvent("NPC_DISMISSER");
    }

    public static class GameEvent {
        private final String name;

        GameEvent(String name) {
            this.name = name;
        }

        public void enable() {
            World.get().handlers.put(name, true);
        }

        public void disable() {
            World.get().handlers.put(name, false);
        }

        public boolean isEnabled() {
            return World.get().handlerEnabled(name);
        }
    }
}
