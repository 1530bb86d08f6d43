// Stand-in for the bot client's API: the tabs of the side panel.
package com.runemate.game.api.osrs.local.hud.interfaces;

import com.runemate.game.api.hybrid.local.hud.interfaces.InterfaceComponent;
import standin.World;

public enum ControlPanelTab {
    COMBAT_OPTIONS, INVENTORY, MAGIC, WORLD_HOP;

    /** The tab's button. */
    public InterfaceComponent getComponent() {
        InterfaceComponent button = new InterfaceComponent(548, 50 + ordinal());
        button.name = name() + " tab";
        return button;
    }

    public boolean isOpen() {
        return World.get().openTab.equals(name());
    }

    /**
     * Always gives true here, unlike the client, whose open can fail.
     */
    public boolean open() {
        World.get().act("Open tab " + name());
        World.get().openTab = name();
        return true;
    }
}
