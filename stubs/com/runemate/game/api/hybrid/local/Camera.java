// Stand-in for the bot client's API: the game camera.
package com.runemate.game.api.hybrid.local;

import standin.World;

public class Camera {
    public static int getYaw() {
        return World.get().cameraYaw;
    }

    public static double getPitch() {
        return World.get().cameraPitch;
    }

    public static double getZoom() {
        return World.get().cameraZoom;
    }
}
