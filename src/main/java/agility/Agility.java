/*
 * Drives a character through several rooftop agility courses as a RuneMate looping bot. Each
 * onLoop call refreshes the local player, picks a course mode from the player's distance to
 * per-course location areas, and hands control to that course's routine: Varrock and Canifis are
 * handled here, the rest through static methods of other classes. The Varrock routine starts a
 * background thread that keeps currentPlayerArea, currentObstacle, nextObstacle and standingFlag
 * up to date from the shared myPlayer field while the loop thread acts on them. Both local
 * routines call markIsAvailable first, so a Mark of grace lying in the player's obstacle area is
 * taken before any obstacle is used.
 */
package agility;

import com.runemate.game.api.hybrid.GameEvents;
import com.runemate.game.api.hybrid.entities.GameObject;
import com.runemate.game.api.hybrid.entities.GroundItem;
import com.runemate.game.api.hybrid.entities.Player;
import com.runemate.game.api.hybrid.input.direct.DirectInput;
import com.runemate.game.api.hybrid.input.direct.MenuAction;
import com.runemate.game.api.hybrid.local.hud.InteractablePoint;
import com.runemate.game.api.hybrid.local.hud.interfaces.Inventory;
import com.runemate.game.api.hybrid.location.Area;
import com.runemate.game.api.hybrid.location.Coordinate;
import com.runemate.game.api.hybrid.location.navigation.Traversal;
import com.runemate.game.api.hybrid.location.navigation.basic.BresenhamPath;
import com.runemate.game.api.hybrid.region.GameObjects;
import com.runemate.game.api.hybrid.region.GroundItems;
import com.runemate.game.api.hybrid.region.Players;
import com.runemate.game.api.hybrid.util.calculations.Distance;
import com.runemate.game.api.hybrid.util.calculations.Random;
import com.runemate.game.api.osrs.local.hud.interfaces.ControlPanelTab;
import com.runemate.game.api.script.Execution;
import com.runemate.game.api.script.framework.LoopingBot;

import special.Assist;

public class Agility extends LoopingBot {

    //0 is gnome course 1 is draynor course 2 is varrock course
    public int mode = -1;
    //distance from a course location within which that course's mode is chosen
    public final int distance = 100;
    /**
     * Read only by runCanifis, where the value 1 lets the start-area click branch run.
     */
    public int cameraState = 1;
    /**
     * Helper whose randomEventHandler is consulted every Varrock tick; a true result makes
     * runVarrockCourse return at once.
     */
    public Assist assist = new Assist();

    /*8888888888888888888888888888888888888888888888888888888888888888888888888888888888

                                On Start
    888888888888888888888888888888888888888888888888888888888888888888888888888888888888*/
    @Override
    public void onStart(String... arguments) {
        // The framework waits a random 50 to 110 ms between onLoop calls.
        setLoopDelay(50, 110);
        // Turns off the framework's automatic login and NPC-dismissal events, so neither
        // interrupts the course routines.
        GameEvents.Universal.LOGIN_HANDLER.disable();
        GameEvents.OSRS.NPC_DISMISSER.disable();
    }

/*8888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888
//                                                      On Loop
//888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888
*////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////


    public Player myPlayer = null;

    //the obstacle the player should interact with next
    GameObject currentObstacle = null;

    /**
     * Runs once per loop tick; myPlayer is refreshed first because every distance check and course
     * routine reads that field.
     */
    @Override
    public void onLoop() {
        // myPlayer is shared state: the Varrock tracking thread also reassigns it, and all area
        // checks in this class use it.
        myPlayer = Players.getLocal();

        //if you reach a point in the course it changes the mode to be for that course
        if (Distance.between(gnomeLocation0, myPlayer) < distance || Distance.between(gnomeLocation1, myPlayer) < distance || Distance.between(gnomeLocation2, myPlayer) < distance) {
            // The course checks run in a fixed order and each one overwrites mode, so if two
            // courses are in range the later one wins (Fremennik over Pollnivneach, and so on).
            mode = 0;
        }
        // A course matches when any of its per-plane areas is within distance (100) of the player,
        // so the mode still holds while the player is on a rooftop plane.
        if (Distance.between(draynorLocation0, myPlayer) < distance || Distance.between(draynorLocation1, myPlayer) < distance || Distance.between(draynorLocation2, myPlayer) < distance || Distance.between(draynorLocation3, myPlayer) < distance) {
            mode = 1;
        }
        if (Distance.between(varrockLocation0, myPlayer) < distance || Distance.between(varrockLocation1, myPlayer) < distance || Distance.between(varrockLocation2, myPlayer) < distance || Distance.between(varrockLocation3, myPlayer) < distance) {
            mode = 2;
        }
        if (Distance.between(canifisLocation0, myPlayer) < distance || Distance.between(canifisLocation1, myPlayer) < distance || Distance.between(canifisLocation2, myPlayer) < distance || Distance.between(canifisLocation3, myPlayer) < distance) {
            // The Canifis areas are the same rectangle as canifisStartArea, repeated on planes 0
            // to 3.
            mode = 3;
        }
        if (Distance.between(wildernessLocation0, myPlayer) < distance || Distance.between(wildernessLocation1, myPlayer) < distance) {
            // The wilderness course has only two location areas, both on plane 0.
            mode = 4;
        }
        if (Distance.between(pollyCourse0, myPlayer) < distance || Distance.between(pollyCourse1, myPlayer) < distance || Distance.between(pollyCourse2, myPlayer) < distance || Distance.between(pollyCourse3, myPlayer) < distance) {
            mode = 5;
        }
        if (Distance.between(fremmyCourse0, myPlayer) < distance || Distance.between(fremmyCourse1, myPlayer) < distance || Distance.between(fremmyCourse2, myPlayer) < distance || Distance.between(fremmyCourse3, myPlayer) < distance) {
            mode = 6;
        }
        // mode is never reset, so once a course is chosen it stays chosen until another course
        // comes within range; while mode is -1 nothing runs.
        try {
            if (mode == 0) {
                GnomeCourse.runCourse();
            } else if (mode == 1) {
                DraynorCourse.runDraynor();
            } else if (mode == 2) {
                runVarrockCourse();
            } else if (mode == 3) {
                runCanifis();
            } else if (mode == 4) {
                // The wilderness routine has its own NullPointerException guard, so its failures
                // are printed without reaching the outer handler.
                try {
                    WildernessCourse.runWilderness();
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                }
            } else if (mode == 5) {
                PollyCourse.runPollyCourse();
            } else if (mode == 6) {
                FremmyCourse.runFremmyCourse();
            }
        } catch (NullPointerException npe) {
            // Any NullPointerException from a course routine is printed and the tick ends; the
            // next onLoop call simply tries again.
            npe.printStackTrace();
        }

    }

