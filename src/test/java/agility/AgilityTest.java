package agility;

import com.runemate.game.api.hybrid.location.Coordinate;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.*;

class AgilityTest {

    /** Puts the player on the tile, runs one loop and returns that loop's actions. */
    static String step(Agility bot, int x, int y, int plane) {
        World.get().local.setPosition(new Coordinate(x, y, plane));
        List<String> actions = World.get().actions();
        int before = actions.size();
        bot.resume();
        Host.run(bot, 1);
        return String.join("; ", actions.subList(before, actions.size()));
    }

    static int modeAt(int x, int y, int plane) {
        World.load("player Me; " + x + " " + y + " " + plane + "; local");
        Agility bot = new Agility();
        Host.run(bot, 1);
        return bot.mode;
    }

    @Test
    void modeComesFromTheCourseWithin100Tiles() {
        assertEquals(0, modeAt(2578, 3428, 0)); // 99 tiles from the gnome course's centre
        assertEquals(-1, modeAt(2579, 3428, 0)); // 100 tiles: no course
        assertEquals(3, modeAt(3480, 3495, 2)); // a Canifis roof
        assertEquals(4, modeAt(2999, 10352, 0)); // the wilderness pit
        // Draynor and Varrock both near: see the Varrock test
    }

    @Test
    void gnomeCourse() {
        World.load("""
                player Me; 2474 3438 0; local
                object Log balance; 2474 3435 0; actions=Walk-across
                object Obstacle net; 2473 3425 0; actions=Climb-over
                object Tree branch; 2473 3422 1; actions=Climb
                """);
        Agility bot = new Agility();
        assertEquals("Walk-across Log balance (2474, 3435, 0)", step(bot, 2474, 3438, 0));
        assertEquals("Climb-over Obstacle net (2473, 3425, 0)", step(bot, 2474, 3428, 0));
        assertEquals("Climb Tree branch (2473, 3422, 1)", step(bot, 2473, 3423, 1));
    }

    @Test
    void courseWaitEndsOnTheNextStandOrAFall() {
        // falls off the balancing rope onto the ground at 2000 ms: the wait ends there
        World.load("""
                player Me; 2475 3419 2; local
                object Balancing rope; 2478 3420 2; actions=Walk-on
                at 2000 move Me; 2476 3433 0
                """);
        Host.run(new Agility(), 1);
        assertEquals(List.of("Walk-on Balancing rope (2478, 3420, 2)"), World.get().actions());
        assertTrue(World.get().now() < 3000);
        // the pipe lands the player on the ground outside every stand area: the log balance
        // is next, and its wait lasts until the player reaches the net's stand
        World.load("""
                player Me; 2484 3437 0; local
                object Log balance; 2474 3435 0; actions=Walk-across
                object Obstacle net; 2473 3425 0; actions=Climb-over
                at 3000 move Me; 2474 3428 0
                """);
        Host.run(new Agility(), 2);
        assertEquals(List.of("Walk-across Log balance (2474, 3435, 0)", "Climb-over Obstacle net (2473, 3425, 0)"),
                World.get().actions());
    }

    @Test
    void draynorRooftop() {
        World.load("""
                player Me; 3103 3279 0; local
                object Rough wall; 3103 3280 0; actions=Climb
                object Tightrope; 3098 3277 3; actions=Cross
                object Tightrope; 3091 3273 3; actions=Cross
                """);
        Agility bot = new Agility();
        assertEquals("Climb Rough wall (3103, 3280, 0)", step(bot, 3103, 3279, 0));
        assertEquals("Cross Tightrope (3098, 3277, 3)", step(bot, 3100, 3279, 3));
        assertEquals("Cross Tightrope (3091, 3273, 3)", step(bot, 3090, 3275, 3));
    }

