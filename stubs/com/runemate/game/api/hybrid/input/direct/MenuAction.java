// Stand-in for the bot client's API: one menu entry, an action on a target.
package com.runemate.game.api.hybrid.input.direct;

import com.runemate.game.api.hybrid.entities.GameObject;
import com.runemate.game.api.hybrid.entities.GroundItem;
import com.runemate.game.api.hybrid.entities.Npc;
import com.runemate.game.api.hybrid.local.hud.interfaces.InterfaceComponent;
import com.runemate.game.api.hybrid.local.hud.interfaces.SpriteItem;

public class MenuAction {
    final Object target;
    final String action;

    private MenuAction(Object target, String action) {
        this.target = target;
        this.action = action;
    }

    public static MenuAction forGameObject(GameObject object, String action) {
        return new MenuAction(object, action);
    }

    public static MenuAction forNpc(Npc npc, String action) {
        return new MenuAction(npc, action);
    }

    public static MenuAction forGroundItem(GroundItem item, String action) {
        return new MenuAction(item, action);
    }

    public static MenuAction forSpriteItem(SpriteItem item, String action) {
        return new MenuAction(item, action);
    }

    public static MenuAction forInterfaceComponent(InterfaceComponent component, String action) {
        return new MenuAction(component, action);
    }
}