    /*888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888
                                     VARROCK COURSE
    8888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888*/

    private String courseString = "gnome";
    /**
     * Stays false here, which keeps the hover-the-next-obstacle step in runVarrockCourse enabled.
     */
    private boolean simpleRun = false;
    /**
     * Volatile because the tracking loop polls it from its own thread; onStop sets it to null,
     * which ends that loop at its next check.
     */
    private volatile Thread auxThread;
    /**
     * Selects diagnostic output: 1 prints the current obstacle-area index, 2 prints
     * currentPlayerArea from the tracking thread, 3 prints the hovered obstacle, and -1 enables
     * all three.
     */
    private int debugMode = 0;
    /**
     * Index 0 covers the course's ground level; runVarrockCourse uses it to tell that the player
     * finished a lap and is back on the street.
     */
    private Area[] agilityCourse;
    /**
     * The nine Varrock obstacle stages in course order, index 0 being the ground start by the
     * first climb and index 8 the last rooftop.
     */
    private Area[] obstacleAreaList;
    /**
     * Index 0 narrows the white-stones Leap search so only the object in that strip is picked;
     * index 1 is the walking target near the start climb.
     */
    private Area[] areaWhiteList;
    /**
     * Only index 0 is read, to skip hovering an object named Obstacle net while the player stands
     * inside it.
     */
    private Area[] areaBlackList;
    /**
     * Written only by the tracking thread; it is the obstacle of the following stage, hovered
     * while the player is between stages.
     */
    private GameObject nextObstacle;
    /**
     * The obstacle area holding the player as of the last tracking-thread pass, or null when the
     * player is in none of them.
     */
    private Area currentPlayerArea;
    /**
     * -1 until the Varrock arrays are built and 0 afterwards, so setup allocates them once even
     * though it is called every tick.
     */
    private int courseFlag = -1;

    /**
     * Only the "varrock" key is recognised; any other string leaves every array untouched, and
     * they stay null if Varrock was never set up.
     */
    private void setup(String courseString) {
        if (courseString.equals("varrock")) {
            if (courseFlag != 0) {
                courseFlag = 0;

                // All four rectangles share the same x/y span; only the plane values of their
                // corners differ.
                agilityCourse = new Area[4];
                agilityCourse[0] = new Area.Rectangular(new Coordinate(3246, 3429, 0), new Coordinate(3181, 3380, 0));
                agilityCourse[1] = new Area.Rectangular(new Coordinate(3246, 3429, 0), new Coordinate(3181, 3380, 1));
                agilityCourse[2] = new Area.Rectangular(new Coordinate(3246, 3429, 0), new Coordinate(3181, 3380, 2));
                agilityCourse[3] = new Area.Rectangular(new Coordinate(3246, 3429, 0), new Coordinate(3181, 3380, 3));

                obstacleAreaList = new Area[9];
                obstacleAreaList[0] = new Area.Rectangular(new Coordinate(3221, 3413, 0), new Coordinate(3238, 3418, 0));
                obstacleAreaList[1] = new Area.Rectangular(new Coordinate(3219, 3410, 3), new Coordinate(3213, 3419, 3));
                obstacleAreaList[2] = new Area.Rectangular(new Coordinate(3208, 3413, 3), new Coordinate(3200, 3417, 3));
                obstacleAreaList[3] = new Area.Rectangular(new Coordinate(3197, 3417, 1), new Coordinate(3190, 3414, 1));
                obstacleAreaList[4] = new Area.Rectangular(new Coordinate(3192, 3406, 3), new Coordinate(3198, 3401, 3));
                obstacleAreaList[5] = new Area.Rectangular(new Coordinate(3181, 3382, 3), new Coordinate(3209, 3403, 3));
                obstacleAreaList[6] = new Area.Rectangular(new Coordinate(3218, 3393, 3), new Coordinate(3233, 3403, 3));
                obstacleAreaList[7] = new Area.Rectangular(new Coordinate(3236, 3403, 3), new Coordinate(3240, 3409, 3));
                obstacleAreaList[8] = new Area.Rectangular(new Coordinate(3236, 3410, 3), new Coordinate(3242, 3416, 3));

                areaWhiteList = new Area[2];
                areaWhiteList[0] = new Area.Rectangular(new Coordinate(3208, 3395, 3), new Coordinate(3209, 3403, 3));
                areaWhiteList[1] = new Area.Rectangular(new Coordinate(3221, 3412, 0), new Coordinate(3223, 3415, 0));

                areaBlackList = new Area[1];
                // This rectangle lies within the x/y range of gnomeLocation0, not near the Varrock
                // course.
                areaBlackList[0] = new Area.Rectangular(new Coordinate(2483, 3431, 0), new Coordinate(2489, 3438, 0));

            }
        }
    }

