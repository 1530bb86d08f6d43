package agility;

import com.runemate.game.api.hybrid.location.Area;
import com.runemate.game.api.hybrid.location.Coordinate;

public class WildernessCourse {

    /**
     * One column per obstacle in lap order. A fall from the ropeswing or the log drops the player
     * into the pit below (Agility's wildernessLocation1), and its ladder leads back up.
     */
    static CourseRunner wildernessCourse = new CourseRunner(
            new String[]{"Obstacle pipe", "Ropeswing", "Stepping stone", "Log balance", "Rocks"},
            new String[]{"Squeeze-through", "Swing-on", "Cross", "Walk-across", "Climb"},
            new Coordinate[]{
                    new Coordinate(3004, 3938, 0),
                    new Coordinate(3005, 3952, 0),
                    new Coordinate(3002, 3960, 0),
                    new Coordinate(3002, 3945, 0),
                    new Coordinate(2994, 3937, 0)
            },
            new Area[]{
                    new Area.Rectangular(new Coordinate(2990, 3925, 0), new Coordinate(3008, 3937, 0)),
                    new Area.Rectangular(new Coordinate(3003, 3946, 0), new Coordinate(3008, 3951, 0)),
                    new Area.Rectangular(new Coordinate(3003, 3955, 0), new Coordinate(3008, 3962, 0)),
                    new Area.Rectangular(new Coordinate(2993, 3946, 0), new Coordinate(3002, 3962, 0)),
                    new Area.Rectangular(new Coordinate(2989, 3938, 0), new Coordinate(2998, 3945, 0))
            },
            new Area.Rectangular(new Coordinate(2989, 3925, 0), new Coordinate(3008, 3962, 0)), //covers every stand area
            new Area.Rectangular(new Coordinate(2992, 10340, 0), new Coordinate(3006, 10364, 0)),
            new Coordinate(3005, 10363, 0));

    public static void runWilderness() {
        wildernessCourse.runStep();
    }
}