    /** The tracking thread runs in real time: give it time to see where the player is. */
    static void await(BooleanSupplier seen) throws InterruptedException {
        for (int i = 0; i < 300 && !seen.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(30);
    }

    @Test
    void varrockRooftopTogglesRunAndHoversTheNextObstacle() throws Exception {
        World.load("""
                set; energy=90
                player Me; 3158 3341 0; local
                object Gap; 3225 3398 3; actions=Leap
                object Ledge; 3238 3406 3; actions=Hurdle
                object Edge; 3239 3412 3; actions=Jump-off
                """);
        World w = World.get();
        Agility bot = new Agility();
        try {
            // within 100 tiles of both Draynor and Varrock: Varrock, checked later, wins
            assertEquals("Toggle run on", step(bot, 3158, 3341, 0));
            assertEquals(2, bot.mode);
            // running over the wall's roof: the ledge beyond it is hovered
            w.local.moving = true;
            w.local.setPosition(new Coordinate(3228, 3400, 3));
            await(() -> bot.currentObstacle == w.objects.get(0));
            assertEquals("", step(bot, 3228, 3400, 3));
            assertSame(w.objects.get(1), w.hovered);
            w.local.moving = false;
            assertEquals("Leap Gap (3225, 3398, 3)", step(bot, 3228, 3400, 3));
            // on the ledge's roof the edge is next
            w.local.moving = true;
            w.local.setPosition(new Coordinate(3238, 3405, 3));
            await(() -> bot.currentObstacle == w.objects.get(1));
            step(bot, 3238, 3405, 3);
            assertSame(w.objects.get(2), w.hovered);
        } finally {
            // The thread loops while auxThread is set; end it here.
            Field thread = Agility.class.getDeclaredField("auxThread");
            thread.setAccessible(true);
            thread.set(bot, null);
        }
    }

    @Test
    void canifisRooftopTakesAMarkBeforeTheGap() {
        World.load("""
                player Me; 3506 3486 0; local
                object Tall tree; 3508 3488 0; actions=Climb
                object Gap; 3505 3498 2; actions=Jump
                object Gap; 3496 3504 2; actions=Jump
                ground Mark of grace; 3508 3495 2
                """);
        Agility bot = new Agility();
        assertEquals("Climb Tall tree (3508, 3488, 0)", step(bot, 3506, 3486, 0));
        assertEquals("Take Mark of grace (3508, 3495, 2)", step(bot, 3507, 3492, 2));
        assertEquals("Jump Gap (3505, 3498, 2)", step(bot, 3507, 3492, 2));
        assertEquals("Jump Gap (3496, 3504, 2)", step(bot, 3500, 3505, 2));

        // from the start patch a barely visible tree is climbed through the point above the inventory tab
        World.load("player Me; 3506 3486 0; local\nobject Tall tree; 3508 3488 0; actions=Climb; visibility=10");
        assertTrue(step(new Agility(), 3506, 3486, 0).startsWith("Click point"));
    }

    @Test
    void wildernessCourseAndItsPit() {
        World.load("""
                player Me; 3004 3934 0; local
                object Obstacle pipe; 3004 3938 0; actions=Squeeze-through
                object Ropeswing; 3005 3952 0; actions=Swing-on
                object Ladder; 3005 10363 0; actions=Climb-up
                """);
        Agility bot = new Agility();
        assertEquals("Squeeze-through Obstacle pipe (3004, 3938, 0)", step(bot, 3004, 3934, 0));
        assertEquals("Swing-on Ropeswing (3005, 3952, 0)", step(bot, 3005, 3948, 0));
        // fell off the ropeswing into the pit
        assertEquals("Climb-up Ladder (3005, 10363, 0)", step(bot, 3000, 10352, 0));
    }

    @Test
    void pollnivneachRooftop() {
        World.load("""
                player Me; 3370 2990 0; local
                object Basket; 3351 2961 0; actions=Climb-on
                object Market stall; 3350 2968 1; actions=Jump-on
                """);
        Agility bot = new Agility();
        // the basket is out of sight: walk toward it first
        assertEquals("Step (3363, 2980, 0)", step(bot, 3370, 2990, 0));
        assertEquals("Climb-on Basket (3351, 2961, 0)", step(bot, 3355, 2965, 0));
        assertEquals("Jump-on Market stall (3350, 2968, 1)", step(bot, 3348, 2965, 1));
    }

    @Test
    void rellekkaRooftop() {
        World.load("""
                player Me; 2625 3674 0; local
                object Rough wall; 2625 3677 0; actions=Climb
                object Gap; 2622 3672 3; actions=Leap
                object Gap; 2630 3657 3; actions=Leap
                """);
        Agility bot = new Agility();
        assertEquals("Climb Rough wall (2625, 3677, 0)", step(bot, 2625, 3674, 0));
        assertEquals("Leap Gap (2622, 3672, 3)", step(bot, 2624, 3674, 3));
        assertEquals("Leap Gap (2630, 3657, 3)", step(bot, 2628, 3653, 3));
    }

    @Test
    void marksInThePlayersStandAreaAreTakenBeforeTheObstacle() {
        World.load("""
                player Me; 3348 2965 1; local
                object Market stall; 3350 2968 1; actions=Jump-on
                ground Mark of grace; 3347 2964 1
                ground Mark of grace; 3349 2966 1
                ground Mark of grace; 3353 2974 1
                """);
        Host.run(new Agility(), 3);
        assertEquals(List.of("Take Mark of grace (3347, 2964, 1)", "Take Mark of grace (3349, 2966, 1)",
                "Jump-on Market stall (3350, 2968, 1)"), World.get().actions());
        // the mark on the banner's roof is left for later
        assertEquals(1, World.get().groundItems.size());
        assertEquals(2, World.get().inventoryItems().size());
    }
}