    /**
     * Scans the stages in order and keeps the first one containing myPlayer; if none does, the
     * else branch has left currentPlayerArea null. An empty list would leave the old value in
     * place.
     */
    private void setPlayerArea() {
        for (int i = 0; i < obstacleAreaList.length; i++) {
            if (obstacleAreaList[i].contains(myPlayer)) {
                currentPlayerArea = obstacleAreaList[i];
                break;
            } else {
                // Overwritten on each miss, so only the loop's final outcome matters: the first
                // match (after which it breaks) or null.
                currentPlayerArea = null;
            }
        }
    }

    /**
     * Wall-clock deadline in ms; once it passes while the player is still, standingFlag is raised.
     */
    public long standingTimer = 0;
    /**
     * 0 while the player moves, 1 once the player has been still past standingTimer; Varrock waits
     * end early on 1 and it adds a final pause.
     */
    public int standingFlag = 0;
    /**
     * Position samples taken by the tracking thread just before its standing check.
     */
    public int playerXCoordinate = 0;
    public int playerYCoordinate = 0;

    /**
     * Starts a background loop that keeps currentPlayerArea, currentObstacle, nextObstacle and
     * standingFlag up to date while runVarrockCourse only reads them. The loop runs for as long as
     * auxThread is non-null: it is assigned a new Thread here and set to null when the bot stops.
     */
    private void runVarrockThread() {
        // The loop has no sleep, so it re-queries game objects as fast as the calls return.
        Runnable runnable = () -> {
            while (auxThread != null) {
                try {
                    if (debugMode == 2 || debugMode == -1) {
                        System.out.println("-----");
                        if (currentPlayerArea != null) {
                            System.out.println("current: " + currentPlayerArea.toString());
                        } else {
                            System.out.println("Current=NULL");
                        }
                        System.out.println("-----");
                    }
                    if (myPlayer.isMoving()) {
                        // Each moving sample pushes the deadline about 2.2 to 2.4 s ahead; e.g. a
                        // last moving sample at 9,900 ms with a random 300 gives 12,200 ms, and
                        // the flag rises on the first still sample after that.
                        standingTimer = System.currentTimeMillis() + 2000 + Random.nextInt(200, 400);
                        standingFlag = 0;
                    } else {
                        playerXCoordinate = myPlayer.getPosition().getX();
                        playerYCoordinate = myPlayer.getPosition().getY();
                        // The coordinates were read just above from the same position, so in
                        // practice the deadline alone decides when the flag is set.
                        if (System.currentTimeMillis() > standingTimer && playerXCoordinate == myPlayer.getPosition().getX() && playerYCoordinate == myPlayer.getPosition().getY()) {
                            standingFlag = 1;
                        }
                    }
                    // Refreshes the shared player handle here as well, so the tracking stays
                    // current between onLoop ticks.
                    myPlayer = Players.getLocal();
                    setPlayerArea();
                    // When the player is in no stage area, all three obstacle fields keep their
                    // previous values.
                    if (currentPlayerArea != null) {

                        // Each branch pairs stage i with the object carrying that stage's action
                        // inside area i as currentObstacle, and the action of stage i+1 inside
                        // area i+1 as nextObstacle; stage 8 wraps back to the Climb at stage 0.
                        if (currentPlayerArea == obstacleAreaList[0]) {
                            currentObstacle = GameObjects.newQuery().actions("Climb").within(currentPlayerArea).results().first();
                            nextObstacle = GameObjects.newQuery().actions("Cross").within(obstacleAreaList[1]).results().first();

                        } else if (currentPlayerArea == obstacleAreaList[1]) {
                            currentObstacle = GameObjects.newQuery().actions("Cross").within(currentPlayerArea).results().first();
                            nextObstacle = GameObjects.newQuery().actions("Leap").within(obstacleAreaList[2]).results().first();

                        } else if (currentPlayerArea == obstacleAreaList[2]) {
                            currentObstacle = GameObjects.newQuery().actions("Leap").within(currentPlayerArea).results().first();
                            nextObstacle = GameObjects.newQuery().actions("Balance").within(obstacleAreaList[3]).results().first();

                        } else if (currentPlayerArea == obstacleAreaList[3]) {
                            currentObstacle = GameObjects.newQuery().actions("Balance").within(currentPlayerArea).results().first();
                            nextObstacle = GameObjects.newQuery().actions("Leap").within(obstacleAreaList[4]).results().first();

                        } else if (currentPlayerArea == obstacleAreaList[4]) {
                            currentObstacle = GameObjects.newQuery().actions("Leap").within(currentPlayerArea).results().first();
                            // Both stage 4's next and stage 5's current are narrowed with
                            // areaWhiteList[0], so only the stone inside that strip is chosen
                            // among the Leap objects.
                            nextObstacle = GameObjects.newQuery().actions("Leap").within(obstacleAreaList[5]).within(areaWhiteList[0]).results().first();

                        } else if (currentPlayerArea == obstacleAreaList[5]) {
                            currentObstacle = GameObjects.newQuery().actions("Leap").within(currentPlayerArea).within(areaWhiteList[0]).results().first();
                            // Stages 6 to 8 use random() rather than first(), so when several
                            // objects match, any of them may be chosen on each pass.
                            nextObstacle = GameObjects.newQuery().actions("Leap").within(obstacleAreaList[6]).results().random();

                        } else if (currentPlayerArea == obstacleAreaList[6]) {
                            currentObstacle = GameObjects.newQuery().actions("Leap").within(currentPlayerArea).results().random();
                            nextObstacle = GameObjects.newQuery().actions("Hurdle").within(obstacleAreaList[7]).results().first();

                        } else if (currentPlayerArea == obstacleAreaList[7]) {
                            currentObstacle = GameObjects.newQuery().actions("Hurdle").within(currentPlayerArea).results().random();
                            nextObstacle = GameObjects.newQuery().actions("Jump-off").within(obstacleAreaList[8]).results().first();

                        } else if (currentPlayerArea == obstacleAreaList[8]) {
                            currentObstacle = GameObjects.newQuery().actions("Jump-off").within(currentPlayerArea).results().random();
                            nextObstacle = GameObjects.newQuery().actions("Climb").within(obstacleAreaList[0]).results().first();

                        } else {
                            nextObstacle = null;
                        }
                    }

                } catch (Exception e) {
                    // Errors from a pass are printed and the loop keeps going, so a failed query
                    // does not end the tracking.
                    e.printStackTrace();
                }
            }
        };

        // The thread object is created only once per run; later calls merely start it if it is not
        // alive.
        if (auxThread == null) {
            auxThread = new Thread(runnable);
        }

        if (!auxThread.isAlive()) {
            auxThread.start();
        }
    }

