// Stand-in for the bot client's API: the keyboard.
package com.runemate.game.api.hybrid.input;

import standin.World;

public class Keyboard {
    public static boolean isPressed(int key) {
        return World.get().pressedKeys.contains(key);
    }

    public static boolean pressKey(int key) {
        World.get().act("Press key " + key);
        World.get().pressedKeys.add(key);
        return true;
    }

    public static boolean releaseKey(int key) {
        World.get().pressedKeys.remove(key);
        return true;
    }
}
