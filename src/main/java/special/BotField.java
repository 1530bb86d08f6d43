package special;

import com.runemate.game.api.hybrid.entities.Npc;
import com.runemate.game.api.hybrid.location.Area;
import com.runemate.game.api.hybrid.location.Coordinate;
import com.runemate.game.api.hybrid.region.Players;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The shared state of a fight: where to fight, what to fight, and where the loot lies.
 * CombatSense keeps it current each tick.
 */
public class BotField {
    public List<Area> arenaAreas = new ArrayList<>();
    public List<Area> lootAreas = new ArrayList<>();
    public boolean inCombat = false;
    public Npc myTarget = null;
    String[] targetNames = null;    //Null means any NPC with an Attack action

    //Fights around the tile the player stands on now
    public BotField() {
        Coordinate playerTile = Players.getLocal().getPosition();
        arenaAreas.add(new Area.Rectangular(
                new Coordinate(playerTile.getX() - 10, playerTile.getY() - 10, playerTile.getPlane()),
                new Coordinate(playerTile.getX() + 10, playerTile.getY() + 10, playerTile.getPlane())));
    }

    //Reads location="..." and takes that location's arena and targets from the table below
    public BotField(String arguments) {
        Matcher matcher = Pattern.compile("location=\"([^\"]*)\"").matcher(arguments);
        String location = matcher.find() ? matcher.group(1) : "";

        switch (location) {
            case "port-sarim":  //Seagulls on the docks
                arenaAreas.add(new Area.Rectangular(new Coordinate(3026, 3228, 0), new Coordinate(3032, 3240, 0)));
                targetNames = new String[]{"Seagull"};
                break;
            default:
                throw new IllegalArgumentException("Unknown location: " + arguments);
        }
    }
}