    @Override
    public void onStop() {
        // Clearing the field is the only stop signal the tracking loop checks.
        auxThread = null;
    }

    /**
     * Random extra added to the 70% run-energy threshold; it starts at 0 and is redrawn after each
     * run toggle.
     */
    public int nextRunNumber = 0;

    /**
     * One Varrock tick: ensure the stage data and tracking thread exist, maybe enable running,
     * defer to the random-event helper, handle the finished lap, collect marks, then act on the
     * stage holding the player. Obstacle objects come from the tracking thread, so a branch does
     * nothing until that thread has filled currentObstacle.
     */
    private void runVarrockCourse() {
        //Set up variables first
        setup("varrock");

        //Start the obstacle tracking thread
        runVarrockThread();

        //diagnostic check
        if (debugMode == 1 || debugMode == -1) {
            // Prints every stage index that contains the player, with the current time in whole
            // seconds.
            for (int i = 0; i < obstacleAreaList.length; i++) {
                if (obstacleAreaList[i].contains(myPlayer)) {
                    System.out.println(i + " --- " + System.currentTimeMillis() / 1000);
                }
            }
        }

        //Check energy, turn on running
        if (Traversal.getRunEnergy() >= (70 + nextRunNumber) && !Traversal.isRunEnabled()) {
            // Only enables running when it is off; e.g. with nextRunNumber 12 that needs at least
            // 82% energy, and a new value from 1 up to 25 is drawn afterwards whether or not the
            // toggle succeeded.
            if (Traversal.toggleRun()) {
                Execution.delay(400, 707);
            }
            nextRunNumber = Random.nextInt(1, 25);
        }

        //Random Event Handler
        if (assist.randomEventHandler(myPlayer) == true) {
            return;
        }

        // Being in the course's ground rectangle but not at the start climb means a lap ended;
        // this branch always returns, so no stage logic runs until the player is back at stage 0.
        if (agilityCourse[0].contains(myPlayer) && !obstacleAreaList[0].contains(myPlayer)) {
            // At end of course
            if (GameObjects.newQuery().within(obstacleAreaList[0]).actions("Climb").results().first() != null
                    && Distance.between(GameObjects.newQuery().within(obstacleAreaList[0]).actions("Climb").results().first(), myPlayer) <= 10) {
                // Climbs only if the start object is within 10 tiles and visible; otherwise it
                // takes one step toward areaWhiteList[1] and tries again on a later tick.
                if (GameObjects.newQuery().within(obstacleAreaList[0]).actions("Climb").results().first().isVisible()
                        && GameObjects.newQuery().within(obstacleAreaList[0]).actions("Climb").results().first().interact("Climb")) {
                    Execution.delayUntil(() -> !obstacleAreaList[0].contains(myPlayer), 2000, 3000);
                } else {
                    if (BresenhamPath.buildTo(areaWhiteList[1]).step()) {
                        Execution.delay(505, 707);
                    }
                }
            } else {
                if (BresenhamPath.buildTo(areaWhiteList[1]).step()) {
                    Execution.delay(505, 707);
                }
            }
            return;
        }

        //marks have priority over everything
        if (markIsAvailable(obstacleAreaList)) {
            return;
        }

        if (obstacleAreaList[0].contains(myPlayer) && !myPlayer.isMoving()) { // climb up rope
            if (myPlayer.isMoving()) Execution.delay(200, 450);
            // Execution.delay is used inside the condition only for its pause before the
            // interaction; the wait after it ends when the player leaves stage 0 or after 4 to 6
            // s.
            if (currentObstacle != null && Execution.delay(200, 300)) if (currentObstacle.interact("Climb")) {
                Execution.delayUntil(() -> !obstacleAreaList[0].contains(myPlayer), 4000, 6000);
            }

        } else if (obstacleAreaList[1].contains(myPlayer)) { // cross log angled
            if (myPlayer.isMoving()) Execution.delay(200, 450);
            if (currentObstacle != null && Execution.delay(200, 300)) if (currentObstacle.interact("Cross")) {
                // For stages 1 to 5 the wait also ends when the tracking thread reports the player
                // standing still, which cuts short a wait after a failed or ignored click.
                Execution.delayUntil(() -> !obstacleAreaList[1].contains(myPlayer) || standingFlag == 1, 5000, 8000);
            }

        } else if (obstacleAreaList[2].contains(myPlayer)) { //jump to ledge
            if (myPlayer.isMoving()) Execution.delay(200, 450);
            if (currentObstacle != null && Execution.delay(200, 300)) if (currentObstacle.interact("Leap")) {
                Execution.delayUntil(() -> !obstacleAreaList[2].contains(myPlayer) || standingFlag == 1, 5000, 8000);
            }

        } else if (obstacleAreaList[3].contains(myPlayer) && !myPlayer.isMoving()) { //balance
            if (myPlayer.isMoving()) Execution.delay(200, 450);
            if (currentObstacle != null && Execution.delay(200, 300)) if (currentObstacle.interact("Balance")) {
                Execution.delayUntil(() -> !obstacleAreaList[3].contains(myPlayer) || standingFlag == 1, 4000, 7000);
            }

        } else if (obstacleAreaList[4].contains(myPlayer)) { //jump gap
            if (myPlayer.isMoving()) Execution.delay(200, 450);
            if (currentObstacle != null && Execution.delay(200, 300)) if (currentObstacle.interact("Leap")) {
                Execution.delayUntil(() -> !obstacleAreaList[4].contains(myPlayer) || standingFlag == 1, 4000, 7000);
            }

        } else if (obstacleAreaList[5].contains(myPlayer)) {//White stones

            if (myPlayer.isMoving()) Execution.delay(200, 450);
            // If no Leap object is known or the click fails, and the white-stone strip is off
            // screen, one step is taken toward it so the object can be found.
            if (currentObstacle != null && Execution.delay(200, 300) && currentObstacle.interact("Leap")) {
                Execution.delayUntil(() -> !obstacleAreaList[5].contains(myPlayer) || standingFlag == 1, 7000, 8000);
            } else if (!areaWhiteList[0].isVisible()) {
                if (BresenhamPath.buildTo(areaWhiteList[0]).step()) {
                    Execution.delay(500, 1100);
                }
            }
        } else if (obstacleAreaList[6].contains(myPlayer) && !myPlayer.isMoving()) {//Wall
            if (myPlayer.isMoving()) Execution.delay(200, 450);
            if (currentObstacle != null && Execution.delay(200, 300)) if (currentObstacle.interact("Leap")) {
                // For stages 6, 7 and 8 the wait ends only when the player leaves the stage area
                // or the timeout is reached, not on standingFlag.
                Execution.delayUntil(() -> !obstacleAreaList[6].contains(myPlayer), 4000, 7000);
            }

        } else {
            if (myPlayer.isMoving()) Execution.delay(200, 450);
            if (obstacleAreaList[7].contains(myPlayer) && !myPlayer.isMoving()) {//Gap
                if (currentObstacle != null && Execution.delay(200, 300)) if (currentObstacle.interact("Hurdle")) {
                    Execution.delayUntil(() -> !obstacleAreaList[7].contains(myPlayer), 4000, 7000);
                }
            } else {
                if (myPlayer.isMoving()) Execution.delay(200, 450);
                if (obstacleAreaList[8].contains(myPlayer) && !myPlayer.isMoving()) {//gap
                    if (currentObstacle != null && Execution.delay(200, 300)) if (currentObstacle.interact("Jump-off")) {
                        Execution.delayUntil(() -> !obstacleAreaList[8].contains(myPlayer), 4000, 7000);
                    }
                } else if (!simpleRun && nextObstacle != null) {
                    // Set up object hovering
                    // Skip hovering the obstacle net while in the black-listed area
                    if (!areaBlackList[0].contains(myPlayer) || !nextObstacle.getDefinition().getName().equals("Obstacle net")) {
                        // Hovers only when the object is visible and not already hovered, so
                        // repeated ticks do not keep moving the mouse.
                        if (!nextObstacle.isHovered() && nextObstacle.isVisible() && nextObstacle.hover()) {
                            if ((debugMode == 3 || debugMode == -1) && nextObstacle != null) {
                                System.out.println("Hovering: " + nextObstacle.toString());
                            }
                            // Wait until the current area is something
                            Execution.delayUntil(() -> currentPlayerArea != null, 300, 700);
                        }
                    }
                }
            }
        }
        // After any branch, a tick in which the player is standing still ends with an extra 404 to
        // 690 ms pause.
        if (standingFlag == 1) {
            Execution.delay(404, 690);
        }
    }

