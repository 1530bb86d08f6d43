/*
 * Describes the Pollnivneach rooftop course as nine obstacles in lap order and hands them to a
 * CourseRunner, which does all the stepping. The ground area is both the first stand area and the
 * course ground, so anywhere on it the basket is next. When the drying line is the obstacle, the
 * next stand area wraps to index 0, which is the ground, so landing there ends its wait. No pit is
 * given, so the ladder step never runs.
 */
package agility;

import com.runemate.game.api.hybrid.location.Area;
import com.runemate.game.api.hybrid.location.Coordinate;

/**
 * The runner lives in a static field, so it is built once when the class is first used and every
 * call steps the same table.
 */
public class PollyCourse {

    //same bounds as Agility's pollyCourse0, the basket is next anywhere on it
    static Area pollyGroundArea = new Area.Rectangular(new Coordinate(3338, 2957, 0), new Coordinate(3383, 3004, 0));

    // One column per obstacle in lap order. The drying line lands the player back on the ground.
    static CourseRunner pollyCourse = new CourseRunner(
            new String[]{"Basket", "Market stall", "Banner", "Gap", "Tree", "Rough wall", "Monkeybars", "Tree", "Drying line"},
            new String[]{"Climb-on", "Jump-on", "Grab", "Leap", "Jump-to", "Climb", "Cross", "Jump-on", "Jump-to"},
            new Coordinate[]{
                    new Coordinate(3351, 2961, 0),
                    new Coordinate(3350, 2968, 1),
                    new Coordinate(3355, 2976, 1),
                    new Coordinate(3362, 2977, 1),
                    new Coordinate(3366, 2976, 1),
                    new Coordinate(3365, 2982, 1),
                    new Coordinate(3358, 2985, 2),
                    new Coordinate(3360, 2995, 2),
                    new Coordinate(3362, 3002, 2)
            },
            new Area[]{
                    pollyGroundArea,
                    new Area.Rectangular(new Coordinate(3346, 2963, 1), new Coordinate(3351, 2968, 1)),
                    new Area.Rectangular(new Coordinate(3352, 2973, 1), new Coordinate(3355, 2976, 1)),
                    new Area.Rectangular(new Coordinate(3360, 2977, 1), new Coordinate(3362, 2979, 1)),
                    new Area.Rectangular(new Coordinate(3366, 2974, 1), new Coordinate(3369, 2976, 1)),
                    new Area.Rectangular(new Coordinate(3365, 2982, 1), new Coordinate(3369, 2986, 1)),
                    new Area.Rectangular(new Coordinate(3355, 2980, 2), new Coordinate(3365, 2985, 2)),
                    new Area.Rectangular(new Coordinate(3357, 2990, 2), new Coordinate(3370, 2995, 2)),
                    new Area.Rectangular(new Coordinate(3356, 3000, 2), new Coordinate(3363, 3004, 2))
            },
            pollyGroundArea,
            null, null);

    /**
     * Call this repeatedly: each call makes one decision and may block for several seconds while a
     * click is awaited.
     */
    public static void runPollyCourse() {
        pollyCourse.runStep();
    }
}
