package mining;

import com.runemate.game.api.hybrid.entities.GameObject;
import com.runemate.game.api.hybrid.location.Area;
import com.runemate.game.api.hybrid.location.Coordinate;
import com.runemate.game.api.hybrid.region.GameObjects;
import com.runemate.game.api.script.framework.listeners.EngineListener;

import java.util.ArrayList;

/**
 * On each game tick collects, for every "Amethyst crystals" vein in the loaded world, the area of
 * the vein's tile and the eight tiles around it. Amethyst keeps the ones with no player in them.
 */
public class VeinScanner implements EngineListener {

    // Replaced whole on each tick rather than cleared, so a loop in the bot's thread that is still
    // going through the previous list is never disturbed. Empty until the first tick.
    private volatile ArrayList<Area> cleanAreas = new ArrayList<>();

    @Override
    public void onTickStart() {
        ArrayList<Area> veinAreas = new ArrayList<>();
        for (GameObject vein : GameObjects.newQuery().names("Amethyst crystals").results()) {
            Coordinate veinTile = vein.getPosition();
            veinAreas.add(new Area.Rectangular(new Coordinate(veinTile.getX() - 1, veinTile.getY() - 1, veinTile.getPlane()),
                    new Coordinate(veinTile.getX() + 1, veinTile.getY() + 1, veinTile.getPlane())));
        }
        cleanAreas = veinAreas;
    }

    public ArrayList<Area> getCleanArea() {
        return cleanAreas;
    }
}