    /*888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888
                                            CANIFIS
     88888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888*/
    Area canifisVillageArea = new Area.Rectangular(new Coordinate(3470, 3470, 0), new Coordinate(3512, 3512, 0));
    /**
     * Patch near the starting tree that holds the first climb object and is the walking target
     * after a fall.
     */
    Area canifisStartArea = new Area.Rectangular(new Coordinate(3504, 3485, 0), new Coordinate(3509, 3489, 0));
    /**
     * Canifis rooftop stages in course order; the chain in runCanifis tries them from index 0 to
     * 6.
     */
    Area[] canifisObstacleAreas = {
            new Area.Rectangular(new Coordinate(3505, 3488, 2), new Coordinate(3509, 3498, 2)), //flat ledge
            new Area.Rectangular(new Coordinate(3496, 3504, 2), new Coordinate(3503, 3506, 2)), //BEAM 1
            new Area.Rectangular(new Coordinate(3485, 3498, 2), new Coordinate(3492, 3504, 2)), //ROOF TOP 1
            new Area.Rectangular(new Coordinate(3475, 3491, 3), new Coordinate(3479, 3499, 3)), //BEAM 2
            new Area.Rectangular(new Coordinate(3477, 3481, 2), new Coordinate(3484, 3487, 2)), //ROOF TOP 2
            new Area.Rectangular(new Coordinate(3486, 3469, 3), new Coordinate(3504, 3478, 3)), //BEAM 3
            new Area.Rectangular(new Coordinate(3510, 3475, 2), new Coordinate(3515, 3483, 2))  //FINAL LEDGE
    };

