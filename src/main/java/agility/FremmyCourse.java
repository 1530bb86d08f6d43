package agility;

import com.runemate.game.api.hybrid.location.Area;
import com.runemate.game.api.hybrid.location.Coordinate;

public class FremmyCourse {

    //same bounds as Agility's fremmyCourse0, the rough wall is next anywhere on it
    static Area fremmyGroundArea = new Area.Rectangular(new Coordinate(2615, 3645, 0), new Coordinate(2667, 3686, 0));

    // One column per obstacle in lap order. The two gaps and the two tightropes share name and
    // action, so their tiles tell them apart. The pile of fish lands the player on the ground.
    static CourseRunner fremmyCourse = new CourseRunner(
            new String[]{"Rough wall", "Gap", "Tightrope", "Gap", "Gap", "Tightrope", "Pile of fish"},
            new String[]{"Climb", "Leap", "Cross", "Leap", "Hurdle", "Cross", "Jump-in"},
            new Coordinate[]{
                    new Coordinate(2625, 3677, 0),
                    new Coordinate(2622, 3672, 3),
                    new Coordinate(2622, 3658, 3),
                    new Coordinate(2630, 3657, 3),
                    new Coordinate(2643, 3653, 3),
                    new Coordinate(2647, 3662, 3),
                    new Coordinate(2654, 3676, 3)
            },
            new Area[]{
                    fremmyGroundArea,
                    new Area.Rectangular(new Coordinate(2622, 3672, 3), new Coordinate(2626, 3676, 3)),
                    new Area.Rectangular(new Coordinate(2615, 3658, 3), new Coordinate(2622, 3668, 3)),
                    new Area.Rectangular(new Coordinate(2626, 3651, 3), new Coordinate(2630, 3655, 3)),
                    new Area.Rectangular(new Coordinate(2639, 3649, 3), new Coordinate(2644, 3653, 3)),
                    new Area.Rectangular(new Coordinate(2643, 3657, 3), new Coordinate(2650, 3662, 3)),
                    new Area.Rectangular(new Coordinate(2650, 3663, 3), new Coordinate(2655, 3685, 3))
            },
            fremmyGroundArea,
            null, null);

    public static void runFremmyCourse() {
        fremmyCourse.runStep();
    }
}
