package agility;

import com.runemate.game.api.hybrid.location.Area;
import com.runemate.game.api.hybrid.location.Coordinate;

public class GnomeCourse {

    /**
     * One column per obstacle in lap order. The nets and pipes span several tiles, so each tile
     * here is one of them, and the obstacle nearest to it is clicked. After the pipe the player
     * lands on the ground outside every stand area, where the log balance is next again.
     */
    static CourseRunner gnomeCourse = new CourseRunner(
            new String[]{"Log balance", "Obstacle net", "Tree branch", "Balancing rope", "Tree branch", "Obstacle net", "Obstacle pipe"},
            new String[]{"Walk-across", "Climb-over", "Climb", "Walk-on", "Climb-down", "Climb-over", "Squeeze-through"},
            new Coordinate[]{
                    new Coordinate(2474, 3435, 0),
                    new Coordinate(2473, 3425, 0),
                    new Coordinate(2473, 3422, 1),
                    new Coordinate(2478, 3420, 2),
                    new Coordinate(2486, 3419, 2),
                    new Coordinate(2485, 3426, 0),
                    new Coordinate(2484, 3431, 0)
            },
            new Area[]{
                    new Area.Rectangular(new Coordinate(2470, 3436, 0), new Coordinate(2477, 3440, 0)),
                    new Area.Rectangular(new Coordinate(2470, 3426, 0), new Coordinate(2477, 3430, 0)),
                    new Area.Rectangular(new Coordinate(2471, 3422, 1), new Coordinate(2476, 3424, 1)),
                    new Area.Rectangular(new Coordinate(2472, 3418, 2), new Coordinate(2477, 3421, 2)),
                    new Area.Rectangular(new Coordinate(2483, 3418, 2), new Coordinate(2488, 3421, 2)),
                    new Area.Rectangular(new Coordinate(2482, 3418, 0), new Coordinate(2489, 3425, 0)),
                    new Area.Rectangular(new Coordinate(2482, 3427, 0), new Coordinate(2489, 3430, 0))
            },
            new Area.Rectangular(new Coordinate(2468, 3414, 0), new Coordinate(2491, 3442, 0)), //same bounds as Agility's gnomeLocation0
            null, null);

    public static void runCourse() {
        gnomeCourse.runStep();
    }
}