    /**
     * When the player is inside this patch, the tree is not clicked directly and the fallback
     * branch runs instead.
     */
    Area canifisFailureArea = new Area.Rectangular(new Coordinate(3505, 3474, 0), new Coordinate(3508, 3479, 0));

    /**
     * One Canifis tick. On the ground in the village it works toward the starting tree; otherwise
     * it walks the rooftop stages in order and acts on the first one holding the idle player with
     * a visible obstacle, falling back to walking to the start or stepping toward an obstacle too
     * far away.
     */
    public void runCanifis() {
        if (markIsAvailable(canifisObstacleAreas)) {
            return;
        }
        // This rectangle is on plane 0 only, so on any rooftop the else branch runs.
        if (canifisVillageArea.contains(myPlayer)) {
            //resolves tree
            currentObstacle = GameObjects.newQuery().within(canifisStartArea).actions("Climb").results().first();
            if (currentObstacle != null) {
                // Click point derived from the inventory tab: x shifted by -3 to +1 and y by -25
                // to -29, since (int)(Math.random() * 5) yields 0 to 4. It is only used in the
                // start-area branch.
                InteractablePoint obstacleSpot = ControlPanelTab.INVENTORY.getComponent().getInteractionPoint();
                obstacleSpot.setLocation(obstacleSpot.x - 3 + (int) (Math.random() * 5), obstacleSpot.y - 25 - (int) (Math.random() * 5));
                // There is an obstacle
                if (currentObstacle.getVisibility() > 20 && !canifisFailureArea.contains(myPlayer)) {

                    Execution.delay(400);
                    currentObstacle.hover();
                    // Sends the Climb menu action for the tree straight through DirectInput after
                    // hovering, then waits up to 7.2 to 9.4 s for the player to stand idle on the
                    // first ledge.
                    DirectInput.send(MenuAction.forGameObject(currentObstacle, "Climb"));

                    Execution.delayUntil(() -> (canifisObstacleAreas[0].contains(myPlayer) && myPlayer.getAnimationId() == -1), 7200, 9400);

                } else {
                    // Otherwise, in the start patch the point above the inventory tab is clicked;
                    // outside it the player walks toward the patch and the wait lasts until the
                    // tree becomes visible or the player reaches the patch. Any
                    // NullPointerException in this step is dropped silently.
                    BresenhamPath goRun = BresenhamPath.buildTo(canifisStartArea.getCenter());
                    try {
                        if (cameraState == 1 && canifisStartArea.contains(myPlayer)) {
                            // Logs the player's position before clicking the point above the
                            // inventory tab; the wait ends once the player is idle outside the
                            // start patch or after 1.7 to 7.4 s.
                            print(myPlayer.getPosition().toString());
                            obstacleSpot.click();
                            Execution.delayUntil(() -> (myPlayer.getAnimationId() == -1 && !canifisStartArea.contains(myPlayer)), 1700, 7400);

                        } else if (goRun != null && !canifisStartArea.contains(myPlayer)) {
                            goRun.step();
                            Execution.delayUntil(() -> (currentObstacle.getVisibility() > 20 || canifisStartArea.contains(myPlayer)), 700, 2400);
                        }
                    } catch (NullPointerException npe) {
                    }
                }
            }
        } else {
            // Every stage test needs an obstacle with visibility above 40, the player inside that
            // stage and an idle animation (-1); a failing test falls through to the next stage.
            currentObstacle = GameObjects.newQuery().within(canifisObstacleAreas[0]).actions("Jump").results().first();
            if (currentObstacle != null && currentObstacle.getVisibility() > 40 && canifisObstacleAreas[0].contains(myPlayer) && myPlayer.getAnimationId() == -1) {
                if (currentObstacle.interact("Jump")) {
                    // Each wait ends when the player reaches the next stage or lands back in the
                    // village after a fall, whichever comes first.
                    Execution.delayUntil(() -> (canifisObstacleAreas[1].contains(myPlayer) || canifisVillageArea.contains(myPlayer)), 7200, 9000);
                }
            } else {
                currentObstacle = GameObjects.newQuery().within(canifisObstacleAreas[1]).actions("Jump").results().first();
                if (currentObstacle != null && currentObstacle.getVisibility() > 40 && canifisObstacleAreas[1].contains(myPlayer) && myPlayer.getAnimationId() == -1) {
                    if (currentObstacle.interact("Jump")) {
                        Execution.delayUntil(() -> (canifisObstacleAreas[2].contains(myPlayer) || canifisVillageArea.contains(myPlayer)), 7200, 9000);
                    }
                } else {
                    currentObstacle = GameObjects.newQuery().within(canifisObstacleAreas[2]).actions("Jump").results().first();
                    if (currentObstacle != null && currentObstacle.getVisibility() > 40 && canifisObstacleAreas[2].contains(myPlayer) && myPlayer.getAnimationId() == -1) {
                        if (currentObstacle.interact("Jump")) {
                            Execution.delayUntil(() -> (canifisObstacleAreas[3].contains(myPlayer) || canifisVillageArea.contains(myPlayer)), 7200, 9000);
                        }
                    } else {
                        currentObstacle = GameObjects.newQuery().within(canifisObstacleAreas[3]).actions("Jump").results().first();
                        if (currentObstacle != null && currentObstacle.getVisibility() > 40 && canifisObstacleAreas[3].contains(myPlayer) && myPlayer.getAnimationId() == -1) {
                            if (currentObstacle.interact("Jump")) {
                                Execution.delayUntil(() -> (canifisObstacleAreas[4].contains(myPlayer) || canifisVillageArea.contains(myPlayer)), 7200, 9000);
                            }
                        } else {
                            // Stage 4 is the only one whose obstacle uses Vault rather than Jump.
                            currentObstacle = GameObjects.newQuery().within(canifisObstacleAreas[4]).actions("Vault").results().first();
                            if (currentObstacle != null && currentObstacle.getVisibility() > 40 && canifisObstacleAreas[4].contains(myPlayer) && myPlayer.getAnimationId() == -1) {
                                if (currentObstacle.interact("Vault")) {
                                    Execution.delayUntil(() -> (canifisObstacleAreas[5].contains(myPlayer) || canifisVillageArea.contains(myPlayer)), 7200, 9000);
                                }
                            } else {
                                currentObstacle = GameObjects.newQuery().within(canifisObstacleAreas[5]).actions("Jump").results().first();
                                if (currentObstacle != null && currentObstacle.getVisibility() > 40 && canifisObstacleAreas[5].contains(myPlayer) && myPlayer.getAnimationId() == -1) {
                                    if (currentObstacle.interact("Jump")) {
                                        Execution.delayUntil(() -> (canifisObstacleAreas[6].contains(myPlayer) || canifisVillageArea.contains(myPlayer)), 7200, 9000);
                                    }
                                } else { // Last Step
                                    currentObstacle = GameObjects.newQuery().within(canifisObstacleAreas[6]).actions("Jump").results().first();
                                    if (currentObstacle != null && currentObstacle.getVisibility() > 40 && canifisObstacleAreas[6].contains(myPlayer) && myPlayer.getAnimationId() == -1) {
                                        if (currentObstacle.interact("Jump")) {
                                            Execution.delayUntil(() -> (canifisVillageArea.contains(myPlayer)), 7200, 9000);
                                        }
                                    } else if (!canifisVillageArea.contains(myPlayer) && myPlayer.getPosition().getPlane() == 0) {
                                        BresenhamPath goRun = BresenhamPath.buildTo((canifisStartArea.getRandomCoordinate()));
                                        if (goRun != null) {
                                            goRun.step();
                                            Execution.delay(707, 1101);
                                        }
                                    } else if (myPlayer.getPosition().getPlane() != 0 && myPlayer.getAnimationId() == -1) {
                                        // At this point currentObstacle holds the stage-6 query
                                        // result, so this recovery runs only while that object is
                                        // loaded.
                                        if (currentObstacle != null) {
                                            Area tempArea = getCurrentArea(canifisObstacleAreas);
                                            if (tempArea != null) {
                                                currentObstacle = GameObjects.newQuery().within(tempArea).actions("Jump").results().first();
                                                if (currentObstacle != null) {
                                                    // Targets the midpoint between player and obstacle
                                                    // on the player's plane, with integer halves
                                                    // truncated; e.g. player (3500, 3472) and obstacle
                                                    // (3490, 3476) give (3495, 3474).
                                                    BresenhamPath goRun = BresenhamPath.buildTo(new Coordinate((
                                                            myPlayer.getPosition().getX() + currentObstacle.getPosition().getX()) / 2,
                                                            (myPlayer.getPosition().getY() + currentObstacle.getPosition().getY()) / 2,
                                                            myPlayer.getPosition().getPlane()));
                                                    // Steps only when player and obstacle share a stage
                                                    // area and are more than 14 tiles apart, then waits
                                                    // up to 0.5 to 2 s until they are closer than 14.
                                                    if (playerAndObstacleAreInCourse(canifisObstacleAreas) && goRun != null && Distance.between(myPlayer, currentObstacle) > 14) {
                                                        print("Glitch: " + currentObstacle.toString());
                                                        goRun.step();
                                                        Execution.delayUntil(() -> (goRun != null && Distance.between(myPlayer, currentObstacle) < 14), 500, 2000);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when the first loaded Mark of grace lies in the same area as the player, after
     * trying to pick it up; with no mark, or player and mark in different areas, it returns false
     * and the caller continues.
     */
    public boolean markIsAvailable(Area[] obstacleAreas) {
        boolean rval = false;
        GroundItem groundMark = GroundItems.newQuery().names("Mark of grace").results().first();
        // Counted before the pickup so the wait below can detect the count rising.
        int numberOfMarks = Inventory.getQuantity("Mark of grace");
        for (Area x : obstacleAreas) {
            if (x.contains(myPlayer) && groundMark != null) {
                if (x.contains(groundMark)) {
                    rval = true;
                }
            }
        }
        if (rval) {
            if (numberOfMarks == 0) {
                // With no marks held, a normal Take interaction is used followed by a fixed pause,
                // since there is no earlier count to compare against.
                if (groundMark.interact("Take")) {
                    Execution.delay(707, 909);
                }
            } else {
                Execution.delay(200);
                groundMark.hover();
                // With marks already held, the Take action is sent straight through DirectInput
                // and the wait ends once the inventory count exceeds the earlier one, or after 4.4
                // to 7.8 s.
                DirectInput.send(MenuAction.forGroundItem(groundMark, "Take"));
                Execution.delayUntil(() -> Inventory.getQuantity("Mark of grace") > numberOfMarks, 4444, 7777);
                Execution.delay(222, 444);
            }

        }
        // True even if the pickup failed, so the caller skips its tick and the next tick tries
        // again.
        return rval;
    }

    /**
     * True when some area contains both myPlayer and the current currentObstacle; checks stop at
     * the first such area.
     */
    public boolean playerAndObstacleAreInCourse(Area[] obstacleAreas) {
        boolean rval = false;
        for (Area x : obstacleAreas) {
            if (x.contains(myPlayer) && x.contains(currentObstacle)) {
                rval = true;
                break;
            }
        }
        return rval;
    }

    /**
     * First area in array order that contains myPlayer, or null when none does or the array is
     * empty.
     */
    public Area getCurrentArea(Area[] obstacleAreas) {
        Area rval = null;
        for (Area x : obstacleAreas) {
            if (x.contains(myPlayer)) {
                rval = x;
                break;
            }
        }
        return rval;
    }

    public void print(String x) {
        System.out.println(x);
    }

    /*8888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888
                                            LOCATIONS
    88888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888888*/

    //Area where it switches to gnome course mode; courses checked later in onLoop override it
    public final Area gnomeLocation0 = new Area.Rectangular(new Coordinate(2468, 3414, 0), new Coordinate(2491, 3442, 0));
    /**
     * One rectangle per plane so the mode check in onLoop holds on raised levels as well as the
     * ground.
     */
    public final Area gnomeLocation1 = new Area.Rectangular(new Coordinate(2468, 3414, 1), new Coordinate(2491, 3442, 1));
    public final Area gnomeLocation2 = new Area.Rectangular(new Coordinate(2468, 3414, 2), new Coordinate(2491, 3442, 2));


    //DraynorLocation
    public final Area draynorLocation0 = new Area.Rectangular(new Coordinate(3102, 3277, 0), new Coordinate(3106, 3281, 0));
    /**
     * Each course below repeats one rectangle across planes 0 to 3 for the same reason.
     */
    public final Area draynorLocation1 = new Area.Rectangular(new Coordinate(3102, 3277, 1), new Coordinate(3106, 3281, 1));
    public final Area draynorLocation2 = new Area.Rectangular(new Coordinate(3102, 3277, 2), new Coordinate(3106, 3281, 2));
    public final Area draynorLocation3 = new Area.Rectangular(new Coordinate(3102, 3277, 3), new Coordinate(3106, 3281, 3));

    //Varrock Area
    public final Area varrockLocation0 = new Area.Rectangular(new Coordinate(3246, 3429, 0), new Coordinate(3181, 3380, 0));
    public final Area varrockLocation1 = new Area.Rectangular(new Coordinate(3246, 3429, 1), new Coordinate(3181, 3380, 1));
    public final Area varrockLocation2 = new Area.Rectangular(new Coordinate(3246, 3429, 2), new Coordinate(3181, 3380, 2));
    public final Area varrockLocation3 = new Area.Rectangular(new Coordinate(3246, 3429, 3), new Coordinate(3181, 3380, 3));

    //Canifis
    public final Area canifisLocation0 = new Area.Rectangular(new Coordinate(3504, 3485, 0), new Coordinate(3509, 3489, 0));
    public final Area canifisLocation1 = new Area.Rectangular(new Coordinate(3504, 3485, 1), new Coordinate(3509, 3489, 1));
    public final Area canifisLocation2 = new Area.Rectangular(new Coordinate(3504, 3485, 2), new Coordinate(3509, 3489, 2));
    public final Area canifisLocation3 = new Area.Rectangular(new Coordinate(3504, 3485, 3), new Coordinate(3509, 3489, 3));

    //Wilderness
    public final Area wildernessLocation0 = new Area.Rectangular(new Coordinate(3003, 3937, 0), new Coordinate(3005, 3939, 0));
    /**
     * Unlike the others, the two wilderness areas cover different x/y ranges rather than different
     * planes.
     */
    public final Area wildernessLocation1 = new Area.Rectangular(new Coordinate(2992, 10340, 0), new Coordinate(3006, 10364, 0));

    //polly course
    public final Area pollyCourse0 = new Area.Rectangular(new Coordinate(3338, 2957, 0), new Coordinate(3383, 3004, 0));
    public final Area pollyCourse1 = new Area.Rectangular(new Coordinate(3338, 2957, 1), new Coordinate(3383, 3004, 1));
    public final Area pollyCourse2 = new Area.Rectangular(new Coordinate(3338, 2957, 2), new Coordinate(3383, 3004, 2));
    public final Area pollyCourse3 = new Area.Rectangular(new Coordinate(3338, 2957, 3), new Coordinate(3383, 3004, 3));

    //fremmy course
    public final Area fremmyCourse0 = new Area.Rectangular(new Coordinate(2615, 3645, 0), new Coordinate(2667, 3686, 0));
    public final Area fremmyCourse1 = new Area.Rectangular(new Coordinate(2615, 3645, 1), new Coordinate(2667, 3686, 1));
    public final Area fremmyCourse2 = new Area.Rectangular(new Coordinate(2615, 3645, 2), new Coordinate(2667, 3686, 2));
    public final Area fremmyCourse3 = new Area.Rectangular(new Coordinate(2615, 3645, 3), new Coordinate(2667, 3686, 3));
}
